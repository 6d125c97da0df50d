/*
 * Stores the arguments of one MailGradientButton call and replays that call when invoked with a
 * composer, so the button can be recomposed from this lambda alone. invoke ignores its Int
 * argument. It sets the low bit of the first stored flag word, runs it through updateChangedFlags,
 * and passes the second word unchanged.
 */
package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.Composer as GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

class MailGradientButtonContent(
    private val text: String,
    private val onClick: () -> Unit,
    private val modifier: Modifier,
    private val enabled: Boolean,
    private val primary: Boolean,
    private val icon: ImageVector?,
    private val cornerRadius: Float,
    private val changedFlags: Int,
    private val changedFlags2: Int,
) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, unused: Int) {
        val updateChangedFlags = Updater.updateChangedFlags(changedFlags or 1)
        TuBodyMailDesignKt.MailGradientButton_au3_HiA(
            text,
            onClick,
            modifier,
            enabled,
            primary,
            icon,
            cornerRadius,
            composer,
            updateChangedFlags,
            changedFlags2
        )
    }

}
