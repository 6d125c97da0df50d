package androidx.compose.material3

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Text

/**
 * A composable content class that the minifier put under material3's package (the library has no
 * class of this name), showing [text] in its scope (the first argument, unused): class id 10 is
 * the release notes in the update screen's section, 15 the header of a grid section.
 */
class `DatePickerKt$$ExternalSyntheticLambda34`(
    @JvmField val text: String?,
    @JvmField val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = p3 as Int
        if (changed and 0x11 != 16 || !composer.skipping) {
            ComposeUpdater.call(composer) {
                val style = if (classId == 15) ElementTheme.typography.fontBodyLgMedium else ElementTheme.typography.fontBodyMdRegular
                Text(text = text.orEmpty(), style = style, color = ElementTheme.colors.textPrimary)
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
