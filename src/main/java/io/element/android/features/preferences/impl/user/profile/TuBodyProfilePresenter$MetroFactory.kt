package io.element.android.features.preferences.impl.user.profile

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.androidutils.file.DefaultTemporaryUriDeleter
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.mediapickers.impl.DefaultPickerProvider
import io.element.android.libraries.mediaupload.impl.AndroidMediaPreProcessor
import io.element.android.libraries.mediaupload.impl.DefaultMediaOptimizationConfigProvider
import io.element.android.libraries.permissions.impl.DefaultPermissionsPresenter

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
