package app.flow

import kotlin.coroutines.CoroutineContext

/** Adds one to the count for each context element */
object Increment : (Int, CoroutineContext.Element) -> Int {
    /**
     * The element is ignored. For example, fold(0, Increment) over two elements returns 2.
     */
    override operator fun invoke(value: Int, context: CoroutineContext.Element): Int {
        return value+1
    }
}
