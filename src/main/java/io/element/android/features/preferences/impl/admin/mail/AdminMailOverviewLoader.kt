package io.element.android.features.preferences.impl.admin.mail

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import io.element.android.libraries.tubodymail.DefaultTuBodyMailRepository
import io.element.android.libraries.tubodymail.TuBodyJmapClient
import io.element.android.libraries.tubodymail.TuBodyMailAdminOverview
import kotlinx.coroutines.delay
import timber.log.Timber

internal class AdminMailOverviewLoader(
    private val isActive: Boolean,
    private val client: TuBodyJmapClient,
    private val searchQuery: State<String>,
    private val isLoading: MutableState<Boolean>,
    private val overview: MutableState<TuBodyMailAdminOverview?>,
    private val errorMessage: MutableState<String?>,
) {
    /**
     * Does nothing when inactive. A non-blank query waits 250 ms before fetching; a blank one
     * fetches at once.
     */
    suspend fun load() {
        if (!isActive) return
        // Debounce while the user is typing a search query
        if (searchQuery.value.isNotBlank()) delay(250)
        isLoading.value = true
        // A load clears any earlier error as it starts, so an error that comes while it runs stays.
        errorMessage.value = null
        (client.sessionCache as DefaultTuBodyMailRepository).adminOverview(searchQuery.value)
            .onSuccess { result ->
                overview.value = result
                // Failure keeps the last overview in place.
            }
            .onFailure { error ->
                Timber.w("TuBody Mail admin call failed: ${error.javaClass.simpleName}")
                // Fallback text used when the error has no message.
                errorMessage.value = error.message
                    ?: "Не удалось загрузить данные TuBody Mail"
            }
        isLoading.value = false
    }
}
