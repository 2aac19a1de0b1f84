/*
 * Sends three calls on the paypad_flutter channel through the stub messenger, as a Dart app would,
 * and prints each answer with the LED colours in hex and their brightness.
 */
package com.nornezo.paypad_flutter

import device.LedPanel
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Plays the Flutter engine and sends the plug-in calls as a Dart app would. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val messenger = BinaryMessenger()
        PaypadFlutterPlugin().onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(RuntimeEnvironment.getApplication(), messenger))
        for ((method, arguments) in listOf(
            "getPlatformVersion" to null,
            "setColorForLeds" to mapOf("leds" to listOf(1, 2), "color" to 0xFF2196F3L, "brightness" to 80),
            "showError" to null
        )) {
            println("$method $arguments -> ${messenger.invokeMethod("paypad_flutter", method, arguments)}")
            // No looper time passes here, so showError's posted revert never runs and the last
            // line still shows the error colour.
            println("  LEDs: ${LedPanel.colors.map(Integer::toHexString)} at ${LedPanel.brightness.toList()}")
        }
    }
}
