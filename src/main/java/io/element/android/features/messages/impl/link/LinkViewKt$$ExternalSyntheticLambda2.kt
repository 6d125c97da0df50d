package io.element.android.features.messages.impl.link

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Modifier
import io.element.android.features.messages.impl.report.ReportMessageState
import io.element.android.features.messages.impl.report.ReportMessageViewKt

/**
 * The restart block of a screen composable that takes a state, a back callback and a modifier
 * (the minifier's synthetic under the link view's name): 14, the report-message screen, composed
 * again with the caller's changed flags.
 */
class `LinkViewKt$$ExternalSyntheticLambda2`(
    private val state: Any?,
    private val onBackClick: Any?,
    private val modifier: Any?,
    private val changed: Int,
    private val classId: Int,
) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changedFlags: Int) {
        ReportMessageViewKt.ReportMessageView(
            state as ReportMessageState,
            onBackClick as Function0<*>,
            modifier as Modifier,
            composer as GapComposer,
            ComposeUpdater.updateChangedFlags(changed or 1),
        )
    }
}
