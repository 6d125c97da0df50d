package kotlin.reflect.full

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import io.element.android.libraries.designsystem.utils.HideKeyboardWhenDisposed

/** App calls that the minifier merged under kotlin-reflect's `KClassifiers`. */
object KClassifiersMerged {
    @JvmStatic
    fun HideKeyboardWhenDisposed(changed: Int, composer: Composer) {
        ComposeUpdater.call(composer) { HideKeyboardWhenDisposed() }
    }
}
