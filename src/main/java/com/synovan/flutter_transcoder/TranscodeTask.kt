/*
 * Wraps one transcode job. from builds the listener and the library options, start registers the
 * task and launches the job, and cancel stops the job while it runs. The task is added to the
 * TaskManager before the job begins so that a cancel call can find it, and the listener removes it
 * again when the job ends.
 */
package com.synovan.flutter_transcoder

import android.content.Context
import com.otaliastudios.transcoder.Transcoder
import com.otaliastudios.transcoder.TranscoderOptions
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy
import com.otaliastudios.transcoder.resize.AtMostResizer
import com.otaliastudios.transcoder.resize.Resizer
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.Result
import java.util.concurrent.Future

class TranscodeTask(val taskId: Int, private val options: TranscoderOptions, private val manager: TaskManager) {
  private var future: Future<Void>? = null

  fun start() {
    manager.add(this)
    future = Transcoder.getInstance().transcode(options)
  }

  fun cancel() {
    // Only a job that is still running is cancelled, and true lets its worker thread be
    // interrupted; before start or after the job ends this does nothing.
    future?.takeIf { !it.isDone && !it.isCancelled}?.cancel(true)
  }

  companion object {
    private fun toResizer(quality: VideoQuality): Resizer {
      // The quality sets a bound on output size: MediumQuality caps at 720 by 1080, HighestQuality
      // at 1080 by 1920, and every other value at 480 by 640.
      return when(quality) {
        VideoQuality.MediumQuality -> AtMostResizer(720, 1080)
        VideoQuality.HighestQuality -> AtMostResizer(1080, 1920)
        else -> AtMostResizer(480, 640)
      }
    }

    private fun toOptions(path: String,
                          dist: String,
                          quality: VideoQuality,
                          listener: VideoTranscodeListener): TranscoderOptions {

      val strategy = DefaultVideoStrategy.Builder(toResizer(quality)).build()

      return Transcoder.into(dist)
        .addDataSource(path)
        .setVideoTrackStrategy(strategy)
        .setListener(listener)
        .build()
    }

    fun from(taskId: Int,
             path: String,
             dist: String,
             quality: VideoQuality,
             result: Result,
             channel: MethodChannel,
             context: Context,
             manager: TaskManager): TranscodeTask {
      val listener = VideoTranscodeListener(taskId, path, dist, result, channel, context, manager)
      return TranscodeTask(taskId, toOptions(path, dist, quality, listener), manager)
    }
  }
}
