package io.element.android.features.preferences.impl.labs

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import io.element.android.features.preferences.impl.mail.MailPill
import io.element.android.features.preferences.impl.mail.MailTextField
import io.element.android.features.preferences.impl.mail.TuBodyMailEvent
import io.element.android.features.preferences.impl.mail.TuBodyMailState

/**
 * A composable content that the minifier merged under this name, picked by [classId]: 16 is the
 * "to" row of the mail compose form, the recipients' field (edits go to [state] as
 * `UpdateComposeTo`) and, while the cc and bcc rows are hidden ([ccBccVisible] false), the pill
 * that shows them.
 */
class LabsViewKtExternalSyntheticLambda2(
    private val state: Any?,
    private val keyboardOptions: KeyboardOptions,
    private val ccBccVisible: MutableState<Boolean>,
    private val classId: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        val changed = changedArg as Int
        if (changed and 3 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return Unit
        }
        when (classId) {
            16 -> {
                val mailState = state as TuBodyMailState
                ComposeUpdater.call(composer) {
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        MailTextField(
                            value = mailState.compose.to,
                            onValueChange = { mailState.eventSink(TuBodyMailEvent.UpdateComposeTo(it)) },
                            label = "",
                            modifier = Modifier.weight(1f),
                            keyboardOptions = keyboardOptions,
                        )
                        if (!ccBccVisible.value) {
                            MailPill(text = "+ Cc / Bcc", onClick = { ccBccVisible.value = true })
                        }
                    }
                }
            }
            else -> error("No content of id $classId is written yet")
        }
        return Unit
    }
}
