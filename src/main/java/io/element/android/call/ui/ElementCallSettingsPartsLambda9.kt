/*
 * Wraps a one-argument callback and its argument as a no-argument function that calls
 * callback(value) and returns Unit.
 */
package io.element.android.call.ui

/** Invokes [callback] with the captured [value]. */
class ElementCallSettingsPartsLambda9(
    classId: Int,
    value: Any?,
    callback: Function1<Any?, Any?>,
) : Function0<Any?> {
    val classId: Int = classId
    val callback: Function1<Any?, Any?> = callback
    val value: Any? = value

    override fun invoke(): Any? {
        val value = this.value
        val callback = this.callback
        // Every classId value, 0, 1, 2 or any other, runs the same call, so classId does not
        // affect the result.
        when (classId) {
            0 -> {
                callback.invoke(value)
                return Unit
            }
            1 -> {
                callback.invoke(value)
                return Unit
            }
            2 -> {
                callback.invoke(value)
                return Unit
            }
            else -> {
                callback.invoke(value)
                return Unit
            }
        }
    }
}
