/*
 * Supplies composable content chosen by classId. Only id 4 has a body: a close icon button that
 * calls the captured action. Any other id throws. The second argument is the composer's change
 * mask, used to skip redrawing when nothing changed.
 */
package io.element.android.features.reportroom.impl

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.IconButton
import ua.tubody.messenger.R

/**
 * Composable content that the minifier merged under the report room view's name; `classId` picks
 * the body. 4: the mail compose form's close button (the top bar's navigation icon), calling
 * [action].
 */
class `ReportRoomViewKt$$ExternalSyntheticLambda5`(
    private val classId: Int,
    private val action: Any?,
) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = p2 as Int
        when (classId) {
            // Low two bits equal to 2 mean no input changed; the body is drawn unless that holds
            // and the composer is skipping.
            4 -> if (changed and 3 != 2 || !composer.skipping) {
                // For id 4, action must be a function with no arguments, or this cast fails.
                val onBack = action as () -> Unit
                ComposeUpdater.call(composer) {
                    IconButton(onClick = onBack) {
                        Icon(
                            ImageVector.vectorResource(R.drawable.ic_compound_close),
                            contentDescription = "Закрыть",
                            tint = ElementTheme.colors.iconPrimary,
                        )
                    }
                }
            } else {
                composer.skipToGroupEnd()
            }
            else -> throw IllegalStateException("No lambda body $classId")
        }
        return Unit
    }
}
