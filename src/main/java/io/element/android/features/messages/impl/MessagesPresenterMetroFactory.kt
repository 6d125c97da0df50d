/*
 * Holds the providers for the injected dependencies of MessagesPresenter until
 * MessagesPresenterFactoryImpl builds a presenter. Each property is a star-typed Provider or
 * InstanceFactory, so invoking it yields an untyped value that the consumer must cast. Instances
 * come from the companion create method, which accepts narrower provider types and passes them to
 * the constructor by position. The constructor only stores references, so no dependency is
 * resolved until a property is invoked. DoubleCheck arguments, as in Dagger, create their value
 * once and return that same instance on every later call.
 */
package io.element.android.features.messages.impl

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.InstanceFactory

import io.element.android.appnav.loggedin.SecretChatRegistrySync
import io.element.android.appnav.loggedin.SendQueues
import io.element.android.features.forward.impl.DefaultForwardEntryPoint
import io.element.android.features.invite.impl.DefaultDeclineInvite
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.reportroom.impl.DefaultReportRoom
import io.element.android.features.share.impl.DefaultOnSharedData
import io.element.android.libraries.matrix.impl.mxc.DefaultMxcTools
import io.element.android.libraries.matrix.impl.proxy.DefaultProxyProvider
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider

/**
 * Holds the providers of the injected dependencies of [MessagesPresenter].
 */
class MessagesPresenterMetroFactory(
    val room: InstanceFactory<*>,
    val matrixClient: InstanceFactory<*>,
    val voiceMessageComposerPresenterFactory: InstanceFactory<*>,
    val timelineProtectionPresenter: Provider<*>,
    val identityChangeStatePresenter: SendQueues.MetroFactory,
    val linkPresenter: Provider<*>,
    val customReactionPresenter: Provider<*>,
    val reactionSummaryPresenter: Provider<*>,
    // Accepted but not stored.
    forwardEntryPoint: DefaultForwardEntryPoint.MetroFactory,
    val pinnedMessagesBannerPresenter: SecretChatRegistrySync.MetroFactory,
    val roomCallStatePresenter: Provider<*>,
    val roomMemberModerationPresenter: Provider<*>,
    val snackbarDispatcher: Provider<*>,
    val dispatchers: Provider<*>,
    val clipboardHelper: Provider<*>,
    val htmlConverterProvider: Provider<*>,
    val buildMeta: Provider<*>,
    val permalinkParser: Provider<*>,
    val analyticsService: Provider<*>,
    val encryptionService: Provider<*>,
    val featureFlagService: Provider<*>,
    val addRecentEmoji: Provider<*>,
    val markAsFullyRead: Provider<*>,
    val liveLocationShareManager: Provider<*>,
    val appPreferencesStore: Provider<*>,
    val hiddenMessagesStore: Provider<*>,
    val sendRetryCoordinator: Provider<*>,
    val sessionCoroutineScope: Provider<*>,
) {
    /**
     * create passes its arguments to the constructor by position, not by name, so the two
     * parameter lists must stay in the same order. Several neighbouring parameters share a type.
     * For example, roomCallStatePresenter and roomMemberModerationPresenter are both
     * DefaultDeclineInvite.MetroFactory, so swapping them would still compile and would silently
     * wire each presenter to the other's provider. Every declared type here must be a subtype of
     * the matching constructor parameter, or the call would not compile.
     */
    companion object {
        @JvmStatic
        fun create(
            room: InstanceFactory<*>,
            matrixClient: InstanceFactory<*>,
            voiceMessageComposerPresenterFactory: InstanceFactory<*>,
            timelineProtectionPresenter: Provider<*>,
            identityChangeStatePresenter: SendQueues.MetroFactory,
            linkPresenter: DefaultOAuthRedirectUrlProvider.MetroFactory,
            customReactionPresenter: DefaultLogoutUseCase.MetroFactory,
            reactionSummaryPresenter: DefaultReportRoom.MetroFactory,
            forwardEntryPoint: DefaultForwardEntryPoint.MetroFactory,
            pinnedMessagesBannerPresenter: SecretChatRegistrySync.MetroFactory,
            roomCallStatePresenter: DefaultDeclineInvite.MetroFactory,
            roomMemberModerationPresenter: DefaultDeclineInvite.MetroFactory,
            snackbarDispatcher: DoubleCheck<*>,
            dispatchers: DoubleCheck<*>,
            clipboardHelper: DoubleCheck<*>,
            htmlConverterProvider: Provider<*>,
            buildMeta: DoubleCheck<*>,
            permalinkParser: DefaultMxcTools.MetroFactory,
            analyticsService: DoubleCheck<*>,
            encryptionService: DefaultReportRoom.MetroFactory,
            featureFlagService: DoubleCheck<*>,
            addRecentEmoji: SendQueues.MetroFactory,
            markAsFullyRead: SendQueues.MetroFactory,
            liveLocationShareManager: DoubleCheck<*>,
            appPreferencesStore: DefaultOnSharedData.MetroFactory,
            hiddenMessagesStore: Provider<*>,
            sendRetryCoordinator: Provider<*>,
            sessionCoroutineScope: DefaultProxyProvider.MetroFactory,
        ): MessagesPresenterMetroFactory = MessagesPresenterMetroFactory(
            room,
            matrixClient,
            voiceMessageComposerPresenterFactory,
            timelineProtectionPresenter,
            identityChangeStatePresenter,
            linkPresenter,
            customReactionPresenter,
            reactionSummaryPresenter,
            forwardEntryPoint,
            pinnedMessagesBannerPresenter,
            roomCallStatePresenter,
            roomMemberModerationPresenter,
            snackbarDispatcher,
            dispatchers,
            clipboardHelper,
            htmlConverterProvider,
            buildMeta,
            permalinkParser,
            analyticsService,
            encryptionService,
            featureFlagService,
            addRecentEmoji,
            markAsFullyRead,
            liveLocationShareManager,
            appPreferencesStore,
            hiddenMessagesStore,
            sendRetryCoordinator,
            sessionCoroutineScope,
        )
    }
}
