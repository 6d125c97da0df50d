/*
 * Connects Android entry points to their dependencies by reading the provider fields of
 * AppGraph.Impl. Fields hold either DoubleCheck providers, read through value, or factories called
 * through invoke, and every read is cast to the concrete type the receiving component declares.
 * Accessor methods hand one object to a caller. Each inject overload copies resolved dependencies
 * into the properties of one activity, receiver, service or the application, and some build
 * composite objects on the spot from several values or providers. All fields are lateinit, so
 * every one of them must be assigned before any accessor or inject method runs.
 */
package io.element.android.x.di

import androidx.compose.ui.autofill.PlatformAutofillManagerImpl
import dagger.internal.DelegateFactory
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.appnav.intent.IntentResolver.MetroFactory as IntentResolverMetroFactory
import io.element.android.appnav.room.RoomFlowNode.MetroFactory
import io.element.android.appnav.root.RootPresenter.MetroFactory as RootPresenterMetroFactory
import io.element.android.features.call.impl.DefaultElementCallEntryPoint
import io.element.android.features.call.impl.pip.PictureInPicturePresenter
import io.element.android.features.call.impl.receivers.DeclineCallBroadcastReceiver
import io.element.android.features.call.impl.ui.CallScreenPresenter.Factory.Impl as CallScreenPresenterFactoryImpl
import io.element.android.features.call.impl.ui.CallScreenPresenter.MetroFactory as CallScreenPresenterMetroFactory
import io.element.android.features.call.impl.ui.ElementCallActivity
import io.element.android.features.call.impl.ui.IncomingCallActivity
import io.element.android.features.call.impl.utils.DefaultActiveCallManager
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.forward.impl.DefaultForwardEntryPoint.MetroFactory as DefaultForwardEntryPointMetroFactory
import io.element.android.features.invite.impl.DefaultDeclineInvite.MetroFactory as DefaultDeclineInviteMetroFactory
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom.MetroFactory as DefaultKnockRoomMetroFactory
import io.element.android.features.location.impl.live.service.LiveLocationSharingCoordinator
import io.element.android.features.location.impl.live.service.LiveLocationSharingService
import io.element.android.features.lockscreen.impl.DefaultLockScreenService
import io.element.android.features.lockscreen.impl.unlock.PinUnlockPresenter.Factory.Impl as PinUnlockPresenterFactoryImpl
import io.element.android.features.lockscreen.impl.unlock.activity.PinUnlockActivity
import io.element.android.features.logout.impl.DefaultLogoutUseCase.MetroFactory as DefaultLogoutUseCaseMetroFactory
import io.element.android.features.rageshake.impl.crash.PreferencesCrashDataStore
import io.element.android.features.share.impl.DefaultOnSharedData.MetroFactory as DefaultOnSharedDataMetroFactory
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.audio.impl.DefaultAudioFocus
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarDispatcher
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.impl.mxc.DefaultMxcTools.MetroFactory as DefaultMxcToolsMetroFactory
import io.element.android.libraries.mediaupload.impl.VideoCompressor.MetroFactory as VideoCompressorMetroFactory
import io.element.android.libraries.oauth.impl.DefaultOAuthUrlParser.MetroFactory as DefaultOAuthUrlParserMetroFactory
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStoreFactory
import io.element.android.libraries.push.api.push.FetchPushForegroundServiceManager
import io.element.android.libraries.push.impl.DefaultPusherSubscriber
import io.element.android.libraries.push.impl.notifications.DefaultNotificationDrawerManager
import io.element.android.libraries.push.impl.notifications.NotificationActionIds
import io.element.android.libraries.push.impl.notifications.NotificationBroadcastReceiver
import io.element.android.libraries.push.impl.notifications.TestNotificationReceiver
import io.element.android.libraries.push.impl.push.DefaultOnNotifiableEventReceived
import io.element.android.libraries.push.impl.push.DefaultPushHandler
import io.element.android.libraries.push.impl.recovery.DefaultPushRecoveryHandler
import io.element.android.libraries.push.impl.recovery.PushRecoveryBroadcastReceiver
import io.element.android.libraries.push.impl.troubleshoot.NotificationClickHandler
import io.element.android.libraries.pushproviders.firebase.DefaultFirebaseGatewayProvider
import io.element.android.libraries.pushproviders.firebase.SharedPreferencesFirebaseStore
import io.element.android.libraries.pushproviders.firebase.VectorFirebaseMessagingService
import io.element.android.libraries.pushstore.impl.DefaultUserPushStoreFactory
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.services.appnavstate.impl.DefaultActiveRoomsHolder
import io.element.android.services.appnavstate.impl.DefaultActiveRoomsHolder.MetroFactory as DefaultActiveRoomsHolderMetroFactory
import io.element.android.services.appnavstate.impl.DefaultAppForegroundStateService
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import io.element.android.services.toolbox.impl.systemclock.DefaultSystemClock
import io.element.android.x.ElementXApplication
import io.element.android.x.info.DefaultApplicationInfoLogger
import io.element.android.x.info.DefaultApplicationInfoLogger.MetroFactory as DefaultApplicationInfoLoggerMetroFactory
import io.element.android.x.intent.DefaultIntentProvider.MetroFactory as DefaultIntentProviderMetroFactory
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider.MetroFactory as DefaultOAuthRedirectUrlProviderMetroFactory
import kotlin.reflect.jvm.internal.CreateKCallableVisitor
import kotlinx.coroutines.CoroutineScope
import okio.ByteString.Companion as ByteStringCompanion
import okio.Path.Companion as PathCompanion
import org.jsoup.safety.Cleaner
import org.maplibre.compose.map.MapStyleState
import retrofit2.Retrofit

