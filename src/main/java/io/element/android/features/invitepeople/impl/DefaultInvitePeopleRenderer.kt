package io.element.android.features.invitepeople.impl

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.designsystem.theme.components.Text
import ua.tubody.messenger.R

/** Draws the people search of an invite: the query field and the users found, each with its box. */
class DefaultInvitePeopleRenderer {
    @Composable
    fun Render(state: DefaultInvitePeopleState, modifier: Modifier = Modifier) {
        Column(modifier = modifier) {
            OutlinedTextField(
                value = state.searchQuery,
                onValueChange = { state.eventSink(DefaultInvitePeopleEvents.UpdateSearchQuery(it)) },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                placeholder = { Text(text = stringResource(R.string.action_search)) },
            )
            val shown = (state.selectedUsers + state.searchResults).distinctBy { it.userId }
            LazyColumn {
                items(shown) { user ->
                    val inRoom = user.userId.value in state.alreadyInRoom
                    val toggle = { state.eventSink(DefaultInvitePeopleEvents.ToggleUser(user)) }
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable(enabled = !inRoom, onClick = toggle),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(text = user.displayName ?: user.userId.value)
                            Text(text = user.userId.value)
                        }
                        Checkbox(
                            checked = inRoom || state.selectedUsers.any { it.userId == user.userId },
                            onCheckedChange = { toggle() },
                            enabled = !inRoom,
                        )
                    }
                }
            }
        }
    }
}
