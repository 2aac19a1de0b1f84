/*
 * Sets colour and brightness on LEDs 1 to 6 through LedPanel, and flashes a success or error
 * colour that reverts to the default colour after ledDelay seconds. The setters change the stored
 * colours, brightness and delay, which a flash reads when it starts, and the revert runs later on
 * the main looper.
 */
package com.nornezo.paypad_flutter

import android.content.Context
import android.graphics.Color
import android.os.Handler
import device.LedPanel

/** Drives the pad's six LEDs for the plug-in. */
class LedManager(context: Context) {
    private val handler = Handler(context.mainLooper)
    private var errorColor = Color.RED
    private var successColor = Color.GREEN
    private var defaultColor = Color.WHITE
    private var brightness = 50
    private var ledDelay = 5
    /**
     * Holds the label of the last setColor call; a pending revert runs only if the label still
     * matches.
     */
    private var mode = "off"

    fun setColor(mode: String, color: Int, brightness: Int) {
        this.mode = mode
        setColorForLeds(intArrayOf(1, 2, 3, 4, 5, 6), color, brightness)
    }

    fun setColorForLeds(leds: IntArray, color: Int, brightness: Int) = leds.forEach { LedPanel.set(it, color, brightness) }

    fun showSuccess() = show("success", successColor)

    fun showError() = show("error", errorColor)

    private fun show(shown: String, color: Int) {
        setColor(shown, color, brightness)
        // With ledDelay 2 the revert runs 2000 ms later, unless another setColor has changed mode
        // by then.
        handler.postDelayed({ if (mode == shown) setColor("default", defaultColor, brightness) }, ledDelay * 1000L)
    }

    fun setAllOff() = setColor("off", Color.BLACK, 0)

    fun setLedDelay(delay: Int) { ledDelay = delay }

    fun setErrorColor(color: Int) { errorColor = color }

    fun setSuccessColor(color: Int) { successColor = color }

    fun setDefaultColor(color: Int) { defaultColor = color }

    fun setBrightness(brightness: Int) { this.brightness = brightness }
}
