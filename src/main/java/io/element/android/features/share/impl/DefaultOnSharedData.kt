package io.element.android.features.share.impl

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory

/**
 * Told when content shared into the app was sent (the share flow is not written yet, so nothing
 * calls it); the graph also names its shared factory.
 */
class DefaultOnSharedData {
    /**
     * Shared factory of two-dependency bindings, selected by class id: 26 is the app preferences
     * store (build meta, preferences data store factory); the others are not written yet.
     */
    class MetroFactory private constructor(
        private val first: Provider<*>,
        private val second: Provider<*>,
        @Suppress("unused") private val third: Provider<*>?,
        private val classId: Int,
    ) : Factory<Any> {
        constructor(first: Provider<*>, second: Provider<*>, classId: Int) : this(first, second, null, classId)

        /** The three-provider form (build meta, current call service, analytics) of the call widget's settings. */
        constructor(first: Provider<*>, second: Provider<*>, third: Provider<*>) : this(first, second, third, CALL_WIDGET_SETTINGS)

        override fun invoke(): Any = when (classId) {
            26 -> DefaultAppPreferencesStore(first.invoke() as BuildMeta, second.invoke() as DefaultPreferencesDataStoreFactory)
            else -> error("No binding of class id $classId is written yet")
        }

        private companion object {
            const val CALL_WIDGET_SETTINGS = -1
        }
    }
}
