package io.element.android.libraries.matrixmedia.impl

import android.content.Context
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.tubodymail.TuBodyJmapClient
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStoreFactory
import okhttp3.OkHttpClient

/**
 * One factory type for two bindings of the app graph, told apart by [classId]; every call makes
 * a new object (the graph memoizes both):
 * - 0: the image loader factory ([TuBodyJmapClient.newImageLoader]) from the context and the OkHttp client's provider;
 * - 1: the per-session preference store factory from the context (the session observer given
 *   in the second slot is not read: the store factory keeps a session's stores for the app's life).
 */
class `DefaultImageLoaderFactory$MetroFactory`(
    @JvmField val context: Provider<*>,
    @JvmField val second: Provider<*>,
    @JvmField val classId: Int,
) : Factory<Any> {
    override fun invoke(): Any = when (classId) {
        0 -> TuBodyJmapClient(context() as Context, second as DoubleCheck<OkHttpClient>)
        else -> DefaultSessionPreferencesStoreFactory(DefaultPreferencesDataStoreFactory(context() as Context))
    }
}
