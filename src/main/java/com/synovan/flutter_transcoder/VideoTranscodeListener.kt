/*
 * Receives transcoder callbacks for one task and turns them into Flutter messages. Progress goes
 * out on the channel tagged with the task id. The end of the job answers the pending Result from
 * the transcode call with either success or error, and each ending callback drops the task from
 * the TaskManager.
 */
package com.synovan.flutter_transcoder

import android.content.Context
import com.otaliastudios.transcoder.TranscoderListener
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.Result
import java.io.File
import org.json.JSONObject

class VideoTranscodeListener(private val taskId: Int,
                             private val path: String,
                             private val dist: String,
                             private val result: Result,
                             private val channel: MethodChannel,
                             private val context: Context,
                             private val manager: TaskManager): TranscoderListener {
  companion object {
    const val channelName = "synovan.com/flutter_transcoder"
  }

  override fun onTranscodeProgress(progress: Double) {
    val obj = JSONObject()
      .put("taskId", taskId)
      .put("progress", progress)
    channel.invokeMethod("progress", obj.toString())
  }

  /**
   * On success the reply is the output file's metadata JSON; any failure while copying or reading
   * it becomes an error, and the finally block drops the task either way.
   */
  override fun onTranscodeCompleted(successCode: Int) {
    try {
      // 1: no transcoding was needed, so the source is copied as is
      if (1 == successCode) {
        val src = File(this.path)
        val dst = File(this.dist)
        src.copyTo(dst, true)
      }

      val obj = VideoInfos.getVideoInfoJson(context, this.dist)

      result.success(obj.toString())
    } catch (t: Throwable) {
      result.error(channelName,"file copy failed", t.message)
    } finally {
      manager.remove(taskId)
    }
  }

  /**
   * A cancelled job replies with the source file's metadata with canceled set to true, rather than
   * with an error.
   */
  override fun onTranscodeCanceled() {
    manager.remove(taskId)
    VideoInfos.getVideoInfoJson(context, this.path).apply {
      put("canceled", true)
      result.success(toString())
    }
  }

  override fun onTranscodeFailed(exception: Throwable) {
    manager.remove(taskId)
    result.error(channelName, "transcode task failed", exception.message)
  }
}
