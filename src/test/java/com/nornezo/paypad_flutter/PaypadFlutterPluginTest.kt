/*
 * Tests the plug-in through the stub messenger and reads the LED state from LedPanel. The tests
 * cover answers to known, unknown and failing calls, and calls made after detach. They also check
 * which LEDs each colour call lights, and the timed flash and revert, which run by advancing
 * Robolectric's main-looper clock.
 */
package com.nornezo.paypad_flutter

import android.graphics.Color
import device.LedPanel
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper.idleMainLooper

@RunWith(RobolectricTestRunner::class)
class PaypadFlutterPluginTest {
    val binding = FlutterPlugin.FlutterPluginBinding(RuntimeEnvironment.getApplication(), BinaryMessenger())
    val plugin = PaypadFlutterPlugin().apply { onAttachedToEngine(binding) }

    /**
     * With no pairs given, the arguments are an empty map, not null.
     */
    fun call(method: String, vararg arguments: Pair<String, Any>) = binding.binaryMessenger.invokeMethod("paypad_flutter", method, mapOf(*arguments))

    /**
     * Pairs each LED's colour with its brightness; index 0 is LED 1.
     */
    fun leds() = LedPanel.colors.zip(LedPanel.brightness)

    fun assertAll(color: Int, brightness: Int) = assertEquals(List(6) { color to brightness }, leds())

    @Test
    fun answersCallsAndErrors() {
        assertEquals("Android 15", call("getPlatformVersion"))
        // Expects the map "LED1" to 1 through "LED6" to 6.
        assertEquals((1..6).associateBy { "LED$it" }, call("getLedConstants"))
        assertEquals("notImplemented", call("blink"))
        // An error answer arrives as "code: message", so only the code is compared; LED 7 is
        // outside 1 to 6.
        assertEquals("LED_ERROR", (call("setColorForLeds", "leds" to listOf(7)) as String).substringBefore(':'))
        plugin.onDetachedFromEngine(binding)
        // After detach no handler answers, so the messenger's default string comes back.
        assertEquals("notImplemented", call("setAllOff"))
    }

    @Test
    fun lightsAllOrListedLeds() {
        call("setColor")
        assertAll(Color.WHITE, 50)
        call("setColorForLeds", "leds" to listOf(1, 3), "color" to 0xFF2196F3L, "brightness" to 80)
        // Keeps the LED numbers whose pair matches, so only 1 and 3 should change.
        assertEquals(listOf(1, 3), (1..6).filter { leds()[it - 1] == 0xFF2196F3.toInt() to 80 })
        call("setAllOff")
        assertAll(Color.BLACK, 0)
    }

    @Test
    fun showsThenReturnsToDefault() {
        call("setSuccessColor", "color" to Color.CYAN)
        call("setDefaultColor", "color" to Color.BLUE)
        call("setLedDelay", "delay" to 2)
        call("setBrightness", "brightness" to 30)
        call("showSuccess")
        // With a 2 s delay, the LEDs are still cyan after 1 s; after the second idle below, the
        // posted revert sets them to blue.
        idleMainLooper(1, SECONDS)
        assertAll(Color.CYAN, 30)
        idleMainLooper(1, SECONDS)
        assertAll(Color.BLUE, 30)
        call("setErrorColor", "color" to Color.MAGENTA)
        call("showError")
        assertAll(Color.MAGENTA, 30)
        // This setColor leaves the error flash's pending revert with nothing to do, so the LEDs
        // stay yellow after 2 s, at 50 rather than the 30 set earlier.
        call("setColor", "color" to Color.YELLOW)
        idleMainLooper(2, SECONDS)
        assertAll(Color.YELLOW, 50)
    }
}
