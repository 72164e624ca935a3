/*
 * Stand-in for the Flutter engine's method channel: it sets a handler on the messenger under the
 * channel's name, and what it invokes goes to the messenger's list of messages to Dart.
 */
package io.flutter.plugin.common

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
  interface Result {
    fun success(result: Any?)
    fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
    fun notImplemented()
  }

  interface MethodCallHandler {
    fun onMethodCall(call: MethodCall, result: Result)
  }

  fun setMethodCallHandler(handler: MethodCallHandler?) {
    messenger.handlers[name] = handler
  }

  fun invokeMethod(method: String, arguments: Any?) {
    messenger.toDart.add("$name ${MethodCall(method, arguments)}")
  }
}
