package coil3

import dev.zacsweers.metro.Provider

/**
 * Holder of the slot class that the minifier merged under coil's `ComponentRegistry.Builder`
 * (whose own class stays the library's; callers import this one under that name).
 */
object ComponentRegistryMerged {
    /**
     * Four or five values kept by position, in the fields named after the library's. As a
     * generated factory each slot holds the provider of one dependency, read by the assisted
     * factory that receives it; elsewhere the dependencies of a small handler (the UnifiedPush
     * removed-gateway handler: unregister use case, client secret, client provider, push service,
     * throttler). The slot names say nothing of what they hold.
     */
    class Builder(
        @JvmField val interceptors: Any?,
        @JvmField val mappers: Any?,
        @JvmField val keyers: Any?,
        @JvmField val lazyFetcherFactories: Any?,
        @JvmField val lazyDecoderFactories: Any?,
    ) {
        constructor(first: Any?, second: Any?, third: Any?, fourth: Any?) : this(first, second, third, fourth, null)

        companion object {
            @JvmStatic
            fun create(
                first: Provider<*>,
                second: Provider<*>,
                third: Provider<*>,
                fourth: Provider<*>,
                fifth: Provider<*>,
            ): Builder = Builder(first, second, third, fourth, fifth)
        }
    }
}
