/*
 * Finds the public Throwable.addSuppressed(Throwable) by reflection once, on first access to the
 * object, and keeps it in addSuppressedMethod, or null when no such method exists.
 */
package app.util

import java.lang.reflect.Method

object SuppressedMethods {

    /**
     * The public `Throwable.addSuppressed(Throwable)` method, or `null` if it is not available.
     */
    val addSuppressedMethod: Method?

    init {
        val methods = Throwable::class.java.methods
        val methodFound = methods
            .firstOrNull { method ->
                method.name == "addSuppressed" &&
                    method.parameterTypes.size == 1 &&
                    method.parameterTypes[0] == Throwable::class.java
            }
        addSuppressedMethod = methodFound

        var i = 0
        while (i < methods.size && methods[i].name != "getSuppressed") {
            i++
        }
    }
}
