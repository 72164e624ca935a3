/*
 * Starts the app as Android does, from the package manager's launch intent, plays the Dart side
 * through the Flutter stand-in, and gives Robolectric what the device's media framework reports.
 */
package com.synovan.customer

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever.*
import android.net.Uri
import android.os.Looper
import io.flutter.app.FlutterActivity
import io.flutter.plugin.common.MethodCall
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame
import org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata
import java.io.File

fun startApp(): FlutterActivity {
  val app = RuntimeEnvironment.getApplication()
  val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
  @Suppress("UNCHECKED_CAST")
  val activity = Class.forName(intent.component!!.className) as Class<FlutterActivity>
  return Robolectric.buildActivity(activity, intent).setup().get()
}

/** Sends a call to the channel and waits for its reply, idling the main looper meanwhile. */
fun FlutterActivity.call(channel: String, method: String, arguments: Map<String, Any?>? = null): String {
  val reply = messenger.send(channel, MethodCall(method, arguments))
  val deadline = System.currentTimeMillis() + 60_000
  while (reply.text == null && System.currentTimeMillis() < deadline) {
    shadowOf(Looper.getMainLooper()).idle()
    Thread.sleep(5)
  }
  return reply.text ?: "no reply"
}

private val metadataKeys = mapOf("duration" to METADATA_KEY_DURATION, "width" to METADATA_KEY_VIDEO_WIDTH,
  "height" to METADATA_KEY_VIDEO_HEIGHT, "rotation" to METADATA_KEY_VIDEO_ROTATION,
  "title" to METADATA_KEY_TITLE, "author" to METADATA_KEY_AUTHOR)

/** The file's metadata, and a frame of width by height when both are given. */
fun media(path: String, info: Map<String, Any?>) {
  val uri = Uri.fromFile(File(path)).toString()
  for ((name, key) in metadataKeys) info[name]?.let { addMetadata(uri, key, it.toString()) }
  val width = info["width"]?.toString()?.toInt() ?: return
  val height = info["height"]?.toString()?.toInt() ?: return
  addFrame(path, -1, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))
}
