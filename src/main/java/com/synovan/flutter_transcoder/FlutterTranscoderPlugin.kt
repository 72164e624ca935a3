/*
 * Routes Flutter method-channel calls to the video metadata, transcoding, thumbnail and cancel
 * operations. The registrar saved in registerWith supplies the Android context and messenger that
 * the handlers use, so registration must happen before any call arrives. A transcode call is not
 * answered right away. Its Result is passed into a TranscodeTask and its listener, which answer it
 * when the job ends, while progress goes out on a separate channel object. The shared TaskManager
 * holds running tasks by id so that a later cancel call can reach them.
 */
package com.synovan.flutter_transcoder

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

class FlutterTranscoderPlugin : MethodCallHandler {
  companion object {
    const val channelName = "synovan.com/flutter_transcoder"
    private lateinit var reg: Registrar

    @JvmStatic
    fun registerWith(registrar: Registrar) {
      MethodChannel(registrar.messenger(), channelName).setMethodCallHandler(FlutterTranscoderPlugin())
      reg = registrar
    }
  }

  private val manager = TaskManager()

  /**
   * Every argument is read with !!, so a missing or null argument throws instead of sending an
   * error reply to Dart.
   */
  override fun onMethodCall(call: MethodCall, result: Result) {
    when (call.method) {
      "getVideoInfo" -> {
        val path = call.argument<String>("path")!!
        result.success(VideoInfos.getVideoInfoJson(reg.context(), path).toString())
      }
      "transcode" -> {
        val taskId = call.argument<Int>("taskId")!!
        val path = call.argument<String>("path")!!
        val dist = call.argument<String>("dist")!!
        val quality = call.argument<Int>("quality")!!
        MethodChannel(reg.messenger(), VideoTranscodeListener.channelName).let {
          TranscodeTask.from(taskId, path, dist, VideoQuality.from(quality), result, it, reg.context(), manager).start()
        }
      }
      "makeThumbnail" -> {
        val path = call.argument<String>("path")!!
        val dist = call.argument<String>("dist")!!
        val quality = call.argument<Int>("quality")!!
        try {
          result.success(VideoThumbnails.makeThumbnail(path, dist, quality))
        } catch (e: Exception) {
          result.error("makeThumbnail error", e.message, e)
        }
      }
      "cancel" -> {
        val taskId = call.argument<Int>("taskId")!!
        // An unknown or finished id is ignored and still gets OK; the transcode call's own Result
        // is answered later by the listener's cancel callback.
        manager.get(taskId)?.cancel()
        result.success("OK")
      }
      else -> result.notImplemented()
    }
  }
}
