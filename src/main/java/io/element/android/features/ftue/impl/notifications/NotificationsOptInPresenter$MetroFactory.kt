/*
 * Holds four untyped providers and builds a new presenter on each invoke. Each provider's value is
 * cast to the type the presenter takes, so a provider of another type throws ClassCastException at
 * invoke, not at construction. The callback is the only argument that does not come from the
 * graph.
 */
package io.element.android.features.ftue.impl.notifications

import dev.zacsweers.metro.Provider
import io.element.android.libraries.permissions.impl.DefaultPermissionStateProvider
import io.element.android.libraries.permissions.impl.DefaultPermissionsPresenter
import io.element.android.services.toolbox.api.sdk.BuildVersionSdkIntProvider
import kotlinx.coroutines.CoroutineScope

/**
 * Builds [NotificationsOptInPresenter] from the graph's providers (in the order the graph passes
 * them: permissions presenter factory, app scope, permission state, SDK level) and the node's
 * callback. Each [invoke] reads the providers again.
 */
class `NotificationsOptInPresenter$MetroFactory`(
    @JvmField val permissionsPresenterFactory: Provider<*>,
    @JvmField val appCoroutineScope: Provider<*>,
    @JvmField val permissionStateProvider: Provider<*>,
    @JvmField val buildVersionSdkIntProvider: Provider<*>,
) {
    /**
     * The presenter takes the callback second, between the permissions factory and the app scope,
     * though it is not one of the held providers.
     */
    fun invoke(callback: NotificationsOptInNode.Callback): NotificationsOptInPresenter =
        NotificationsOptInPresenter(
            permissionsPresenterFactory.invoke() as DefaultPermissionsPresenter.Factory,
            callback,
            appCoroutineScope.invoke() as CoroutineScope,
            permissionStateProvider.invoke() as DefaultPermissionStateProvider,
            buildVersionSdkIntProvider.invoke() as BuildVersionSdkIntProvider,
        )

    companion object {
        // JvmStatic exposes create as a static method on the class. It does the same as the
        // constructor, with the same argument order.
        @JvmStatic
        fun create(
            permissionsPresenterFactory: Provider<*>,
            appCoroutineScope: Provider<*>,
            permissionStateProvider: Provider<*>,
            buildVersionSdkIntProvider: Provider<*>,
        ): `NotificationsOptInPresenter$MetroFactory` = `NotificationsOptInPresenter$MetroFactory`(
            permissionsPresenterFactory,
            appCoroutineScope,
            permissionStateProvider,
            buildVersionSdkIntProvider,
        )
    }
}
