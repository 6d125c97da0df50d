/*
 * Adapts the mail area's overview load to a suspending effect that takes a coroutine scope. The
 * active flag, the client and the state holders go into one loader, built when this object is
 * made.
 */
package io.element.android.features.preferences.impl.admin.mail

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import io.element.android.libraries.tubodymail.TuBodyJmapClient
import io.element.android.libraries.tubodymail.TuBodyMailAdminOverview
import kotlinx.coroutines.CoroutineScope

/** The admin mail area's load, run as the presenter's effect: [AdminMailOverviewLoader.load]. */
class `AdminMailPresenter$present$1$1`(
    isActive: Boolean,
    client: TuBodyJmapClient,
    searchQuery: State<String>,
    isLoading: MutableState<Boolean>,
    overview: MutableState<TuBodyMailAdminOverview?>,
    errorMessage: MutableState<String?>,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    private val loader = AdminMailOverviewLoader(isActive, client, searchQuery, isLoading, overview, errorMessage)

    /**
     * Each invocation runs load again on that same loader and its holders, and the scope argument
     * is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) = loader.load()
}
