/*
 * Acts as a one-argument callback whose behaviour is chosen by `type`. Type 0 routes a nullable
 * Throwable result to one of three calls on `first`. Type 1 forwards the argument to two functions
 * in order. Type 2 passes the same wrapped value to two receivers. Any other type removes a posted
 * Runnable.
 */
package app.util.callbacks

import Y3.m_2
import Y4.K_2
import androidx.concurrent.futures.k
import j4.n_2
import j4.o_2
import k4.d_2
import java.util.concurrent.CancellationException

class ResultLambda(val type: Int, val first: Any?, val second: Any?) : Function1<Any?, Unit> {

    override fun invoke(x: Any?) {

        when (type) {
            0 -> {
                val error = x as Throwable?
                val completer = first as k
                if (error != null) {
                    // Cancellation is checked before the general error path, so it goes to c()
                    // rather than d().
                    if (error is CancellationException) {
                        completer.c()
                    } else {
                        completer.d(error)
                    }
                } else {
                    completer.b((second as K_2).j())
                }
            }
            1 -> {
                (first as Function1<Any?, Unit>?)?.invoke(x)
                (second as Function1<Any?, Unit>).invoke(x)
            }
            2 -> {
                val headers = x as o_2
                (first as n_2).c(m_2(headers, 3))
                val headers2 = (second as d_2).c()
                headers2.c(m_2(headers, 3))
            }
            else -> {
                (first as Z4.d_2).c.removeCallbacks(second as Runnable)
            }
        }
    }
}
