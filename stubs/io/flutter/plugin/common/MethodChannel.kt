// Stand-in for the Flutter engine's method call, its reply and a channel's call handler.
package io.flutter.plugin.common

class MethodCall(val method: String, private val args: Map<String, Any?>) {
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = args[key] as T?
}

/**
 * Flutter's real channel takes a messenger and name.
 */
class MethodChannel {
    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }

    interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }
}
