package io.element.android.features.roomcall.impl

/**
 * Callbacks that the minifier merged under the room call-state presenter's name; `classId` picks
 * the body. 5: the change callback of a check box shown checked, which captures nothing and so
 * changes nothing (`update/RoomDetailsContentLambdas` 12).
 */
class RoomCallStatePresenterLambdas(private val classId: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (classId) {
        5 -> Unit
        else -> throw IllegalStateException("No lambda body $classId")
    }
}
