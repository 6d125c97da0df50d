/*
 * Builds a transport-runtime dependency component from a stored Context. The context is wrapped as
 * a provider and fed to the providers for a metadata registry, a schema manager and an event
 * store. Those feed the wiring objects behind the final transport runtime provider. Most shared
 * providers are wrapped in DoubleCheck, so each caches its first instance for the life of the
 * component. A context must be present when build() runs.
 */
package androidx.biometric

import android.content.Context

import androidx.appcompat.widget.TooltipPopupMerged as TooltipPopup
import androidx.collection.internal.LockMerged as Lock

import coil3.ComponentRegistryMerged as ComponentRegistry
import coil3.ImageLoaderMerged as ImageLoader
import coil3.memory.MemoryCacheServiceMerged as MemoryCacheService
import coil3.svg.internal.AndroidSvgMerged as AndroidSvg

import com.caverock.androidsvg.SVG
import com.google.android.datatransport.runtime.DaggerTransportRuntimeComponent
import com.google.android.datatransport.runtime.ExecutionModule_ExecutorFactory
import com.google.android.datatransport.runtime.dagger.internal.DoubleCheck
import com.google.android.datatransport.runtime.dagger.internal.InstanceFactory
import com.google.android.gms.tasks.zzaaMerged as zzaa

class BiometricDefaultInjector {
    /**
     * Exposed as a plain Java field, so callers can set it after the no-arg constructor; build()
     * requires it to be non-null.
     */
    @JvmField
    var mContext: Context? = null

    // Mode 2 keeps the given context, any other mode stores its application context
    constructor(context: Context, mode: Int) {
        when (mode) {
            2 -> mContext = context
            else -> mContext = context.applicationContext
        }
    }

    /**
     * Leaves mContext null, so it must be assigned before build() or build() throws.
     */
    constructor()

    /**
     * Each call creates a fresh component, so the instances cached by DoubleCheck are shared
     * within one component but never across separate build() calls.
     */
    fun build(): DaggerTransportRuntimeComponent.TransportRuntimeComponentImpl {
        val context: Context? = mContext
        if (context == null) {
            // The message reads "android.content.Context must be set", from the class's canonical
            // name.
            throw java.lang.IllegalStateException(Context::class.java.canonicalName + " must be set")
        } else {
            val component = DaggerTransportRuntimeComponent.TransportRuntimeComponentImpl()
            component.executorProvider = DoubleCheck.provider(ExecutionModule_ExecutorFactory.InstanceHolder.INSTANCE)
            val contextFactory = InstanceFactory(context)
            // InstanceFactory hands back this same context instance on every request; later steps
            // read it back through this field.
            component.setApplicationContextProvider = contextFactory
            val contextDependentFactory = zzaa(10, contextFactory)
            component.metadataBackendRegistryProvider =
                DoubleCheck.provider(AndroidSvg(6, contextFactory, contextDependentFactory))
            val applicationContextProvider = component.setApplicationContextProvider
            component.schemaManagerProvider = zzaa(11, applicationContextProvider)
            val contextScopedProvider = DoubleCheck.provider(MemoryCacheService(9, applicationContextProvider))
            val schemaManagerProvider = component.schemaManagerProvider
            // The event store is cached by DoubleCheck and passed several times below, so every
            // consumer in this component shares one store built from the schema manager and the
            // context-scoped provider.
            val eventStoreProvider = DoubleCheck.provider(AndroidSvg(7, schemaManagerProvider, contextScopedProvider))
            component.sQLiteEventStoreProvider = eventStoreProvider
            val lock = Lock(22)
            val contextProvider = component.setApplicationContextProvider
            // Unlike its neighbours, this provider is not wrapped in DoubleCheck.
            val storeWiring = SVG(contextProvider, eventStoreProvider, lock, 15)
            val executorProvider = component.executorProvider
            val metadataBackendRegistryProvider = component.metadataBackendRegistryProvider
            val registryBuilder = ComponentRegistry.Builder(
                executorProvider,
                metadataBackendRegistryProvider,
                storeWiring,
                eventStoreProvider,
                eventStoreProvider
            )
            val popup = TooltipPopup(
                contextProvider,
                metadataBackendRegistryProvider,
                eventStoreProvider,
                storeWiring,
                executorProvider,
                eventStoreProvider,
                eventStoreProvider
            )
            val loaderBuilder = ImageLoader.Builder(executorProvider, eventStoreProvider, storeWiring, eventStoreProvider)
            // DoubleCheck creates the runtime lazily on the first request, from the registry,
            // popup and loader wiring, and caches it for this component.
            component.transportRuntimeProvider =
                DoubleCheck.provider(SVG(registryBuilder, popup, loaderBuilder, 13))
            return component
        }
    }
}
