/*
 * Draws one of two screen bodies from three untyped captured values, picked by classId: 17 draws a
 * profile cover that fills the BoxScope it receives, and any other id lays out the report form
 * through the private ReportMessageForm. invoke casts each captured value to the type its branch
 * needs, so an id paired with the wrong values fails with a ClassCastException during composition.
 * The form keeps no state of its own; edits and the send go through handlers on the report state.
 */
package androidx.compose.material3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.features.messages.impl.report.`ReportMessageEvent$Report`
import io.element.android.features.messages.impl.report.ReportMessageState
import io.element.android.features.messages.impl.report.`ReportMessageViewKt$$ExternalSyntheticLambda6`
import io.element.android.features.userprofile.api.UserProfileState
import io.element.android.libraries.designsystem.utils.runComposable
import io.element.android.libraries.matrix.api.rewards.TuBodyAppearance
import io.element.android.libraries.matrix.ui.rewards.TuBodyCoverBackground
import ua.tubody.messenger.R

/**
 * A scaffold body over three captured values (the minifier's synthetic under the slider's name):
 * 5, the report-message form (state, whether the report is being sent, the focus manager): the
 * reason, the choice to block the sender and the send, which first closes the keyboard. 17, the
 * content of another user's profile cover header (the profile's state, whether the photo is
 * expanded, the user's appearance): their cover, still while the photo is expanded.
 */
class `SliderKt$$ExternalSyntheticLambda1`(
    private val state: Any?,
    private val isLoading: Any?,
    private val focusManager: Any?,
    private val classId: Int,
) : (Any?, Any?, Any?) -> Any? {
    /**
     * The first argument is a BoxScope for id 17 and PaddingValues otherwise. The body runs inside
     * runComposable on the given composer, and changed is never read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(padding: Any?, composer: Any?, changed: Any?): Any? {
        (composer as Composer).runComposable {
            if (classId == 17) {
                val profile = state as UserProfileState
                // For id 17 the third slot holds a State of the appearance; a null appearance
                // passes a null cover.
                val appearance = (focusManager as State<TuBodyAppearance?>).value
                // The cover is sized to the parent box, and its last argument is the negation of
                // the second captured Boolean.
                TuBodyCoverBackground(appearance?.cover, profile.userId.value, profile.avatarUrl, with(padding as BoxScope) { Modifier.matchParentSize() }, !(isLoading as Boolean))
            } else {
                ReportMessageForm(padding as PaddingValues, state as ReportMessageState, isLoading as Boolean, focusManager as FocusManager)
            }
        }
        // Unit is returned because the function type answers Any?.
        return Unit
    }
}

@Suppress("UNCHECKED_CAST")
@Composable
private fun ReportMessageForm(padding: PaddingValues, state: ReportMessageState, isLoading: Boolean, focusManager: FocusManager) {
    // The scaffold's padding is applied first, then a 16 dp margin inside it, with children 16 dp
    // apart.
    Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // Edits go through the state handler with id 0, and the field is locked while the report
        // is sending.
        OutlinedTextField(
            value = state.reason,
            onValueChange = `ReportMessageViewKt$$ExternalSyntheticLambda6`(state, 0) as (String) -> Unit,
            modifier = Modifier.fillMaxWidth(),
            enabled = !isLoading,
            label = { Text(stringResource(R.string.screen_report_content_hint)) },
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the label the leftover width, so the switch sits at the row's end.
            Text(stringResource(R.string.screen_report_content_block_user), modifier = Modifier.weight(1f))
            Switch(
                checked = state.blockUser,
                onCheckedChange = `ReportMessageViewKt$$ExternalSyntheticLambda6`(state, 1) as (Boolean) -> Unit,
                enabled = !isLoading,
            )
        }
        // Focus is cleared before the Report event is sent, so the keyboard closes first.
        Button(
            onClick = {
                focusManager.clearFocus()
                state.eventSink(`ReportMessageEvent$Report`)
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = !isLoading,
        ) { Text(stringResource(R.string.action_send)) }
    }
}
