package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda

/** [MailSwitch] called with the composer and its changed mask, as the compiled callers do. */
internal fun MailSwitch(checked: Boolean, onCheckedChange: (Boolean) -> Unit, composer: Composer, changed: Int) =
    ComposeUpdater.call(composer) { MailSwitch(checked, onCheckedChange) }

/**
 * [MailDialog] called with the composer, its changed mask and its default mask (bit N: parameter
 * N left to its default), as the compiled restart lambda does.
 */
internal fun MailDialog(
    title: String?,
    onDismiss: Function0<*>?,
    confirmText: String?,
    onConfirm: Function0<*>?,
    dismissText: String?,
    isDestructive: Boolean,
    isConfirmEnabled: Boolean,
    isConfirmLoading: Boolean,
    content: ComposableLambda?,
    composer: Composer,
    changed: Int,
    default: Int,
) = ComposeUpdater.call(composer) {
    MailDialog(
        title = title.orEmpty(),
        onDismiss = { onDismiss?.invoke() },
        confirmText = confirmText,
        onConfirm = onConfirm?.let { { it.invoke() } },
        dismissText = if (default and (1 shl 4) != 0 || dismissText == null) "Отмена" else dismissText,
        isDestructive = default and (1 shl 5) == 0 && isDestructive,
        isConfirmEnabled = default and (1 shl 6) != 0 || isConfirmEnabled,
        isConfirmLoading = default and (1 shl 7) == 0 && isConfirmLoading,
        content = { content?.invoke(currentComposer, 0) },
    )
}

/** [MailSubPage] called with its changed mask and the composer first, as the compiled restart lambda does. */
internal fun MailSubPage(changed: Int, composer: Composer, content: ComposableLambda, title: String, onBack: () -> Unit) =
    ComposeUpdater.call(composer) { MailSubPage(title, onBack) { content.invoke(currentComposer, 0) } }

/** [MailStorageBar] called with the composer and its changed mask, as the compiled callers do. */
internal fun MailStorageBar(fraction: Float, composer: Composer, changed: Int) =
    ComposeUpdater.call(composer) { MailStorageBar(fraction) }

/** [MailEmptyState] called with the composer and its changed mask, as the compiled callers do. */
internal fun MailEmptyState(mailState: TuBodyMailState, composer: Composer, changed: Int) =
    ComposeUpdater.call(composer) { MailEmptyState(mailState) }

/** [MailPolicyContent] called with the composer and its changed mask, as the compiled callers do. */
internal fun MailPolicyContent(dailyLimit: Int?, composer: Composer, changed: Int) =
    ComposeUpdater.call(composer) { MailPolicyContent(dailyLimit) }

/** [MailCreatedOverlay] called with the composer and its changed mask, as the compiled callers do. */
internal fun MailCreatedOverlay(email: String, composer: Composer, changed: Int) =
    ComposeUpdater.call(composer) { MailCreatedOverlay(email) }

/** [AddressChangeDialog] called with the composer and its changed mask, as the compiled callers do. */
internal fun AddressChangeDialog(state: TuBodyMailState, composer: Composer, changed: Int) =
    ComposeUpdater.call(composer) { AddressChangeDialog(state) }

/** [FolderTitleLine] called with the composer and its changed mask, as the compiled callers do. */
internal fun FolderTitleLine(mailState: TuBodyMailState, composer: Composer, changed: Int) =
    ComposeUpdater.call(composer) { FolderTitleLine(mailState) }
