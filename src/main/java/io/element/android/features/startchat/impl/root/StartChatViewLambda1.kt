package io.element.android.features.startchat.impl.root

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.res.stringResource
import io.element.android.features.messages.impl.selection.SelectionCapabilities
import io.element.android.features.messages.impl.topbars.SelectionModeTopBarLambda10
import io.element.android.features.messages.impl.topbars.ThreadTopBarKt
import ua.tubody.messenger.R

/**
 * A lambda holder that the minifier merged under the start chat view's name; only the body the app
 * calls is written. 2: the items of the selection mode's overflow menu (the menu's content, a
 * column-scope lambda): copy text, copy link, pin or unpin, report, each as [capabilities] allow;
 * a click closes the menu ([menuExpanded]) and runs its action.
 */
class StartChatViewLambda1(
    private val capabilities: SelectionCapabilities,
    private val onCopyText: () -> Unit,
    private val onCopyLink: () -> Unit,
    private val onPin: () -> Unit,
    private val onUnpin: () -> Unit,
    private val onReport: () -> Unit,
    private val menuExpanded: MutableState<*>,
    @Suppress("unused") private val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        p1 as ColumnScope
        ComposeUpdater.call(p2 as Composer) {
            fun item(action: () -> Unit): () -> Unit = {
                ThreadTopBarKt.`SelectionModeTopBar$lambda$2`(menuExpanded as MutableState<Boolean>, false)
                action()
            }
            if (capabilities.canCopyText) {
                DropdownMenuItem(text = { Text(stringResource(R.string.action_copy)) }, onClick = item(onCopyText))
            }
            if (capabilities.canCopyLink) {
                DropdownMenuItem(text = { Text(stringResource(R.string.action_copy_link)) }, onClick = item(onCopyLink))
            }
            if (capabilities.canPin || capabilities.canUnpin) {
                DropdownMenuItem(
                    text = { SelectionModeTopBarLambda10(capabilities, 0).invoke(currentComposer, 0) },
                    leadingIcon = { SelectionModeTopBarLambda10(capabilities, 1).invoke(currentComposer, 0) },
                    onClick = item(if (capabilities.canUnpin) onUnpin else onPin),
                )
            }
            if (capabilities.canReport) {
                DropdownMenuItem(text = { Text(stringResource(R.string.action_report_content)) }, onClick = item(onReport))
            }
        }
        return Unit
    }
}