/**
 * AppGraph itself declares no members; all behaviour lives in the nested Impl class.
 */
interface AppGraph {

    /**
     * Part of the AppGraph dependency graph implementation: the provider fields
     * (DoubleCheck ones hand out a single lazily built instance) and the inject
     * methods that fill Android components (activities, receivers, services and
     * the application) from them.
     */
    class Impl : NodeFactoriesBindings {
        /**
         * The application instance is passed straight into constructors in the
         * LiveLocationSharingService and ElementCallActivity injections. As a lateinit property it
         * throws UninitializedPropertyAccessException if it is read before assignment, so it must
         * be set before either of those inject calls.
         */
        internal lateinit var contextInstance: ElementXApplication
        /**
         * Most inject methods read this as the app-wide CoroutineScope. Because it is a
         * DoubleCheck, every receiver, service and activity injected here gets the same scope
         * object.
         */
        internal lateinit var providesAppCoroutineScopeProvider: DoubleCheck<*>
        internal lateinit var providesCoroutineDispatchersProvider: DoubleCheck<*>
        /**
         * Read with invoke() and cast to DefaultAppForegroundStateService when injecting the
         * location service. ElementCallActivity receives the provider itself, unresolved, inside
         * its presenter factory.
         */
        internal lateinit var providesAppForegroundStateServiceProvider: DefaultIntentProviderMetroFactory
        internal lateinit var databaseSessionStoreProvider: DoubleCheck<*>
        internal lateinit var defaultSessionPreferencesStoreFactoryProvider: DoubleCheck<*>
        internal lateinit var providesBuildMetaProvider: DoubleCheck<*>
        internal lateinit var defaultUserAgentProvider: DoubleCheck<*>
        internal lateinit var defaultEnterpriseServiceProvider: DefaultDeclineInviteMetroFactory
        internal lateinit var defaultFeatureFlagServiceProvider: DoubleCheck<*>
        internal lateinit var defaultSystemClockProvider: DefaultActiveRoomsHolderMetroFactory
        internal lateinit var androidStringProvider: DefaultOAuthRedirectUrlProviderMetroFactory
        /**
         * Cast to MatrixClientProvider when resolved. The notification and Firebase injections
         * read its value, while ElementCallActivity hands over the provider itself.
         */
        internal lateinit var matrixSessionCacheProvider: DoubleCheck<*>
        internal lateinit var defaultAppPreferencesStoreProvider: DefaultOnSharedDataMetroFactory
        internal lateinit var defaultBiometricAuthenticatorManagerProvider: DoubleCheck<*>
        internal lateinit var defaultPinCodeManagerProvider: DoubleCheck<*>
        internal lateinit var defaultLockScreenServiceProvider: DoubleCheck<*>
        internal lateinit var notificationActionIdsProvider: DefaultOAuthUrlParserMetroFactory
        internal lateinit var defaultNotificationDrawerManagerProvider: DoubleCheck<*>
        internal lateinit var defaultActiveCallManagerProvider: DoubleCheck<*>
        internal lateinit var defaultLanguageTagProvider: DefaultForwardEntryPointMetroFactory
        internal lateinit var defaultActiveRoomsHolderProvider: DoubleCheck<*>
        internal lateinit var defaultCallWidgetProvider: IntentResolverMetroFactory
        internal lateinit var widgetMessageSerializerProvider: DefaultKnockRoomMetroFactory
        internal lateinit var noopScreenTrackerProvider: DefaultMxcToolsMetroFactory
        internal lateinit var defaultElementCallEntryPointProvider: RootPresenterMetroFactory
        internal lateinit var liveLocationSharingCoordinatorProvider: DoubleCheck<*>
        /**
         * This field and defaultLogoutUseCaseProvider share one type, so the compiler cannot tell
         * them apart. The PinUnlockActivity factory takes this one fifth and the other third.
         */
        internal lateinit var pinUnlockHelperProvider: DefaultLogoutUseCaseMetroFactory
        internal lateinit var defaultLogoutUseCaseProvider: DefaultLogoutUseCaseMetroFactory
        internal lateinit var defaultOnNotifiableEventReceivedProvider: DefaultOnSharedDataMetroFactory
        internal lateinit var notificationClickHandlerProvider: DoubleCheck<*>
        internal lateinit var defaultUserPushStoreFactoryProvider: DoubleCheck<*>
        internal lateinit var defaultPusherSubscriberProvider: DoubleCheck<*>
        internal lateinit var defaultFirebaseGatewayProvider: DefaultOAuthUrlParserMetroFactory
        internal lateinit var sharedPreferencesFirebaseStoreProvider: DefaultOAuthUrlParserMetroFactory
        internal lateinit var defaultPushRecoveryHandlerProvider: DoubleCheck<*>
        internal lateinit var defaultFetchPushForegroundServiceManagerProvider: DoubleCheck<*>
        internal lateinit var defaultPushHandlerProvider: DoubleCheck<*>
        internal lateinit var defaultApplicationInfoLoggerProvider: DefaultApplicationInfoLoggerMetroFactory
        internal lateinit var preferencesCrashDataStoreProvider: VideoCompressorMetroFactory
        internal lateinit var rustTracingServiceProvider: VideoCompressorMetroFactory
        /**
         * Only snackbarDispatcher() reads this provider.
         */
        internal lateinit var providesSnackbarDispatcherProvider: DoubleCheck<*>

