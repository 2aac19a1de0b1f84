// Stand-in for the payment pad's LED hardware: it only holds what the six LEDs show.
package device

object LedPanel {
    val colors = IntArray(6)
    val brightness = IntArray(6)

    fun set(led: Int, color: Int, brightness: Int) {
        colors[led - 1] = color
        this.brightness[led - 1] = brightness
    }
}
