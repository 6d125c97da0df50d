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

    /** The graph's six-provider form: the slots in order (a node's or presenter's factory reads them). */
    constructor(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?) : this(p1, p2) {
        baseUrl = p3
        converterFactories = p4
        callAdapterFactories = p5
        callbackExecutor = p6
    }

    companion object {
        @JvmStatic
        fun create(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?): RetrofitMerged =
            RetrofitMerged(p1, p2, p3, p4, p5, p6)
    }
}
