// Stand-in for the Flutter engine's method call: its name and its arguments.
package J

class r_2(val e: String?, private val args: Map<String, Any?>) {
    @Suppress("UNCHECKED_CAST")
    fun <T> i(key: String): T? = args[key] as T?
}
