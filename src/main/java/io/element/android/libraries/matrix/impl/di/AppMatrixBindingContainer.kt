package io.element.android.libraries.matrix.impl.di

import androidx.lifecycle.ProcessLifecycleOwner
import dev.zacsweers.metro.internal.Factory
import org.gallarel.rustcomponents.sdk.RequestConfig

/**
 * The SDK-side bindings of the app graph.
 */
object AppMatrixBindingContainer {
    /**
     * One factory class for two bindings, told apart by [classId]: [INSTANCE] gives the request
     * config of the SDK's HTTP client (every limit left to the SDK's defaults), `INSTANCE$1` the
     * process lifecycle owner.
     */
    class ProvideRequestConfigMetroFactory private constructor(private val classId: Int) : Factory<Any> {
        override fun invoke(): Any = when (classId) {
            0 -> RequestConfig(retryLimit = null, timeout = null, maxConcurrentRequests = null, maxRetryTime = null)
            else -> ProcessLifecycleOwner.get()
        }

        companion object {
            @JvmField val INSTANCE = ProvideRequestConfigMetroFactory(0)
            @JvmField val `INSTANCE$1` = ProvideRequestConfigMetroFactory(1)
        }
    }
}
