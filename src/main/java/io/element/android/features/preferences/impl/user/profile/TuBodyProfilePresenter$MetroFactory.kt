package io.element.android.features.preferences.impl.user.profile

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.libraries.androidutils.file.DefaultTemporaryUriDeleter
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.mediapickers.impl.DefaultPickerProvider
import io.element.android.libraries.mediaupload.impl.AndroidMediaPreProcessor
import io.element.android.libraries.mediaupload.impl.DefaultMediaOptimizationConfigProvider
import io.element.android.libraries.permissions.impl.DefaultPermissionsPresenter
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.push.impl.notifications.channels.DefaultNotificationChannels
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider

/**
 * The graph's factory of six dependencies under the profile presenter's name; each call builds a
 * new object from what the providers give. The minifier merged the profile presenter's factory
 * with the notification channels' (the app graph builds that one from the notification manager,
 * strings, context, enterprise service, app preferences and dispatchers); the first dependency
 * tells them apart. Only the profile presenter's class exists yet: another binding fails with an
 * [IllegalStateException] naming what it got.
 */
class `TuBodyProfilePresenter$MetroFactory`(
    @JvmField val first: Provider<*>,
    @JvmField val second: Provider<*>,
    @JvmField val third: Provider<*>,
    @JvmField val fourth: Provider<*>,
    @JvmField val fifth: Provider<*>,
    @JvmField val sixth: Provider<*>,
) : Factory<Any> {
    override fun invoke(): Any = when (val matrixClient = first()) {
        is RustMatrixClient -> TuBodyProfilePresenter(
            matrixClient = matrixClient,
            mediaPickerProvider = second() as DefaultPickerProvider,
            mediaPreProcessor = third() as AndroidMediaPreProcessor,
            temporaryUriDeleter = fourth() as DefaultTemporaryUriDeleter,
            mediaOptimizationConfigProvider = fifth() as DefaultMediaOptimizationConfigProvider,
            permissionsPresenterFactory = sixth() as DefaultPermissionsPresenter.Factory,
        )
        // The app graph's other use: the notification channels (manager, strings, context,
        // enterprise, app preferences, dispatchers).
        is NotificationManagerCompat -> DefaultNotificationChannels(
            notificationManager = matrixClient,
            stringProvider = second() as AndroidStringProvider,
            context = third() as Context,
            enterpriseService = fourth() as DefaultEnterpriseService,
            appPreferencesStore = fifth() as DefaultAppPreferencesStore,
            dispatchers = sixth() as CoroutineDispatchers,
        )
        else -> error("TuBodyProfilePresenter.MetroFactory: no binding from ${matrixClient?.javaClass?.name} is written yet")
    }

    companion object {
        fun create(
            first: Provider<*>,
            second: Provider<*>,
            third: Provider<*>,
            fourth: Provider<*>,
            fifth: Provider<*>,
            sixth: Provider<*>,
        ) = `TuBodyProfilePresenter$MetroFactory`(first, second, third, fourth, fifth, sixth)
    }
}