        /**
         * Builds a new CreateKCallableVisitor on every call around the single BuildMeta. For
         * example, two calls return two distinct visitors that share one BuildMeta. Whichever
         * reader of providesBuildMetaProvider runs first triggers the lazy build of BuildMeta.
         */
        fun platformService(): CreateKCallableVisitor {
            return CreateKCallableVisitor(providesBuildMetaProvider.value as BuildMeta)
        }

        /**
         * Calls the factory's invoke() on every call and caches nothing here, so whether callers
         * share one store depends on that factory.
         */
        fun preferencesCrashDataStore(): PreferencesCrashDataStore {
            return preferencesCrashDataStoreProvider.invoke() as PreferencesCrashDataStore
        }

        /**
         * Uses the same provider that the activity and service injections read for
         * appPreferencesStore, so every path to the store goes through one factory.
         */
        fun preferencesStore(): DefaultAppPreferencesStore {
            return defaultAppPreferencesStoreProvider.invoke() as DefaultAppPreferencesStore
        }

        /**
         * The first call builds the dispatcher. Later calls, and any other reader of the field,
         * get that same object.
         */
        fun snackbarDispatcher(): SnackbarDispatcher {
            return providesSnackbarDispatcherProvider.value as SnackbarDispatcher
        }

        /**
         * Casts the factory result to Cleaner, so a result of another type fails here with
         * ClassCastException rather than when the graph is set up.
         */
        fun tracingService(): Cleaner {
            return rustTracingServiceProvider.invoke() as Cleaner
        }

