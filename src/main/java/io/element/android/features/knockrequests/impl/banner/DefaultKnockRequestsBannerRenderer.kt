package io.element.android.features.knockrequests.impl.banner

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.features.knockrequests.impl.list.KnockRequestsListState
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.architecture.Presenter
import ua.tubody.messenger.R

/**
 * Draws, above a room's timeline, how many people ask to join the room, with the way to the list
 * of requests; nothing when there are none. [presenter] gives the room's requests to join.
 */
class DefaultKnockRequestsBannerRenderer(private val presenter: Presenter<*>) {
    @Composable
    fun View(modifier: Modifier, onViewRequestsClick: () -> Unit) {
        val state = presenter.present() as? KnockRequestsListState ?: return
        val requests = (state.requests as? AsyncData.Success)?.data.orEmpty()
        if (requests.isEmpty()) return
        Row(modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                pluralStringResource(R.plurals.screen_room_multiple_knock_requests_title, requests.size, requests.size),
                Modifier.weight(1f),
            )
            TextButton(onClick = onViewRequestsClick) { Text(stringResource(R.string.screen_room_knock_requests_view_all)) }
        }
    }
}
