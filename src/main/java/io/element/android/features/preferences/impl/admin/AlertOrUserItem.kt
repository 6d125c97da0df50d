/*
 * Builds the list items for the alerts and users sections from one untyped list. Each item is cast
 * at the given index, and a click on its card sends AdminPanelEvent.Open with it through the
 * state's event sink.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAlert
import io.element.android.libraries.matrix.api.admin.TuBodyAdminUser

// List items of the alerts and users sections; a click opens the entry.
internal class AlertOrUserItem(
    private val items: List<*>,
    private val state: AdminPanelState,
) {
    @Composable
    fun LazyItemScope.AlertItem(index: Int) {
      // The cast throws if this item is not an alert, so AlertItem needs a list of alerts and an
      // index in range.
      val alert = items[index] as TuBodyAdminAlert
      AlertCard(
          alert = alert,
          onClick = { state.eventSink(AdminPanelEvent.Open(target = alert)) },
      )
    }

    @Composable
    fun LazyItemScope.UserItem(index: Int) {
      // The same holds for users: a non-user item here throws.
      val user = items[index] as TuBodyAdminUser
      UserCard(
          user = user,
          onClick = { state.eventSink(AdminPanelEvent.Open(target = user)) },
      )
    }
  }
