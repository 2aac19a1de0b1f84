/*
 * Connects the Flutter method channel "paypad_flutter" to a LedManager. When the plugin attaches
 * to an engine, it creates the channel, keeps the application context, builds the LedManager from
 * that context and registers itself as the call handler. Each incoming call is dispatched by
 * method name. Its numeric arguments are read and given defaults when absent, then forwarded to
 * LedManager, and the call is answered with null or a value. Any Exception thrown while handling a
 * call becomes an error reply instead of escaping to the channel.
 */
package com.nornezo.paypad_flutter

import android.content.Context
import android.graphics.Color
import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class PaypadFlutterPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * All three lateinit fields are assigned only in onAttachedToEngine, so any use before attach
     * throws.
     */
    private lateinit var channel: MethodChannel
    private lateinit var context: Context
    private lateinit var ledManager: LedManager

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "paypad_flutter")
        context = flutterPluginBinding.applicationContext
        ledManager = LedManager(context)
        // The handler is registered last, so all three fields are set before any call can arrive.
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Detaching only clears the handler, while context and ledManager stay referenced by this
        // instance.
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            when (call.method) {
                "getPlatformVersion" -> {
                    result.success("Android ${Build.VERSION.RELEASE}")
                }
                "setColor" -> {
                    // Arguments are read as Number and then converted with toInt, so an ARGB value
                    // sent as a Long keeps its 32-bit pattern: 4294901760 (0xFFFF0000) becomes
                    // -65536, which equals Color.RED.
                    val color = call.argument<Number>("color")?.toInt() ?: Color.WHITE
                    val brightness = call.argument<Number>("brightness")?.toInt() ?: 50
                    // The fixed string "custom" is passed as the first argument.
                    ledManager.setColor("custom", color, brightness)
                    result.success(null)
                }
                "showSuccess" -> {
                    ledManager.showSuccess()
                    result.success(null)
                }
                "showError" -> {
                    ledManager.showError()
                    result.success(null)
                }
                "setLedDelay" -> {
                    val delay = call.argument<Number>("delay")?.toInt() ?: 5
                    ledManager.setLedDelay(delay)
                    result.success(null)
                }
                "setColorForLeds" -> {
                    // A missing list becomes an empty IntArray, and each element is converted with
                    // toInt.
                    val leds = call.argument<List<Number>>("leds")?.map { it.toInt() }?.toIntArray() ?: intArrayOf()
                    val color = call.argument<Number>("color")?.toInt() ?: Color.WHITE
                    val brightness = call.argument<Number>("brightness")?.toInt() ?: 50
                    ledManager.setColorForLeds(leds, color, brightness)
                    result.success(null)
                }
                "setAllOff" -> {
                    ledManager.setAllOff()
                    result.success(null)
                }
                "getLedConstants" -> {
                    // Returns a fixed name-to-number map built here rather than read from
                    // LedManager.
                    val constants = mapOf(
                        "LED1" to 1,
                        "LED2" to 2,
                        "LED3" to 3,
                        "LED4" to 4,
                        "LED5" to 5,
                        "LED6" to 6
                    )
                    result.success(constants)
                }
                "setErrorColor" -> {
                    val color = call.argument<Number>("color")?.toInt() ?: Color.RED
                    ledManager.setErrorColor(color)
                    result.success(null)
                }
                "setSuccessColor" -> {
                    val color = call.argument<Number>("color")?.toInt() ?: Color.GREEN
                    ledManager.setSuccessColor(color)
                    result.success(null)
                }
                "setDefaultColor" -> {
                    val color = call.argument<Number>("color")?.toInt() ?: Color.WHITE
                    ledManager.setDefaultColor(color)
                    result.success(null)
                }
                "setBrightness" -> {
                    val brightness = call.argument<Number>("brightness")?.toInt() ?: 50
                    ledManager.setBrightness(brightness)
                    result.success(null)
                }
                else -> {
                    // Method names not listed above are reported as not implemented.
                    result.notImplemented()
                }
            }
        } catch (e: Exception) {
            // The exception's toString text is returned under the code "LED_ERROR", with null
            // details.
            result.error("LED_ERROR", e.toString(), null)
        }
    }
}
