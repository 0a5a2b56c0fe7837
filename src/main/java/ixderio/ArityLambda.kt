/*
 * Base for lambda continuations with a fixed arity; with no completion attached, toString renders
 * the lambda through Reflection rather than the continuation form.
 */
package ixderio

import coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class ArityLambda(
    final override val arity: Int,
    completion: Continuation<Any?>?,
) : ContinuationImplBase(completion), FunctionBase<Any?> {
    final override fun toString(): String = if (this.completion == null) Reflection.renderLambdaToString(
        this,
    ) else super.toString()
}
