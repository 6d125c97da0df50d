package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda

/**
 * The mail message views' composables by their compiled names, for code that holds the composer.
 * The first commit's `TuBodyMailMessageViews.kt` is compiled as `TuBodyMailMessageViewsUi`, so that
 * this object keeps the name its callers use.
 */
object TuBodyMailMessageViewsKt {
    /** A row of the compose form: [label] before its [content]. */
    @JvmStatic
    fun ComposeFieldRow(label: String, content: ComposableLambda, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) { ComposeFieldRow(label) { content.invoke(currentComposer, 0) } }
    }

    /** A message card of a list ([MailMessageCard]). */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun MailMessageCard(
        summary: io.element.android.libraries.tubodymail.TuBodyMailMessageSummary,
        onClick: () -> Unit,
        composer: Composer,
        changed: Int,
    ) {
        ComposeUpdater.call(composer) { MailMessageCard(summary, onClick) }
    }

    /** The mail policy ([MailPolicyContent]) with the daily sending limit [dailyLimit]. */
    @JvmStatic
    fun MailPolicyContent(dailyLimit: Int?, composer: Composer?, changed: Int) = io.element.android.features.preferences.impl.mail.MailPolicyContent(dailyLimit, composer!!, changed)
}
