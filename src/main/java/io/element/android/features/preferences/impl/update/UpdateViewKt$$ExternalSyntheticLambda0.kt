package io.element.android.features.preferences.impl.update

import androidx.compose.runtime.Composer

/**
 * Composable content that the minifier merged under the update view's name (composer, changed);
 * `classId` picks the body. 27: the premium page's bottom bar when the page is given none (nothing
 * is drawn).
 */
class `UpdateViewKt$$ExternalSyntheticLambda0`(
    private val classId: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = p2 as Int
        when (classId) {
            27 -> if (changed and 3 == 2 && composer.skipping) composer.skipToGroupEnd()
            else -> throw IllegalStateException("No lambda body $classId")
        }
        return Unit
    }
}
