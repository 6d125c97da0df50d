package retrofit2

/**
 * The slot class that the minifier merged under retrofit's `Retrofit` (whose own class stays the
 * library's; callers import this one under that name). It keeps up to six values in the fields
 * named after the library's, filled by the graph after construction (the Firebase new-installation
 * handler: pusher subscriber, session store, push store factory, client provider, Firebase store,
 * gateway provider), or a name and a handle id.
 */
class RetrofitMerged() {
    @JvmField var serviceMethodCache: Any? = null
    @JvmField var callFactory: Any? = null
    @JvmField var baseUrl: Any? = null
    @JvmField var converterFactories: Any? = null
    @JvmField var callAdapterFactories: Any? = null
    @JvmField var callbackExecutor: Any? = null

    constructor(name: Any?, handle: Any?) : this() {
        serviceMethodCache = name
        callFactory = handle
    }
}
