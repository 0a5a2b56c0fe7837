/*
 * Keeps a continuation's context and lazily wraps the continuation with that context's
 * interceptor, caching the wrapper until release. releaseIntercepted() can only find a dispatched
 * wrapper after intercepted() has built one. After release, the cache holds a completed marker.
 */
package ixderio

import coroutines.Continuation
import coroutines.ContinuationInterceptor
import coroutines.CoroutineContext
import coroutines.InterceptorKey
import dispatched.DispatchSymbols
import dispatched.DispatchedContinuation
import dispatcher.Dispatcher
import dispatcher.ReusableContinuation

abstract class InterceptedContinuation : BaseContinuation {
    private val _context: CoroutineContext?
    @Transient
    private var intercepted: Continuation<Any?>? = null

    /**
     * Takes the context from the completion; a null completion leaves the context null, and
     * reading context then throws.
     */
    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    constructor(completion: Continuation<Any?>?, context: CoroutineContext?) : super(completion) {
        this._context = context
    }

    override val context: CoroutineContext
        get() = this._context!!

    public fun intercepted(): Continuation<Any?> {
        var intercepted = this.intercepted
        // Only the first call looks up the interceptor; later calls return the cached wrapper or
        // this.
        if (intercepted == null) {
            val interceptor = context.get(InterceptorKey.instance) as ContinuationInterceptor?
            if (interceptor != null) {
                intercepted = DispatchedContinuation(interceptor as Dispatcher, this)
            } else {
                intercepted = this
            }

            this.intercepted = intercepted
        }

        return intercepted
    }

    public override fun releaseIntercepted() {
        val intercepted = this.intercepted
        // There is nothing to release if intercepted() was never called or if no interceptor
        // wrapped this.
        if (intercepted != null && intercepted !== this) {
            val interceptor = context.get(InterceptorKey.instance)!! as ContinuationInterceptor
            val dispatched = intercepted as DispatchedContinuation<*>
            // Spins while the state still holds the claimed marker
            while (DispatchedContinuation.stateUpdater.get(dispatched) ===
                    DispatchSymbols.claimed) {
            }

            val reusable: ReusableContinuation? =
                DispatchedContinuation.stateUpdater.get(dispatched) as? ReusableContinuation
            reusable?.release()
        }

        // The completed marker fills the cache, so a later intercepted() call returns it rather
        // than wrapping again.
        this.intercepted = CompletedContinuation.instance
    }
}
