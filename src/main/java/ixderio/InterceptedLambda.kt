/*
 * Lambda counterpart of InterceptedContinuation with a fixed arity; without a completion it prints
 * through Reflection, otherwise through the continuation's toString.
 */
package ixderio

import coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class InterceptedLambda(
    public override val arity: Int,
    completion: Continuation<Any?>?,
) : InterceptedContinuation(completion), FunctionBase<Any?> {
    public override fun toString(): String = if (this.completion == null) Reflection.renderLambdaToString(
        this,
    ) else super.toString()
}
