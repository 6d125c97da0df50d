/*
 * Builds part of a session's dependency graph: init8 combines app-wide providers taken from
 * appGraphImpl with session providers already held in this object's fields, and stores the
 * resulting presenter and factory providers. Data moves one way. The fields with private setters
 * are inputs that init8 only reads, and the publicly settable fields at the top are outputs that
 * init8 writes. Every field is lateinit, so appGraphImpl and all inputs must be assigned before
 * init8 runs, and the outputs cannot be read until it has finished. Factories are given providers
 * rather than resolved values, so one provider, such as the client provider, is shared by many
 * factories.
 */
package io.element.android.x.di

import coil3.ComponentRegistry.Builder
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.appnav.intent.IntentResolver.MetroFactory as IntentResolverMetroFactory
import io.element.android.appnav.loggedin.LoggedInPresenter.MetroFactory
import io.element.android.appnav.loggedin.SecretChatRegistrySync.MetroFactory as SecretChatRegistrySyncMetroFactory
import io.element.android.appnav.loggedin.SendQueues.MetroFactory as SendQueuesMetroFactory
import io.element.android.appnav.room.RoomFlowNode.MetroFactory as RoomFlowNodeMetroFactory
import io.element.android.appnav.root.RootNavStateFlowFactory.MetroFactory as RootNavStateFlowFactoryMetroFactory
import io.element.android.features.forward.impl.DefaultForwardEntryPoint.MetroFactory as DefaultForwardEntryPointMetroFactory
import io.element.android.features.invite.impl.DefaultDeclineInvite.MetroFactory as DefaultDeclineInviteMetroFactory
import io.element.android.features.invitepeople.impl.DefaultInvitePeoplePresenter.Factory.Impl
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom.MetroFactory as DefaultKnockRoomMetroFactory
import io.element.android.features.login.impl.screens.confirmaccountprovider.ConfirmAccountProviderPresenter.Factory.Impl as ConfirmAccountProviderPresenterFactoryImpl
import io.element.android.features.logout.impl.DefaultLogoutUseCase.MetroFactory as DefaultLogoutUseCaseMetroFactory
import io.element.android.features.preferences.impl.notifications.edit.EditDefaultNotificationSettingPresenter.Factory.Impl as EditDefaultNotificationSettingPresenterFactoryImpl
import io.element.android.features.reportroom.impl.DefaultReportRoom.MetroFactory as DefaultReportRoomMetroFactory
import io.element.android.features.share.impl.DefaultOnSharedData.MetroFactory as DefaultOnSharedDataMetroFactory
import io.element.android.features.share.impl.DefaultShareEntryPoint.MetroFactory as DefaultShareEntryPointMetroFactory
import io.element.android.features.share.impl.ShareNode.MetroFactory as ShareNodeMetroFactory
import io.element.android.features.space.impl.root.SpacePresenter.MetroFactory as SpacePresenterMetroFactory
import io.element.android.libraries.dateformatter.impl.DateFormatterFull.MetroFactory as DateFormatterFullMetroFactory
import io.element.android.libraries.matrix.impl.proxy.DefaultProxyProvider.MetroFactory as DefaultProxyProviderMetroFactory
import io.element.android.libraries.mediaupload.impl.AndroidMediaPreProcessor.MetroFactory as AndroidMediaPreProcessorMetroFactory
import io.element.android.libraries.network.RetrofitFactory.MetroFactory as RetrofitFactoryMetroFactory
import io.element.android.libraries.slashcommands.impl.CommandParser.MetroFactory as CommandParserMetroFactory

/**
 * The fields are the whole state of this SessionGraph implementation; no constructor arguments
 * exist, so correctness depends entirely on the order of assignment.
 */
