/*
 * Builds a MessagesPresenter on each call by combining five objects supplied by the caller with
 * dependencies taken from a MessagesPresenterMetroFactory. Each dependency is fetched by invoking
 * the matching provider property on delegateFactory. The star-typed result is then cast to the
 * concrete or interface type that the presenter's constructor expects. The holder therefore keeps
 * its providers untyped, and this class restores their types. Whether two presenters share a
 * pulled dependency depends on which kind of provider the holder stores for it.
 */
package io.element.android.features.messages.impl

import io.element.android.features.call.impl.ui.CallScreenPresenter
import io.element.android.features.location.impl.live.DefaultActiveLiveLocationShareManager
import io.element.android.features.messages.impl.link.LinkPresenter
import io.element.android.features.messages.impl.messagecomposer.MessageComposerPresenter
import io.element.android.features.messages.impl.timeline.DefaultHtmlConverterProvider
import io.element.android.features.messages.impl.timeline.DefaultMarkAsFullyRead
import io.element.android.features.messages.impl.timeline.TimelineController
import io.element.android.features.messages.impl.timeline.TimelinePresenter
import io.element.android.features.messages.impl.timeline.sendfailure.TuBodySendRetryCoordinator
import io.element.android.features.messages.impl.voicemessages.composer.DefaultVoiceMessageComposerPresenter
import io.element.android.libraries.androidutils.clipboard.ClipboardHelper
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarDispatcher
import io.element.android.libraries.emoji.impl.recentemojis.DefaultAddRecentEmoji
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService
import io.element.android.libraries.matrix.impl.hidden.DefaultTuBodyHiddenMessagesStore
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.services.analytics.api.AnalyticsService

import kotlinx.coroutines.CoroutineScope

/**
 * Creates a [MessagesPresenter] from the runtime arguments and the dependencies
 * provided by [delegateFactory].
 */
internal class MessagesPresenterFactoryImpl(
    private val delegateFactory: MessagesPresenterMetroFactory,
) {
    /**
     * The navigator, composer presenter, timeline presenter, timeline controller and nullable call
     * screen presenter come from the caller, not from delegateFactory, so each call may pass
     * different ones. A null callScreenPresenter is forwarded unchanged. Nothing is cached between
     * calls, so calling create twice yields two independent MessagesPresenter objects, even though
     * both may hold the same provider-backed dependencies.
     */
    fun create(
        navigator: MessagesNavigator,
        messageComposerPresenter: MessageComposerPresenter,
        timelinePresenter: TimelinePresenter,
        callScreenPresenter: CallScreenPresenter?,
        timelineController: TimelineController,
    ): MessagesPresenter {
        // Kotlin evaluates these arguments in the order written, so providers are invoked from top
        // to bottom, and the first provider or cast that throws stops construction. Each `as` is a
        // checked cast. If a provider returns a class other than, say, JoinedRustRoom or
        // RustMatrixClient, create throws ClassCastException here rather than later. Casts to
        // Presenter<*> only check the raw Presenter type, because generic arguments are erased.
        // actionListPresenter is the only dependency constructed here: each presenter gets a new
        // LinkPresenter.
        return MessagesPresenter(
            navigator = navigator,
            room = delegateFactory.room() as JoinedRustRoom,
            client = delegateFactory.matrixClient() as RustMatrixClient,
            messageComposerPresenter = messageComposerPresenter,
            voiceMessageComposerPresenterFactory = delegateFactory.voiceMessageComposerPresenterFactory() as DefaultVoiceMessageComposerPresenter.Factory.Impl,
            timelinePresenter = timelinePresenter,
            timelineProtectionPresenter = delegateFactory.timelineProtectionPresenter() as Presenter<*>,
            identityChangeStatePresenter = delegateFactory.identityChangeStatePresenter() as Presenter<*>,
            linkPresenter = delegateFactory.linkPresenter() as Presenter<*>,
            callScreenPresenter = callScreenPresenter,
            customReactionPresenter = delegateFactory.customReactionPresenter() as Presenter<*>,
            reactionSummaryPresenter = delegateFactory.reactionSummaryPresenter() as Presenter<*>,
            actionListPresenter = LinkPresenter(),
            pinnedMessagesBannerPresenter = delegateFactory.pinnedMessagesBannerPresenter() as Presenter<*>,
            roomCallStatePresenter = delegateFactory.roomCallStatePresenter() as Presenter<*>,
            roomMemberModerationPresenter = delegateFactory.roomMemberModerationPresenter() as Presenter<*>,
            snackbarDispatcher = delegateFactory.snackbarDispatcher() as SnackbarDispatcher,
            dispatchers = delegateFactory.dispatchers() as CoroutineDispatchers,
            clipboardHelper = delegateFactory.clipboardHelper() as ClipboardHelper,
            htmlConverterProvider = delegateFactory.htmlConverterProvider() as DefaultHtmlConverterProvider,
            buildMeta = delegateFactory.buildMeta() as BuildMeta,
            timelineController = timelineController,
            permalinkParser = delegateFactory.permalinkParser() as DefaultPermalinkParser,
            analyticsService = delegateFactory.analyticsService() as AnalyticsService,
            encryptionService = delegateFactory.encryptionService() as RustEncryptionService,
            featureFlagService = delegateFactory.featureFlagService() as DefaultFeatureFlagService,
            addRecentEmoji = delegateFactory.addRecentEmoji() as DefaultAddRecentEmoji,
            markAsFullyRead = delegateFactory.markAsFullyRead() as DefaultMarkAsFullyRead,
            liveLocationShareManager = delegateFactory.liveLocationShareManager() as DefaultActiveLiveLocationShareManager,
            appPreferencesStore = delegateFactory.appPreferencesStore() as DefaultAppPreferencesStore,
            hiddenMessagesStore = delegateFactory.hiddenMessagesStore() as DefaultTuBodyHiddenMessagesStore,
            sendRetryCoordinator = delegateFactory.sendRetryCoordinator() as TuBodySendRetryCoordinator,
            sessionCoroutineScope = delegateFactory.sessionCoroutineScope() as CoroutineScope,
        )
    }
}
