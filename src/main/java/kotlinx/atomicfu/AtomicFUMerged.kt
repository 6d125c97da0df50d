package kotlinx.atomicfu

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import io.element.android.libraries.designsystem.components.preferences.components.PreferenceIcon

/**
 * App calls that the minifier merged under atomicfu's `AtomicFU` (imported under that name;
 * atomicfu's own class stays as it is).
 */
object AtomicFUMerged {
    /** `PreferenceIcon` with the composer and the changed flags last. */
    @JvmStatic
    fun PreferenceIcon_kbVaWH0(modifier: Modifier?, icon: ImageVector, enabled: Boolean, isDestructive: Boolean, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) { PreferenceIcon(icon, modifier ?: Modifier, enabled, isDestructive) }
    }
}