        /**
         * Fills seven properties in order. If a cast throws part way through, the properties after
         * it stay unassigned.
         */
        fun inject(activity: IncomingCallActivity) {
            activity.elementCallEntryPoint = defaultElementCallEntryPointProvider.invoke() as DefaultElementCallEntryPoint
            activity.activeCallManager = defaultActiveCallManagerProvider.value as DefaultActiveCallManager
            activity.appPreferencesStore = defaultAppPreferencesStoreProvider.invoke() as DefaultAppPreferencesStore
            activity.featureFlagService = defaultFeatureFlagServiceProvider.value as DefaultFeatureFlagService
            activity.enterpriseService = defaultEnterpriseServiceProvider.invoke() as DefaultEnterpriseService
            activity.buildMeta = providesBuildMetaProvider.value as BuildMeta
            activity.appCoroutineScope = providesAppCoroutineScopeProvider.value as CoroutineScope
        }

        /**
         * Builds a fresh presenter factory for each injected activity, so two PinUnlockActivity
         * instances never share one. The lock screen service and the other DoubleCheck values are
         * still shared between them.
         */
        fun inject(activity: PinUnlockActivity) {
            // Receives the five providers themselves rather than their values, so none of them is
            // resolved during injection. The arguments are positional and must keep create's
            // parameter order.
            val factory = MetroFactory.create(
                defaultPinCodeManagerProvider,
                defaultBiometricAuthenticatorManagerProvider,
                defaultLogoutUseCaseProvider,
                providesAppCoroutineScopeProvider,
                pinUnlockHelperProvider,
            )
            // Wraps the factory in PinUnlockPresenterFactoryImpl and then in an InstanceFactory,
            // whose invoke() returns the wrapped object at once. The activity therefore holds the
            // Impl object.
            activity.presenterFactory = InstanceFactory(PinUnlockPresenterFactoryImpl(factory)).invoke()
            activity.lockScreenService = defaultLockScreenServiceProvider.value as DefaultLockScreenService
            activity.appPreferencesStore = defaultAppPreferencesStoreProvider.invoke() as DefaultAppPreferencesStore
            activity.featureFlagService = defaultFeatureFlagServiceProvider.value as DefaultFeatureFlagService
            activity.enterpriseService = defaultEnterpriseServiceProvider.invoke() as DefaultEnterpriseService
            activity.buildMeta = providesBuildMetaProvider.value as BuildMeta
        }

        /**
         * Assigns one property, the application info logger, from its factory.
         */
        fun inject(application: ElementXApplication) {
            application.applicationInfoLogger = defaultApplicationInfoLoggerProvider.invoke() as DefaultApplicationInfoLogger
        }

        /**
         * Both values come from DoubleCheck providers, so this receiver shares the call manager
         * and the scope with IncomingCallActivity.
         */
        fun inject(receiver: DeclineCallBroadcastReceiver) {
            receiver.activeCallManager = defaultActiveCallManagerProvider.value as DefaultActiveCallManager
            receiver.appCoroutineScope = providesAppCoroutineScopeProvider.value as CoroutineScope
        }

