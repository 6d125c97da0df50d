package io.element.android.features.login.impl

import io.element.android.features.messages.impl.report.`ReportMessageEvent$ClearError`
import io.element.android.features.messages.impl.report.ReportMessageState

/**
 * A no-argument callback over one captured value (the minifier's synthetic under the login flow
 * node's name): 16, the report-message screen's dismissal of a failed report, which clears the
 * error on the screen's state.
 */
class `LoginFlowNode$$ExternalSyntheticLambda3`(
    private val classId: Int,
    private val captured: Any?,
) : () -> Unit {
    override fun invoke() {
        (captured as ReportMessageState).eventSink(`ReportMessageEvent$ClearError`)
    }
}
