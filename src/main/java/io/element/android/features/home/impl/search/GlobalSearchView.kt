/*
 * Renders a GlobalSearchState and keeps no state of its own. Each keystroke goes back through the
 * state's eventSink as UpdateQuery. GlobalSearchPresenter owns the query, trims it and debounces
 * it, then answers with new room and people lists on a later recomposition. The system back
 * gesture and the on-screen back button both call the same onBackClick.
 */
package io.element.android.features.home.impl.search

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import ua.tubody.messenger.R

/**
 * The home's search over the whole account, drawn in place of the home while open: the query, then the
 * user's rooms and the people that match it. A room or a person picked opens; back closes the search.
 */
@Composable
fun GlobalSearchView(
    state: GlobalSearchState,
    onRoomClick: (RoomId) -> Unit,
    onUserClick: (UserId) -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // While this view is in composition, the system back closes the search instead of going to the
    // screen below.
    BackHandler(onBack = onBackClick)
    Column(modifier = modifier.fillMaxSize().padding(16.dp)) {
        TextButton(text = stringResource(R.string.action_back), onClick = onBackClick)
        // The field shows state.query, not a local copy, so typed text appears only once the
        // presenter stores it. The raw text is sent; trimming and the two-character minimum happen
        // in the presenter.
        OutlinedTextField(
            value = state.query,
            onValueChange = { state.eventSink(GlobalSearchEvents.UpdateQuery(it)) },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            placeholder = { Text(text = stringResource(R.string.action_search)) },
        )
        LazyColumn {
            // A heading is added only when its section has rows, so an empty result, or a query
            // under two characters, shows no headings.
            if (state.rooms.isNotEmpty()) {
                item { Text(text = stringResource(R.string.screen_home_tab_chats), modifier = Modifier.padding(vertical = 8.dp)) }
            }
            // Rows are keyed by the id string so they keep their identity as results change; ids
            // must not repeat within the list, since LazyColumn rejects duplicate keys.
            items(state.rooms, key = { it.roomId.value }) { room ->
                Text(
                    text = room.name,
                    modifier = Modifier.fillMaxWidth().clickable { onRoomClick(room.roomId) }.padding(vertical = 12.dp),
                )
            }
            if (state.people.isNotEmpty()) {
                item { Text(text = stringResource(R.string.common_people), modifier = Modifier.padding(vertical = 8.dp)) }
            }
            // A person with no display name is listed by user id. The presenter has already
            // dropped the signed-in user from these results.
            items(state.people, key = { it.userId.value }) { user ->
                Text(
                    text = user.displayName ?: user.userId.value,
                    modifier = Modifier.fillMaxWidth().clickable { onUserClick(user.userId) }.padding(vertical = 12.dp),
                )
            }
        }
    }
}
