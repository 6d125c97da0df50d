package io.element.android.libraries.tubodymail

import android.content.Context
import coil3.ImageLoader
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.Factory
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.features.share.impl.DefaultOnSharedData
import io.element.android.libraries.androidutils.filesize.AndroidFileSizeFormatter
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore

/**
 * Builds one of two objects depending on variant. The constructor parameter names fit variant 0;
 * in the other variant the third and fourth providers carry different types.
 */
class DefaultTuBodyMailRepositoryMetroFactory(
    private val context: InstanceFactory<*>,
    private val matrixClient: InstanceFactory<*>,
    private val sessionStore: Provider<*>,
    private val dispatchers: Provider<*>,
    private val variant: Int,
) : Factory<Any> {
    /**
     * Every provider is invoked on each call, so each invoke builds a new object unless the
     * provider itself caches.
     */
    override fun invoke(): Any {
        return when (variant) {
            0 -> {
                val context = this.context.invoke() as Context
                val matrixClient = this.matrixClient.invoke() as RustMatrixClient
                val databaseSessionStore = sessionStore.invoke() as DatabaseSessionStore
                val coroutineDispatchers = dispatchers.invoke() as CoroutineDispatchers
                return DefaultTuBodyMailRepository(
                    context,
                    matrixClient,
                    databaseSessionStore,
                    coroutineDispatchers,
                )
            }
            else -> {
                // In this variant the third and fourth providers supply the dispatchers and the size formatter.
                val context = this.context.invoke() as Context
                val matrixClient = this.matrixClient.invoke() as RustMatrixClient
                // These casts throw ClassCastException if the providers were passed in the order
                // variant 0 expects.
                val coroutineDispatchers = sessionStore.invoke() as CoroutineDispatchers
                val fileSizeFormatter = dispatchers.invoke() as AndroidFileSizeFormatter
                return ImageLoader.Builder(context, matrixClient, coroutineDispatchers, fileSizeFormatter)
            }
        }
    }

    companion object {
        @JvmStatic
        fun create(
            context: InstanceFactory<*>,
            matrixClient: InstanceFactory<*>,
            dispatchers: DoubleCheck<*>,
            fileSizeFormatter: DefaultOnSharedData.MetroFactory,
        ): DefaultTuBodyMailRepositoryMetroFactory {
            // Always selects variant 1, putting dispatchers in the third slot and
            // fileSizeFormatter in the fourth.
            return DefaultTuBodyMailRepositoryMetroFactory(context, matrixClient, dispatchers, fileSizeFormatter, 1)
        }
    }
}
