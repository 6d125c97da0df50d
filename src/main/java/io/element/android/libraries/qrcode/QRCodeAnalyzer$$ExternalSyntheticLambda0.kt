package io.element.android.libraries.qrcode

import io.element.android.libraries.matrix.ui.stories.`TuBodyStoriesController$NoOp`

/**
 * A default-value factory merged by the minifier under this name; [id] 1 gives the stories
 * controller with fixed state, the default of `LocalTuBodyStoriesController`.
 */
class `QRCodeAnalyzer$$ExternalSyntheticLambda0`(private val id: Int) : () -> Any {
    override fun invoke(): Any = when (id) {
        1 -> `TuBodyStoriesController$NoOp`.INSTANCE
        else -> throw IllegalArgumentException("Unknown factory $id")
    }
}
