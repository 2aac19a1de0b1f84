// Stand-in for the Flutter engine's method channels; BinaryMessenger.invokeMethod plays Dart.
package io.flutter.plugin.common

class MethodCall(val method: String, private val arguments: Map<*, *>?) {
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String) = arguments?.get(key) as T?
}

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)
        fun error(code: String, message: String?, details: Any?)
        fun notImplemented()
    }

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        messenger.handlers[name] = handler
    }
}

class BinaryMessenger {
    val handlers = mutableMapOf<String, MethodChannel.MethodCallHandler?>()

    fun invokeMethod(channel: String, method: String, arguments: Map<String, Any>?): Any? {
        // Unlike the engine, where Dart gets a PlatformException or MissingPluginException, this
        // stub returns errors and missing handlers as strings.
        var answer: Any? = "notImplemented"
        handlers[channel]?.onMethodCall(MethodCall(method, arguments), object : MethodChannel.Result {
            override fun success(result: Any?) { answer = result }
            override fun error(code: String, message: String?, details: Any?) { answer = "$code: $message" }
            override fun notImplemented() {}
        })
        return answer
    }
}
