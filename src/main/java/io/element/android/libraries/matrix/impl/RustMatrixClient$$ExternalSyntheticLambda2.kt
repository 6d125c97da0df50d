package io.element.android.libraries.matrix.impl

/**
 * The reducers of a verification's state machine (`FlowExtKt$withPrevious$1` 12 to 14, through
 * FlowRedux's `UnsafeMutateState`): the captured challenge or verification ([classId] 2 to 4)
 * becomes the state; no file shows more of what the machine makes of it.
 */
class `RustMatrixClient$$ExternalSyntheticLambda2`(
    @Suppress("UNUSED_PARAMETER") classId: Int,
    private val value: Any?,
) : (Any?) -> Any? {
    override fun invoke(state: Any?): Any? = value
}
