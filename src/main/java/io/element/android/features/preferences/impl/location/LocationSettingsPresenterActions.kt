package io.element.android.features.preferences.impl.location

import android.content.Context
import androidx.compose.runtime.ProduceStateScope
import io.element.android.libraries.androidutils.system.openAppSettingsPage
import kotlinx.coroutines.launch

/**
 * What the location settings presenter remembers (the minifier had merged these into other
 * classes' lambdas): the producer of the stored live location distance, and the writer of a newly
 * chosen one, which runs in the session's scope so that leaving the screen does not cancel it;
 * and, for the node, the opening of the app's system settings page (where location is allowed).
 */
object LocationSettingsPresenterActions {
    @JvmStatic
    fun distanceProducer(presenter: LocationSettingsPresenter): suspend ProduceStateScope<Int>.() -> Unit = {
        presenter.appPreferencesStore.getLiveLocationMinimumDistanceUpdateFlow().collect { value = it }
    }

    @JvmStatic
    fun onDistanceChange(presenter: LocationSettingsPresenter): (Int) -> Unit = { meters ->
        presenter.sessionCoroutineScope.launch { presenter.appPreferencesStore.setLiveLocationMinimumDistanceUpdate(meters) }
    }

    @JvmStatic
    fun openAppSettingsPage(context: Context): () -> Unit = { context.openAppSettingsPage() }
}
