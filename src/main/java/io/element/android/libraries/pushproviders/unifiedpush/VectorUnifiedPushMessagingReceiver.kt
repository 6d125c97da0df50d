/*
 * Receives distributor broadcasts. Each broadcast first injects the fields from the app graph,
 * then lets the library's receiver dispatch to the callbacks. A push is parsed and handed to the
 * push handler. For a new endpoint, the gateway is resolved and the pusher registered; on success
 * the endpoint and gateway are stored and the waiting registration is released. A dropped
 * registration removes the pusher and may register again. Suspending work runs in the injected
 * coroutine scope after the callback has returned.
 */
package io.element.android.libraries.pushproviders.unifiedpush

import android.content.Context
import android.content.Intent
import coil3.ComponentRegistryMerged.Builder as RemovedGatewayHandlerSlots
import io.element.android.libraries.push.impl.DefaultPushService
import io.element.android.libraries.push.impl.DefaultPusherSubscriber
import io.element.android.libraries.push.api.push.FetchPushForegroundServiceManager
import io.element.android.libraries.push.impl.push.DefaultPushHandler
import io.element.android.libraries.pushproviders.api.PushSource
import io.element.android.libraries.pushproviders.unifiedpush.registration.EndpointRegistrationHandler
import io.element.android.libraries.pushproviders.unifiedpush.registration.RegistrationResult
import io.element.android.libraries.pushstore.impl.DefaultUserPushStoreFactory
import io.element.android.libraries.pushstore.impl.clientsecret.DefaultPushClientSecret
import kotlin.reflect.jvm.internal.CreateKCallableVisitorMerged as PushParserSlot
import okhttp3.DispatcherMerged as NewGatewayHandlerSlots
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.unifiedpush.android.connector.FailedReason
import org.unifiedpush.android.connector.MessagingReceiver
import org.unifiedpush.android.connector.data.PushEndpoint
import org.unifiedpush.android.connector.data.PushMessage
import timber.log.Timber
import io.element.android.x.di.AppGraph.Impl
import okio.SegmentedByteStringMerged as _SegmentedByteString

/**
 * Receives what a distributor app sends: pushes (handled like vendor pushes), new endpoints (the
 * session's pusher is registered with the endpoint and the gateway found for it) and dropped
 * registrations. The instance of each call is the push client secret of a session. The app graph
 * injects its fields; the parser and the two gateway handlers come as the slot holders it builds
 * (the handlers' dependencies by position), from which the handlers are made here.
 */
class VectorUnifiedPushMessagingReceiver : MessagingReceiver() {
    lateinit var pushParser: PushParserSlot
    lateinit var pushHandler: DefaultPushHandler
    lateinit var unifiedPushStore: SharedPreferencesUnifiedPushStore
    lateinit var unifiedPushGatewayResolver: DefaultUnifiedPushGatewayResolver
    lateinit var unifiedPushGatewayUrlResolver: UnifiedPushGatewayUrlResolver
    /**
     * Its executorServiceOrNull, readyAsyncCalls and runningAsyncCalls are cast, in that order, to
     * the pusher subscriber, user push store factory and client secret of
     * UnifiedPushNewGatewayHandler.
     */
    lateinit var newGatewayHandler: NewGatewayHandlerSlots
    /**
     * Its interceptors, mappers, lazyFetcherFactories and lazyDecoderFactories are cast, in that
     * order, to the four constructor arguments of UnifiedPushRemovedGatewayHandler.
     */
    lateinit var removedGatewayHandler: RemovedGatewayHandlerSlots
    /**
     * This is the handler the register use case waits on for a result carrying its client secret.
     */
    lateinit var endpointRegistrationHandler: EndpointRegistrationHandler
    lateinit var fetchPushForegroundServiceManager: FetchPushForegroundServiceManager
    lateinit var coroutineScope: CoroutineScope

    override fun onReceive(context: Context, intent: Intent) {
        (_SegmentedByteString.bindings(context, Impl::class.java) as Impl).inject(this)
        // Injection has to come first, because the library calls the callbacks below from here and
        // they read the lateinit fields.
        super.onReceive(context, intent)
    }

    override fun onMessage(context: Context, message: PushMessage, instance: String) {
        // A body that is not JSON with a notification object gives null. The push is then only
        // logged and dropped, and no foreground service is started.
        val pushData = UnifiedPushParser().parse(message.content, instance) ?: return Unit.also { Timber.w("Invalid distributor push") }
        // Its result is passed to the push handler as the high-priority flag.
        val highPriority = fetchPushForegroundServiceManager.start()
        coroutineScope.launch { pushHandler.handle(pushData, PushSource.UnifiedPush, highPriority) }
    }

    override fun onNewEndpoint(context: Context, endpoint: PushEndpoint, instance: String) {
        // Delegates to the suspending overload with the endpoint URL; the instance is the
        // session's client secret.
        coroutineScope.launch { onNewEndpoint(endpoint.url, instance) }
    }

    /** Registers the pusher for [endpoint]; true when done. */
    suspend fun onNewEndpoint(endpoint: String, instance: String): Boolean {
        val gateway = unifiedPushGatewayUrlResolver.resolve(unifiedPushGatewayResolver.getGateway(endpoint), instance)
        // A new handler is built on each call from the holder's values.
        val handler = UnifiedPushNewGatewayHandler(
            newGatewayHandler.executorServiceOrNull as DefaultPusherSubscriber,
            newGatewayHandler.readyAsyncCalls as DefaultUserPushStoreFactory,
            newGatewayHandler.runningAsyncCalls as DefaultPushClientSecret,
        )
        val result = handler.handle(endpoint, gateway, instance)
        // Values are stored only once the pusher is registered, so the push config and a later
        // unregister see registered values only. registrationDone then releases the register use
        // case waiting on this client secret.
        result.onSuccess {
            unifiedPushStore.storeUpEndpoint(instance, endpoint)
            unifiedPushStore.storePushGateway(instance, gateway)
            endpointRegistrationHandler.registrationDone(RegistrationResult(instance))
        }.onFailure { Timber.w(it, "Pusher registration for a new endpoint failed") }
        // True only when the pusher registration succeeded; a failure is logged, not rethrown.
        return result.isSuccess
    }

    /**
     * This only logs, so nothing is emitted and the register use case's wait ends by its 30 s
     * timeout unless an endpoint still arrives.
     */
    override fun onRegistrationFailed(context: Context, reason: FailedReason, instance: String) {
        Timber.w("Distributor registration failed: $reason")
    }

    override fun onUnregistered(context: Context, instance: String) {
        val handler = UnifiedPushRemovedGatewayHandler(
            removedGatewayHandler.interceptors as DefaultUnregisterUnifiedPushUseCase,
            removedGatewayHandler.mappers as DefaultPushClientSecret,
            removedGatewayHandler.lazyFetcherFactories as DefaultPushService,
            removedGatewayHandler.lazyDecoderFactories as UnifiedPushRemovedGatewayThrottler,
        )
        // Removal and re-registration run in the scope; the result is not checked here.
        coroutineScope.launch { handler.handle(instance) }
    }
}