internal class SessionGraphImpl : SessionGraph {
    /**
     * From here through tuBodyVpnPresenterProvider are the fields init8 assigns; reading any of
     * them earlier throws UninitializedPropertyAccessException. Go by each field's declared
     * factory type to see what it holds.
     */
    lateinit var aboutPresenterProvider: DefaultShareEntryPointMetroFactory
    lateinit var accountDeactivationPresenterProvider: DefaultKnockRoomMetroFactory
    lateinit var defaultEmojiPickerRendererProvider: DefaultShareEntryPointMetroFactory
    lateinit var defaultInvitePeopleRendererProvider: DefaultForwardEntryPointMetroFactory
    lateinit var deviceUnlockPresenterProvider: DateFormatterFullMetroFactory
    /**
     * init8 fills factoryProvider35, 36 and 37 with fixed instances of the ConfirmAccountProvider,
     * InvitePeople and EditDefaultNotificationSetting presenter factory Impl wrappers, in that
     * order.
     */
    lateinit var factoryProvider35: InstanceFactory<*>
    lateinit var factoryProvider36: InstanceFactory<*>
    lateinit var factoryProvider37: InstanceFactory<*>
    lateinit var loggedInPresenterProvider: MetroFactory
    lateinit var mediaSettingsPresenterProvider: CommandParserMetroFactory
    lateinit var profileAppearancePresenterProvider: RootNavStateFlowFactoryMetroFactory
    lateinit var providesJoinRoomPresenterFactoryProvider: SpacePresenterMetroFactory
    lateinit var setupBiometricPresenterProvider: DefaultLogoutUseCaseMetroFactory
    lateinit var tuBodyMailPresenterProvider: DefaultDeclineInviteMetroFactory
    lateinit var tuBodyProfileEditorPresenterProvider: DefaultLogoutUseCaseMetroFactory
    lateinit var tuBodyVpnPresenterProvider: DefaultLogoutUseCaseMetroFactory
    /**
     * Parent graph that supplies every app-wide provider used in init8, so it must be set first;
     * the private setter limits assignment to this class.
     */
    lateinit var appGraphImpl: AppGraph.Impl
        private set
    /**
     * Session client provider, the most widely shared input; init8 passes it to most of the
     * factories it builds.
     */
    lateinit var matrixClientInstanceProvider: InstanceFactory<*>
        private set
    lateinit var providesSyncServiceProvider: DefaultProxyProviderMetroFactory
        private set
    lateinit var providesSessionCoroutineScopeProvider: DefaultProxyProviderMetroFactory
        private set
    lateinit var providesSessionPreferencesStoreProvider: SecretChatRegistrySyncMetroFactory
        private set
    lateinit var providesEncryptionServiceProvider: DefaultReportRoomMetroFactory
        private set
    lateinit var providesSessionVerificationServiceProvider: DefaultProxyProviderMetroFactory
        private set
    lateinit var providesNotificationSettingsServiceProvider: DefaultProxyProviderMetroFactory
        private set
    lateinit var providesRoomListServiceProvider: DefaultProxyProviderMetroFactory
        private set
    /**
     * These repositories are wrapped in DoubleCheck, so each provider caches one instance, and
     * every presenter built from the same provider shares that instance.
     */
    lateinit var defaultTuBodyRewardsRepositoryProvider: DoubleCheck<*>
        private set
    lateinit var defaultTuBodyMailRepositoryProvider: DoubleCheck<*>
        private set
    lateinit var defaultTuBodyVpnRepositoryProvider: DoubleCheck<*>
        private set
    /**
     * Only consumer in init8 is the LoggedInPresenter factory, which takes it as its last
     * argument.
     */
    lateinit var factoryProvider2: InstanceFactory<*>
        private set
    lateinit var defaultPickerProvider: DefaultProxyProviderMetroFactory
        private set
    lateinit var defaultMediaOptimizationConfigProvider: DefaultOnSharedDataMetroFactory
        private set
    lateinit var androidMediaPreProcessorProvider: AndroidMediaPreProcessorMetroFactory
        private set
    lateinit var providesSeenInvitesStoreProvider: SendQueuesMetroFactory
        private set
    lateinit var defaultEnterpriseServiceProvider: DefaultDeclineInviteMetroFactory
        private set
    lateinit var defaultAccountProviderAccessControlProvider: DefaultLogoutUseCaseMetroFactory
        private set
    lateinit var defaultLocalNetworkPermissionAdvisorProvider: SecretChatRegistrySyncMetroFactory
        private set
    lateinit var localNetworkPermissionGateProvider: DefaultLogoutUseCaseMetroFactory
        private set
    lateinit var loginModePresenterProvider: IntentResolverMetroFactory
        private set
    lateinit var defaultJoinRoomProvider: SendQueuesMetroFactory
        private set
    lateinit var acceptDeclineInvitePresenterProvider: RetrofitFactoryMetroFactory
        private set
    /**
     * Consumed in init8 only by tuBodyProfileEditorPresenterProvider, alongside the client
     * provider.
     */
    lateinit var factoryProvider22: InstanceFactory<*>
        private set
    lateinit var matrixUserRepositoryProvider: RetrofitFactoryMetroFactory
        private set

