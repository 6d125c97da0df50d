/*
 * Acts as composable content that takes a Composer and changed flags, and draws one mail screen
 * chosen by classId with the shared state and back callback.
 */
package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer

class TuBodyMailViewLambda8(
    val state: TuBodyMailState,
    val onBack: () -> Unit,
    changed: Int,
    val classId: Int,
) : (Composer, Int) -> Unit {
    /**
     * The changed argument is ignored, and every branch passes updateChangedFlags(9). Ids 2 and 3
     * both draw MailDetailScreen, and any id outside 0 to 6 draws SignedOutScreen.
     */
    override fun invoke(composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) { when (classId) {
            0 -> OnboardingScreen(state, onBack)
            1 -> MailComposeScreen(state, onBack)
            2 -> MailDetailScreen(state, onBack)
            3 -> MailDetailScreen(state, onBack)
            4 -> MailSettingsScreen(state, onBack)
            5 -> MailAccountScreen(state, onBack)
            6 -> InboxWithDrawerScreen(state, onBack)
            else -> SignedOutScreen(state, onBack)
        } }
    }
}
