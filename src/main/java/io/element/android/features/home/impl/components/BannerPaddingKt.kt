/*
 * Offers a Material bottom sheet as a plain function that takes the composer and the changed flags
 * as arguments. Callers that already hold a Composer can draw the sheet without being composable
 * lambdas themselves.
 */
package io.element.android.features.home.impl.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.ModalBottomSheet
import ua.tubody.messenger.R

/** The home banners' composables by the compiled name that the merged lambdas call. */
@Suppress("UNUSED_PARAMETER")
object BannerPaddingKt {
    /** The sheet that tells of several accounts: add one, or close it. */
    @OptIn(ExperimentalMaterial3Api::class)
    @JvmStatic
    fun MultiAccountAnnouncementBottomSheet(onAddAccountClick: Function0<Unit>, onDismiss: Function0<Unit>, composer: Composer, changed: Int) {
        // The sheet is built only inside ComposeUpdater.call with the caller's composer; the
        // changed flags are not passed on.
        ComposeUpdater.call(composer) {
            // Swiping the sheet away or tapping outside it reaches onDismiss through
            // onDismissRequest, and hiding the sheet is left to the caller.
            ModalBottomSheet(onDismissRequest = onDismiss) {
                // The sheet's single action spans its full width with 16 dp on every side, and
                // pressing it only calls onAddAccountClick.
                Button(
                    text = stringResource(R.string.action_add_account),
                    onClick = onAddAccountClick,
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                )
            }
        }
    }
}
