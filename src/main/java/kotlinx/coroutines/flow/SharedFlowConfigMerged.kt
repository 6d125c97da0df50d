package kotlinx.coroutines.flow

import dagger.internal.Provider

/**
 * The provider role of the class that the minifier merged under `kotlinx.coroutines.flow.SharedFlowConfig`
 * (the first-commit `SharedFlowConfig.java` stays out of the build: besides this role it reads private
 * classes of the camera library's generated component). The home flow's factory builds it, with the
 * camera library's app and camera components, the factory itself and an [index], in the constructor
 * that the camera library's own generated code calls: there it provided, by [index], the parts of
 * the camera's use-case graph. Here the camera library ships its own generated component, which
 * never reaches this class, so no part is provided from it.
 */
class SharedFlowConfigMerged(
    @JvmField val appComponent: Any,
    @JvmField val cameraComponent: Any,
    @JvmField val factory: Any,
    @JvmField val index: Int,
) : Provider<Any?> {
    override fun get(): Any? =
        throw UnsupportedOperationException("The camera library's own component provides use-case camera part $index")
}
