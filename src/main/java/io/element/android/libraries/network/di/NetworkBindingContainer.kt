package io.element.android.libraries.network.di

import dev.zacsweers.metro.internal.Factory
import okhttp3.logging.HttpLoggingInterceptor

/**
 * The network bindings of the app graph.
 */
object NetworkBindingContainer {
    /**
     * The base HTTP logging interceptor, at level NONE.
     */
    class ProvidesHttpLoggingInterceptorMetroFactory private constructor() : Factory<Any> {
        override fun invoke(): Any = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE }

        companion object {
            @JvmField val INSTANCE = ProvidesHttpLoggingInterceptorMetroFactory()
        }
    }
}
