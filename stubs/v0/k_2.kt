// Stand-in for the Flutter engine's reply to a method call.
package v0

interface k_2 {
    fun c(result: Any?)
    fun a(errorCode: String, errorMessage: String?, errorDetails: Any?)
    fun b()
}
