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
    class MetroFactory(
        private val first: Provider<*>,
        private val second: Provider<*>,
        private val classId: Int,
    ) : Factory<Any> {
        override fun invoke(): Any = when (classId) {
            26 -> DefaultAppPreferencesStore(first.invoke() as BuildMeta, second.invoke() as DefaultPreferencesDataStoreFactory)
            else -> error("No binding of class id $classId is written yet")
        }
    }
}