        /**
         * Mixes shared values (coordinator, dispatchers, scope) with a notification creator that
         * is built on the spot.
         */
        fun inject(service: LiveLocationSharingService) {
            service.coordinator = liveLocationSharingCoordinatorProvider.value as LiveLocationSharingCoordinator
            val buildMeta = providesBuildMetaProvider.value as BuildMeta
            // Constructed here rather than drawn from a provider, so each service injection gets
            // its own notification creator, built from contextInstance and the shared BuildMeta.
            service.notificationCreator = PlatformAutofillManagerImpl(contextInstance, buildMeta)
            service.appPreferencesStore = defaultAppPreferencesStoreProvider.invoke() as DefaultAppPreferencesStore
            service.appForegroundStateService = providesAppForegroundStateServiceProvider.invoke() as DefaultAppForegroundStateService
            service.coroutineDispatchers = providesCoroutineDispatchersProvider.value as CoroutineDispatchers
            service.appCoroutineScope = providesAppCoroutineScopeProvider.value as CoroutineScope
        }

        /**
         * Resolves ten dependencies into local values only to feed them, in order, into one
         * MapStyleState handler that the receiver keeps.
         */
        fun inject(receiver: NotificationBroadcastReceiver) {
            val appCoroutineScope = providesAppCoroutineScopeProvider.value as CoroutineScope
            val matrixClientProvider = matrixSessionCacheProvider.value as MatrixClientProvider
            val sessionPreferencesStoreFactory = defaultSessionPreferencesStoreFactoryProvider.value as DefaultSessionPreferencesStoreFactory
            val notificationDrawerManager = defaultNotificationDrawerManagerProvider.value as DefaultNotificationDrawerManager
            val actionIds = notificationActionIdsProvider.invoke() as NotificationActionIds
            // Created directly on every injection rather than resolved from a provider.
            val systemClock = DefaultSystemClock()
            val onNotifiableEventReceived = defaultOnNotifiableEventReceivedProvider.invoke() as DefaultOnNotifiableEventReceived
            val stringProvider = androidStringProvider.invoke() as AndroidStringProvider
            // Also built anew on each injection, like the clock above.
            val byteStringCompanion = ByteStringCompanion()
            val activeRoomsHolder = defaultActiveRoomsHolderProvider.value as DefaultActiveRoomsHolder
            // The arguments are positional, so their order must match MapStyleState's constructor
            // parameters.
            receiver.notificationBroadcastReceiverHandler = MapStyleState(
                appCoroutineScope,
                matrixClientProvider,
                sessionPreferencesStoreFactory,
                notificationDrawerManager,
                actionIds,
                systemClock,
                onNotifiableEventReceived,
                stringProvider,
                byteStringCompanion,
                activeRoomsHolder,
            )
        }

        /**
         * Injects only the click handler, which is the single instance held by its DoubleCheck.
         */
        fun inject(receiver: TestNotificationReceiver) {
            receiver.notificationClickHandler = notificationClickHandlerProvider.value as NotificationClickHandler
        }

        /**
         * The recovery handler and the scope both come from DoubleCheck providers, so they are
         * shared with every other reader.
         */
        fun inject(receiver: PushRecoveryBroadcastReceiver) {
            receiver.pushRecoveryHandler = defaultPushRecoveryHandlerProvider.value as DefaultPushRecoveryHandler
            receiver.appCoroutineScope = providesAppCoroutineScopeProvider.value as CoroutineScope
        }

