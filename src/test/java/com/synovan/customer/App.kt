/*
 * Starts the app as Android does, from the package manager's launch intent, and plays the Dart
 * side through the Flutter stand-in.
 */
package com.synovan.customer

import android.os.Looper
import io.flutter.app.FlutterActivity
import io.flutter.plugin.common.MethodCall
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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
