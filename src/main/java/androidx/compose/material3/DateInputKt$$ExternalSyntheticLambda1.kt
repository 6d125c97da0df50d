package androidx.compose.material3

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import io.element.android.libraries.designsystem.theme.components.Text

/**
 * A lambda class that the minifier put under material3's package (the library has no class of
 * this name), holding one string, [value], by class id: 20 formats the secret chat's remaining
 * time from its days and hours with [value] (the remaining-days string, as a format); 24, 27 and
 * 28 are composable contents showing [value] as text (the headline of a developer settings row,
 * the mail's sender address, the mail address domain after the address field).
 */
class `DateInputKt$$ExternalSyntheticLambda1`(
    @JvmField val value: String?,
    @JvmField val classId: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
        20 -> String.format(value.orEmpty(), p1, p2)
        else -> {
            val composer = p1 as Composer
            val changed = p2 as Int
            if (changed and 3 != 2 || !composer.skipping) {
                ComposeUpdater.call(composer) { Text(text = value.orEmpty()) }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
    }
}
