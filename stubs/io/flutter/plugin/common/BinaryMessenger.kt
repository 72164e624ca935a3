/*
 * Stand-in for the Flutter engine's messenger, which carries method calls between the Dart side and
 * the plugins. `send` is the Dart side's way in: it hands a call to the channel's handler and
 * returns the reply, which a transcode job fills when it ends. A channel with no handler answers
 * not implemented, and an exception thrown by a handler comes back as an error reply, as with the
 * real engine. `toDart` lists what the app sent to Dart with invokeMethod.
 */
package io.flutter.plugin.common

class BinaryMessenger {
  internal val handlers = HashMap<String, MethodChannel.MethodCallHandler?>()
  val toDart: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

  fun send(channel: String, call: MethodCall): Reply {
    val reply = Reply()
    val handler = handlers[channel] ?: return reply.apply { notImplemented() }
    try {
      handler.onMethodCall(call, reply)
    } catch (e: RuntimeException) {
      reply.error("error", e.message, null)
    }
    return reply
  }

  class Reply : MethodChannel.Result {
    @Volatile var text: String? = null

    override fun success(result: Any?) { text = "success $result" }
    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
      text = "error $errorCode, $errorMessage, $errorDetails"
    }
    override fun notImplemented() { text = "not implemented" }
  }
}
