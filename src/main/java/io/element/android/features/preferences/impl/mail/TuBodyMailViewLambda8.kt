/*
 * Acts as composable content that takes a Composer and changed flags, and draws one mail screen
 * chosen by classId with the shared state and back callback.
 */
package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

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
        when (classId) {
            0 -> OnboardingScreen(state, onBack, composer, updateChangedFlags(9))
            1 -> MailComposeScreen(state, onBack, composer, updateChangedFlags(9))
            2 -> MailDetailScreen(state, onBack, composer, updateChangedFlags(9))
            3 -> MailDetailScreen(state, onBack, composer, updateChangedFlags(9))
            4 -> MailSettingsScreen(state, onBack, composer, updateChangedFlags(9))
            5 -> MailAccountScreen(state, onBack, composer, updateChangedFlags(9))
            6 -> InboxWithDrawerScreen(state, onBack, composer, updateChangedFlags(9))
            else -> SignedOutScreen(state, onBack, composer, updateChangedFlags(9))
        }
    }
}
