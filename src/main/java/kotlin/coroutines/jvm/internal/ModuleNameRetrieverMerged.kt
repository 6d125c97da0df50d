package kotlin.coroutines.jvm.internal

/**
 * Holder of the three-slot class that the minifier merged under stdlib's
 * `ModuleNameRetriever.Cache` (whose own class stays the library's; callers import this one under
 * that name).
 */
object ModuleNameRetrieverMerged {
    /**
     * Three values kept by position. As a generated factory, each slot holds the provider of one
     * dependency of the product, and the assisted factory that receives it reads the slots when it
     * builds (a permissions presenter: permission store, permission state, permission actions; the
     * share presenter: app scope, session cache, intent resolver). The slot names say nothing of
     * what they hold.
     */
    class Cache(
        @JvmField val getModuleMethod: Any?,
        @JvmField val getDescriptorMethod: Any?,
        @JvmField val nameMethod: Any?,
    ) {
        companion object {
            // Typed Any: classes of kotlin.* packages are shared by every Robolectric sandbox (never
            // loaded again per sandbox), so their signatures must name no app or library class.
            @JvmStatic
            fun create(first: Any?, second: Any?, third: Any?): Cache = Cache(first, second, third)
        }
    }
}
