/*
 * Composable content for the cc and bcc fields of the compose header, chosen by `kind`: 0 edits
 * compose.cc and anything else edits compose.bcc. Each field reads its current value from
 * mailState.compose and sends edits back through a callback built with selector 3 or 4, sharing
 * the given keyboardOptions. The header rows wrap instances of this class in
 * rememberComposableLambda, which calls invoke with (composer, changed).
 */
package io.element.android.features.preferences.impl.mail

import androidx.compose.foundation.layout.SizeKtMerged as SizeKt
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier

@Suppress("UNCHECKED_CAST")
class TuBodyMailMessageViewsExternalSyntheticLambda36(
    val mailState: TuBodyMailState,
    val keyboardOptions: KeyboardOptions,
    val kind: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val empty = Composer.Empty
        val companion = Modifier.Companion
        when (kind) {
            0 -> {
                // Cc field
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // The field is skipped only when the bits under mask 3 equal exactly 2. For
                // example, changed=2 keeps the previous field, while 0 or 3 composes it again.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val cc = mailState.compose.cc
                    val modifier = SizeKt.fillMaxWidth(companion, 1.0f)
                    val stateChanged = composer.changedInstance(mailState)
                    var onCcChange = composer.rememberedValue()
                    // The edit callback is rebuilt only when mailState is a new instance, or on
                    // first composition while the slot is still Composer.Empty, so the field gets
                    // a stable lambda.
                    if (stateChanged || onCcChange === empty) {
                        onCcChange = TuBodyMailViewExternalSyntheticLambda24(mailState, 3)
                        composer.updateRememberedValue(onCcChange)
                    }
                    // There is no placeholder text here; the enclosing "Копия" row supplies the
                    // label.
                    TuBodyMailDesignKt.MailTextField_pU6N4AM(
                        cc, onCcChange as (String) -> Unit, "", modifier, null, null, false, 0,
                        keyboardOptions, 0.0f, false, false, null, false, composer, 3456, 6, 15088,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Bcc field
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Bcc follows the same steps as cc; only the field read and the callback
                    // selector 4 differ.
                    val bcc = mailState.compose.bcc
                    val modifier = SizeKt.fillMaxWidth(companion, 1.0f)
                    val stateChanged = composer.changedInstance(mailState)
                    var onBccChange = composer.rememberedValue()
                    if (stateChanged || onBccChange === empty) {
                        onBccChange = TuBodyMailViewExternalSyntheticLambda24(mailState, 4)
                        composer.updateRememberedValue(onBccChange)
                    }
                    TuBodyMailDesignKt.MailTextField_pU6N4AM(
                        bcc, onBccChange as (String) -> Unit, "", modifier, null, null, false,
                        0, keyboardOptions, 0.0f, false, false, null, false, composer, 3456, 6, 15088,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
