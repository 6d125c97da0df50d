package io.element.android.features.poll.api.pollcontent

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.core.EventId
import ua.tubody.messenger.R

/**
 * A poll: its question and answers, a tap on an answer votes for it ([onSelectAnswer]) while it runs; its creator
 * edits ([onEditPoll], where offered) or ends it ([onEndPoll]). An undisclosed poll says its results show once it ended.
 */
@Composable
fun PollContentView(
    state: PollContentState,
    onSelectAnswer: (EventId, String) -> Unit,
    onEditPoll: ((EventId) -> Unit)?,
    onEndPoll: (EventId) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier) {
        Text(state.question)
        state.answers.forEach { answer ->
            PollAnswerView(answer, Modifier.fillMaxWidth().clickable(enabled = !state.isEnded) { onSelectAnswer(state.eventId, answer.id) })
        }
        if (state.answers.any { !it.isDisclosed }) {
            Text(stringResource(R.string.screen_create_poll_anonymous_desc), style = ElementTheme.typography.fontBodySmRegular, color = ElementTheme.colors.textSecondary)
        }
        if (state.isMine && !state.isEnded) {
            Row {
                if (onEditPoll != null) TextButton(onClick = { onEditPoll(state.eventId) }) { Text("Edit") }
                TextButton(onClick = { onEndPoll(state.eventId) }) { Text("End") }
            }
        }
    }
}

/** One answer of a poll: whether the user picked it, its text and, when disclosed, its votes. */
@Composable
fun PollAnswerView(item: PollAnswerItem, modifier: Modifier = Modifier) {
    Text(
        (if (item.isSelected) "● " else "○ ") + item.text + if (item.isDisclosed) " (${item.votes})" else "",
        modifier.padding(vertical = 4.dp),
    )
}
