/*
 * Runs one of five composables with the captured flag and modifier, chosen by classId: 0
 * SpeakingPulses, 1 KnockRequestsAcceptErrorView, 2 Checkbox, 3 SelectionIndicator, and any other
 * value VoiceMessageRecorderButtonIcon. Each branch returns, so exactly one target composes per
 * invocation.
 */
package io.element.android.call.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import io.element.android.features.knockrequests.impl.banner.KnockRequestsAcceptErrorView
import io.element.android.features.messages.impl.timeline.components.SelectionIndicator
import io.element.android.libraries.designsystem.theme.components.Checkbox
import okio.VoiceMessageRecorderButtonIcon

/** Composable body shared by several call sites; [classId] picks which one runs. */
internal class SpeakingPulsesLambda2(
    private val modifier: Modifier,
    private val flag: Boolean,
    private val classId: Int = 2,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if (this.classId == 0) {
            SpeakingPulses(this.flag, this.modifier, composer, updateChangedFlags(1))
            return
        }
        if (this.classId == 1) {
            KnockRequestsAcceptErrorView(this.flag, this.modifier, composer, updateChangedFlags(1))
            return
        }
        if (this.classId == 2) {
            // Only the classId 2 branch looks at the incoming changed bits, using its low bit and
            // whether its two low bits differ from 2. When shouldExecute says no, skipToGroupEnd
            // keeps the previous output instead of calling Checkbox.
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                Checkbox(this.flag, null, this.modifier, false, null, null, composer, 48, 248)
                return
            } else {
                composer.skipToGroupEnd()
                return
            }
        }
        if (this.classId == 3) {
            SelectionIndicator(this.flag, this.modifier, composer, updateChangedFlags(1))
            return
        }
        // Fallback for any classId outside 0 to 3, passing updateChangedFlags(7) where the other
        // branches pass 1.
        VoiceMessageRecorderButtonIcon(this.flag, this.modifier, composer, updateChangedFlags(7))
    }
}
