/*
 * Exposes the stored message text size as state and writes new sizes back. The page reads the
 * preference flow, and a SetTextSize event edits the same preference key, which the flow then
 * emits again.
 */
package io.element.android.features.preferences.impl.messagetextsize

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.datastore.preferences.core.edit
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.preferences.api.store.MessageTextSize
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.messageTextSizeKey
import kotlinx.coroutines.launch

/** The text size of messages, read from and written to the app preferences (default 16 sp). */
class MessageTextSizePresenter(
    private val appPreferencesStore: DefaultAppPreferencesStore,
) : Presenter<MessageTextSizeState> {
    @Composable
    override fun present(): MessageTextSizeState {
        // Writes run in this composition's scope, so a write still in progress is cancelled if the
        // page leaves the composition.
        val scope = rememberCoroutineScope()
        // Until the store's first value arrives, the page shows DEFAULT_SIZE.
        val textSize by remember { appPreferencesStore.getMessageTextSizeFlow() }.collectAsState(initial = DEFAULT_SIZE)
        return MessageTextSizeState(
            textSize = textSize,
            eventSink = { event ->
                when (event) {
                    is MessageTextSizeEvent.SetTextSize -> scope.launch {
                        // Out-of-range sizes are clamped, not refused: anything above the last
                        // value of MessageTextSize.range is stored as that last value.
                        val size = event.size.coerceIn(MessageTextSize.range)
                        appPreferencesStore.store.edit { it[messageTextSizeKey] = size }
                    }
                }
            },
        )
    }

    companion object {
        const val DEFAULT_SIZE = 16
    }
}
