package io.element.android.x.merged

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.libraries.designsystem.atomic.molecules.InviteButtonsRowMolecule as InviteButtonsRow

/**
 * App composables that the minifier merged under the standard library's `AutoCloseableKt` (imported
 * under that name; `kotlin.jdk7.AutoCloseableKtMerged` holds the ones that name no app or Compose type).
 */
object AutoCloseableKtMerged {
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
            } else if (acceptText != null) {
                InviteButtonsRow(onAcceptClick, onDeclineClick, modifier ?: Modifier, acceptText)
            } else {
                InviteButtonsRow(onAcceptClick, onDeclineClick, modifier ?: Modifier)
            }
        }
    }
}
