package io.element.android.features.reportroom.impl

import androidx.compose.runtime.Composer

/**
 * Composable content that the minifier merged under the report room view's name (scope or value,
 * composer, changed); `classId` picks the body. 4: the premium page's top bar actions when the
 * page is given none (nothing is drawn).
 */
class `ReportRoomViewKt$$ExternalSyntheticLambda2`(
    private val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = p3 as Int
        when (classId) {
            4 -> if (changed and 17 == 16 && composer.skipping) composer.skipToGroupEnd()
            else -> throw IllegalStateException("No lambda body $classId")
        }
        return Unit
    }
}
