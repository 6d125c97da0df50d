package kotlin.jdk7

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.libraries.designsystem.atomic.molecules.InviteButtonsRowMolecule as InviteButtonsRow

/** Functions that the minifier merged under the standard library's `AutoCloseableKt` (whose own class stays). */
object AutoCloseableKtMerged {
    /** A native offline operation's result kind, as its inline class prints it. */
    @JvmStatic
    fun toString_impl(resultKind: Int): String = "OfflineOperationResultKind(nativeValue=$resultKind)"

    /** The invite's answers (`InviteButtonsRowMolecule`); null texts are the default accept and decline. */
    @JvmStatic
    fun InviteButtonsRowMolecule(
        onAcceptClick: Function0<Unit>,
        onDeclineClick: Function0<Unit>,
        modifier: Modifier?,
        acceptText: String?,
        declineText: String?,
        composer: Composer,
        changed: Int,
    ) {
        ComposeUpdater.call(composer) {
            if (acceptText != null && declineText != null) {
                InviteButtonsRow(onAcceptClick, onDeclineClick, modifier ?: Modifier, acceptText, declineText)
            } else {
                InviteButtonsRow(onAcceptClick, onDeclineClick, modifier ?: Modifier)
            }
        }
    }
}