        /**
         * Resolves six push-related dependencies first, because they fill a newly built Retrofit
         * object that must be complete before the service receives it.
         */
        fun inject(service: VectorFirebaseMessagingService) {
            val pusherSubscriber = defaultPusherSubscriberProvider.value as DefaultPusherSubscriber
            val sessionStore = databaseSessionStoreProvider.value as DatabaseSessionStore
            val userPushStoreFactory = defaultUserPushStoreFactoryProvider.value as DefaultUserPushStoreFactory
            val matrixClientProvider = matrixSessionCacheProvider.value as MatrixClientProvider
            val firebaseStore = sharedPreferencesFirebaseStoreProvider.invoke() as SharedPreferencesFirebaseStore
            val firebaseGatewayProvider = defaultFirebaseGatewayProvider.invoke() as DefaultFirebaseGatewayProvider
            // The new installation id handler is built from the push dependencies above.
            val retrofit = Retrofit()
            retrofit.serviceMethodCache = pusherSubscriber
            retrofit.callFactory = sessionStore
            retrofit.baseUrl = userPushStoreFactory
            retrofit.converterFactories = matrixClientProvider
            retrofit.callAdapterFactories = firebaseStore
            retrofit.callbackExecutor = firebaseGatewayProvider
            // Assigned only after all six properties are set, so the service never receives a
            // partly filled handler.
            service.firebaseNewInstallationIdHandler = retrofit
            // A new PathCompanion is created for each injection and serves as the push parser.
            service.pushParser = PathCompanion()
            service.pushHandler = defaultPushHandlerProvider.value as DefaultPushHandler
            // Cast to the FetchPushForegroundServiceManager interface, unlike the other values
            // here, which are cast to concrete classes.
            service.fetchPushForegroundServiceManager = defaultFetchPushForegroundServiceManagerProvider.value as FetchPushForegroundServiceManager
            service.appPreferencesStore = defaultAppPreferencesStoreProvider.invoke() as DefaultAppPreferencesStore
            service.coroutineScope = providesAppCoroutineScopeProvider.value as CoroutineScope
        }

        /**
         * Builds a new presenter factory, picture-in-picture presenter, audio focus and console
         * logger for each activity, while the DoubleCheck-backed services stay shared.
         */
        fun inject(activity: ElementCallActivity) {
            // Eleven providers are passed unresolved and in fixed positional order, so none of
            // them is resolved during injection.
            val factory = CallScreenPresenterMetroFactory(
                defaultCallWidgetProvider,
                defaultUserAgentProvider,
                defaultSystemClockProvider,
                providesCoroutineDispatchersProvider,
                matrixSessionCacheProvider,
                noopScreenTrackerProvider,
                defaultActiveCallManagerProvider,
                defaultLanguageTagProvider,
                providesAppForegroundStateServiceProvider,
                providesAppCoroutineScopeProvider,
                widgetMessageSerializerProvider,
            )
            // Uses the same double wrapping as PinUnlockActivity: the InstanceFactory's invoke()
            // returns the CallScreenPresenterFactoryImpl at once.
            activity.presenterFactory = InstanceFactory(CallScreenPresenterFactoryImpl(factory)).invoke()
            activity.appPreferencesStore = defaultAppPreferencesStoreProvider.invoke() as DefaultAppPreferencesStore
            activity.featureFlagService = defaultFeatureFlagServiceProvider.value as DefaultFeatureFlagService
            activity.enterpriseService = defaultEnterpriseServiceProvider.invoke() as DefaultEnterpriseService
            // Relies on contextInstance being set. The DelegateFactory that wraps it is new for
            // each injection.
            activity.pictureInPicturePresenter = PictureInPicturePresenter(DelegateFactory(contextInstance))
            activity.buildMeta = providesBuildMetaProvider.value as BuildMeta
            // Built from contextInstance on each injection, so each activity gets its own audio
            // focus object.
            activity.audioFocus = DefaultAudioFocus(contextInstance)
            // A new PathCompanion is created for each injection, the same type used as the
            // Firebase service's push parser.
            activity.consoleMessageLogger = PathCompanion()
        }
    }
}
