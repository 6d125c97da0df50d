/*
 * Keeps every argument of one MailTextField call and replays that call when invoked with a
 * composer, so the field can be recomposed from this lambda alone. Three flag words travel with
 * the arguments, and invoke ignores its own Int argument in favour of these stored words.
 */
package io.element.android.features.preferences.impl.mail

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composer as GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.VisualTransformation

class MailTextFieldContent(
    private val value: String,
    private val onValueChange: (String) -> Unit,
    private val label: String,
    private val modifier: Modifier,
    private val icon: ImageVector?,
    private val trailing: Function2<GapComposer, Int, Unit>?,
    private val enabled: Boolean,
    private val maxLines: Int,
    private val keyboardOptions: KeyboardOptions,
    private val elevation: Float,
    private val isError: Boolean,
    private val readOnly: Boolean,
    private val visualTransformation: VisualTransformation?,
    private val singleLine: Boolean,
    private val changedFlags: Int,
    private val changedFlags2: Int,
    private val changedFlags3: Int,
) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, unused: Int) {
        // Only the first word gets its low bit set. The second still goes through
        // updateChangedFlags but without the extra bit, and the third is passed exactly as stored.
        val updateChangedFlags = Updater.updateChangedFlags(changedFlags or 1)
        val updateChangedFlags2 = Updater.updateChangedFlags(changedFlags2)
        // The trailing slot, visual transformation and icon may be null, and they are forwarded as
        // they are.
        TuBodyMailDesignKt.MailTextField_pU6N4AM(
            value,
            onValueChange,
            label,
            modifier,
            icon,
            trailing,
            enabled,
            maxLines,
            keyboardOptions,
            elevation,
            isError,
            readOnly,
            visualTransformation,
            singleLine,
            composer,
            updateChangedFlags,
            updateChangedFlags2,
            changedFlags3
        )
    }

}