    // Wires the session-scoped presenter and factory providers from the app graph's providers.
    private fun init8() {
        // Reads the parent graph once into a local; this throws at once if appGraphImpl was never
        // assigned, before any output field is touched.
        val appGraphImpl = this.appGraphImpl
        val defaultFeatureFlagServiceProvider = appGraphImpl.defaultFeatureFlagServiceProvider
        val providesSessionPreferencesStoreProvider = this.providesSessionPreferencesStoreProvider
        val providesSessionCoroutineScopeProvider = this.providesSessionCoroutineScopeProvider
        // The trailing integer arguments here and below are passed through unchanged. For example,
        // the three DefaultLogoutUseCaseMetroFactory outputs differ only in their two providers
        // and in the integers 7, 27 and 28.
        mediaSettingsPresenterProvider = CommandParserMetroFactory(
            providesSessionPreferencesStoreProvider,
            providesSessionCoroutineScopeProvider,
            defaultFeatureFlagServiceProvider,
            8,
        )
        val preferencesLockScreenStoreProvider = appGraphImpl.preferencesLockScreenStoreProvider
        val defaultBiometricAuthenticatorManagerProvider = appGraphImpl.defaultBiometricAuthenticatorManagerProvider
        // Built only from app-wide providers, so this output does not depend on any session input.
        setupBiometricPresenterProvider = DefaultLogoutUseCaseMetroFactory(
            preferencesLockScreenStoreProvider,
            defaultBiometricAuthenticatorManagerProvider,
            7,
        )
        // Mixes an app-wide controller with the session's cached VPN repository, so the presenter
        // sees the same repository instance as anything else built from that DoubleCheck.
        val defaultTuBodyVpnControllerProvider = appGraphImpl.defaultTuBodyVpnControllerProvider
        val defaultTuBodyVpnRepositoryProvider = this.defaultTuBodyVpnRepositoryProvider
        tuBodyVpnPresenterProvider = DefaultLogoutUseCaseMetroFactory(
            defaultTuBodyVpnControllerProvider,
            defaultTuBodyVpnRepositoryProvider,
            28,
        )
        val matrixClientInstanceProvider = this.matrixClientInstanceProvider
        // Three separate factories are created over the same client provider, differing only in
        // their integer, and are passed as distinct positional arguments below.
        val clientFactory0 = DefaultKnockRoomMetroFactory(matrixClientInstanceProvider, 0)
        val clientFactory8 = DefaultKnockRoomMetroFactory(matrixClientInstanceProvider, 8)
        val clientFactory9 = DefaultKnockRoomMetroFactory(matrixClientInstanceProvider, 9)
        val providesBuildMetaProvider = appGraphImpl.providesBuildMetaProvider
        val defaultJoinRoomProvider = this.defaultJoinRoomProvider
        val acceptDeclineInvitePresenterProvider = this.acceptDeclineInvitePresenterProvider
        val providesSeenInvitesStoreProvider = this.providesSeenInvitesStoreProvider
        // All eight arguments are positional, so their order must match the constructor's
        // parameter order; swapping two providers of the same type would not be caught at compile
        // time.
        providesJoinRoomPresenterFactoryProvider = SpacePresenterMetroFactory(
            matrixClientInstanceProvider,
            defaultJoinRoomProvider,
            clientFactory0,
            clientFactory8,
            clientFactory9,
            acceptDeclineInvitePresenterProvider,
            providesBuildMetaProvider,
            providesSeenInvitesStoreProvider,
        )
        // Takes no providers at all, only the integer, unlike the other outputs.
        aboutPresenterProvider = DefaultShareEntryPointMetroFactory(4)
        val factoryProvider22 = this.factoryProvider22
        tuBodyProfileEditorPresenterProvider = DefaultLogoutUseCaseMetroFactory(
            matrixClientInstanceProvider,
            factoryProvider22,
            27,
        )
        defaultEmojiPickerRendererProvider = DefaultShareEntryPointMetroFactory(27)
        // A new InstanceFactory is created around the app's context instance each time init8 runs;
        // it always returns that same context object.
        val contextProvider = InstanceFactory(appGraphImpl.contextInstance)
        val defaultTuBodyMailRepositoryProvider = this.defaultTuBodyMailRepositoryProvider
        // The two casts only widen the static type to Provider<*>; the objects passed are the same
        // DoubleCheck and InstanceFactory held in the fields.
        tuBodyMailPresenterProvider = DefaultDeclineInviteMetroFactory(
            contextProvider,
            defaultTuBodyMailRepositoryProvider as Provider<*>,
            matrixClientInstanceProvider as Provider<*>,
            7,
        )
        val accountProviderDataSourceProvider = appGraphImpl.accountProviderDataSourceProvider
        // Reads defaultAccountProviderAccessControlProvider and localNetworkPermissionGateProvider
        // straight from the fields, so both must already be assigned. The result feeds the
        // presenter factory built next.
        val authenticationFactory = DateFormatterFullMetroFactory.create(
            appGraphImpl.rustMatrixAuthenticationServiceProvider,
            accountProviderDataSourceProvider,
            defaultAccountProviderAccessControlProvider,
            localNetworkPermissionGateProvider,
        )
        val defaultAppPreferencesStoreProvider = appGraphImpl.defaultAppPreferencesStoreProvider
        val defaultEnterpriseServiceProvider = this.defaultEnterpriseServiceProvider
        // Combines five providers, including the authentication factory built just above; the
        // result is wrapped at the next assignment.
        val confirmAccountProviderPresenterFactory = Builder.create(
            accountProviderDataSourceProvider,
            loginModePresenterProvider,
            authenticationFactory,
            defaultAppPreferencesStoreProvider,
            defaultEnterpriseServiceProvider,
        )
        // The wrapper is built once here, so every read of factoryProvider35 returns the same
        // object.
        factoryProvider35 = InstanceFactory(ConfirmAccountProviderPresenterFactoryImpl(confirmAccountProviderPresenterFactory))
        val defaultPushServiceProvider = appGraphImpl.defaultPushServiceProvider
        val noopAnalyticsServiceProvider = appGraphImpl.noopAnalyticsServiceProvider
        val defaultNetworkMonitorProvider = appGraphImpl.defaultNetworkMonitorProvider
        val defaultLocalNetworkPermissionAdvisorProvider = this.defaultLocalNetworkPermissionAdvisorProvider
        val factoryProvider2 = this.factoryProvider2
        // this.matrixClientInstanceProvider is the same object as the local read earlier, because
        // the field has a private setter and is not reassigned in this method.
        loggedInPresenterProvider = MetroFactory.create(
            this.matrixClientInstanceProvider,
            providesSyncServiceProvider,
            defaultPushServiceProvider,
            providesSessionVerificationServiceProvider,
            noopAnalyticsServiceProvider,
            providesEncryptionServiceProvider,
            defaultNetworkMonitorProvider,
            defaultLocalNetworkPermissionAdvisorProvider,
            factoryProvider2,
        )
        val defaultTuBodyRewardsRepositoryProvider = this.defaultTuBodyRewardsRepositoryProvider
        val defaultPickerProvider = this.defaultPickerProvider
        val androidMediaPreProcessorProvider = this.androidMediaPreProcessorProvider
        val defaultMediaOptimizationConfigProvider = this.defaultMediaOptimizationConfigProvider
        // Uses the cached rewards repository together with the media picker, pre-processor and
        // optimization config providers, so media handling here matches the other session
        // consumers of those providers.
        profileAppearancePresenterProvider = RootNavStateFlowFactoryMetroFactory(
            matrixClientInstanceProvider,
            defaultTuBodyRewardsRepositoryProvider,
            defaultPickerProvider,
            androidMediaPreProcessorProvider,
            defaultMediaOptimizationConfigProvider,
            3,
        )
        // Reuses the client-provider factory class with its own integer, which keeps it distinct
        // from clientFactory0, 8 and 9.
        accountDeactivationPresenterProvider = DefaultKnockRoomMetroFactory(matrixClientInstanceProvider, 6)
        val providesCoroutineDispatchersProvider = appGraphImpl.providesCoroutineDispatchersProvider
        val defaultAppErrorStateServiceProvider = appGraphImpl.defaultAppErrorStateServiceProvider
        // Shares the session coroutine scope provider captured at the top of init8 with
        // mediaSettingsPresenterProvider, so both receive the same scope provider.
        val invitePeoplePresenterFactory = RoomFlowNodeMetroFactory.create(
            matrixUserRepositoryProvider,
            providesCoroutineDispatchersProvider,
            providesSessionCoroutineScopeProvider,
            defaultAppErrorStateServiceProvider,
            matrixClientInstanceProvider,
        )
        // Like factoryProvider35, this holds one fixed Impl instance built from the factory above.
        factoryProvider36 = InstanceFactory(Impl(invitePeoplePresenterFactory))
        defaultInvitePeopleRendererProvider = DefaultForwardEntryPointMetroFactory(13)
        val providesNotificationSettingsServiceProvider = this.providesNotificationSettingsServiceProvider
        val providesRoomListServiceProvider = this.providesRoomListServiceProvider
        // Needs only the notification settings and room list service providers; both are session
        // inputs with private setters.
        val editDefaultNotificationSettingPresenterFactory = ShareNodeMetroFactory(
            providesNotificationSettingsServiceProvider,
            providesRoomListServiceProvider,
        )
        // The last of the three fixed factory wrappers, stored the same way as factoryProvider35
        // and 36.
        factoryProvider37 = InstanceFactory(
            EditDefaultNotificationSettingPresenterFactoryImpl(editDefaultNotificationSettingPresenterFactory)
        )
        val pinUnlockHelperProvider = appGraphImpl.pinUnlockHelperProvider
        // The same field as the one read for setupBiometricPresenterProvider, so both presenters
        // share one biometric manager provider.
        val defaultBiometricAuthenticatorManagerProvider1 = appGraphImpl.defaultBiometricAuthenticatorManagerProvider
        val deviceUnlockCallbackHolderProvider = appGraphImpl.deviceUnlockCallbackHolderProvider
        val defaultPinCodeManagerProvider = appGraphImpl.defaultPinCodeManagerProvider
        // Last assignment in init8 and built only from app-wide providers; after it, every output
        // field listed at the top of the class has been set.
        deviceUnlockPresenterProvider = DateFormatterFullMetroFactory(
            pinUnlockHelperProvider,
            defaultBiometricAuthenticatorManagerProvider1,
            deviceUnlockCallbackHolderProvider,
            defaultPinCodeManagerProvider,
            1,
        )
    }
}
