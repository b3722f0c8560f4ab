// Stand-in for the Flutter engine's handler of a method channel's calls.
package w0

import J.r_2
import v0.k_2

interface l_2 {
    fun f(call: r_2, result: k_2)
}
