package io.element.android.features.ftue.impl.notifications

import android.Manifest
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.permissions.api.PermissionsEvent
import io.element.android.libraries.permissions.api.PermissionsState
import io.element.android.libraries.permissions.impl.DefaultPermissionStateProvider
import io.element.android.libraries.permissions.impl.DefaultPermissionsPresenter
import io.element.android.services.toolbox.api.sdk.BuildVersionSdkIntProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Asks for the notification permission during the first run. Below Android 13 there is no
 * runtime permission, so Continue goes straight on. Whatever the user answers, the permission is
 * recorded as asked, so the first run does not ask again, and [callback] is told.
 */
class NotificationsOptInPresenter(
    permissionsPresenterFactory: DefaultPermissionsPresenter.Factory,
    private val callback: NotificationsOptInNode.Callback,
    private val appCoroutineScope: CoroutineScope,
    private val permissionStateProvider: DefaultPermissionStateProvider,
    private val buildVersionSdkIntProvider: BuildVersionSdkIntProvider,
) : Presenter<NotificationsOptInState> {
    /** Builds the presenter for one opt-in screen, with the callback of its node. */
    interface Factory {
        fun create(callback: NotificationsOptInNode.Callback): NotificationsOptInPresenter

        /** The graph's form of the factory (its class is `NotificationsOptInPresenter$Factory$Impl`). */
        typealias Impl = `NotificationsOptInPresenter$Factory$Impl`
    }

    /** What builds the presenter from the graph's providers (class `NotificationsOptInPresenter$MetroFactory`). */
    typealias MetroFactory = `NotificationsOptInPresenter$MetroFactory`

    private val postNotificationPermissionsPresenter: Presenter<PermissionsState>? =
        if (buildVersionSdkIntProvider.get() >= 33) {
            permissionsPresenterFactory.create(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            null
        }

    @Composable
    override fun present(): NotificationsOptInState {
        val permissionState = postNotificationPermissionsPresenter?.present()
            ?: PermissionsState(
                permissionGranted = true,
                shouldShowRationale = false,
                eventSink = {},
            )

        val permissionRequested = remember { mutableStateOf(false) }

        // Once the system answered (granted now), the step is over.
        LaunchedEffect(permissionState.permissionGranted) {
            if (postNotificationPermissionsPresenter != null && permissionState.permissionGranted) {
                finish()
            }
        }

        return NotificationsOptInState(
            notificationsPermissionState = permissionState,
            eventSink = { event ->
                when (event) {
                    NotificationsOptInEvents.ContinueClicked -> {
                        if (postNotificationPermissionsPresenter == null || permissionState.permissionGranted || permissionRequested.value) {
                            finish()
                        } else {
                            permissionRequested.value = true
                            permissionState.eventSink(PermissionsEvent.RequestPermissions)
                        }
                    }
                    NotificationsOptInEvents.NotNowClicked -> finish()
                }
            },
        )
    }

    private fun finish() {
        appCoroutineScope.launch {
            permissionStateProvider.setPermissionAsked(Manifest.permission.POST_NOTIFICATIONS, true)
            callback.onNotificationsOptInFinished()
        }
    }
}
