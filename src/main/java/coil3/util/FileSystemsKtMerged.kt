package coil3.util

import androidx.compose.runtime.Composer
import io.element.android.features.securebackup.impl.setup.views.RecoveryKeyViewState

/**
 * App composables that the minifier merged under coil's `FileSystemsKt` (callers import this object under that name),
 * by the compiled forms merged restart lambdas call: the recovery key's footer and its entry form. The recovery key's
 * state holds neither a footer's text nor the form's entry, and no file shows what they draw: they refuse.
 */
object FileSystemsKtMerged {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun RecoveryKeyFooter(state: RecoveryKeyViewState?, composer: Composer?, changed: Int): Unit =
        throw UnsupportedOperationException("no file shows the recovery key's footer")

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun RecoveryKeyFormContent(
        state: RecoveryKeyViewState,
        onFormatChange: Function1<*, *>,
        onKeyChange: Function1<*, *>,
        onSubmit: Function0<Unit>,
        enabled: Boolean,
        composer: Composer,
        changed: Int,
    ): Unit = throw UnsupportedOperationException("no file shows the recovery key's entry form")
}
