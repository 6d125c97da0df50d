package io.element.android.x.di

import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.appnav.intent.IntentResolver
import io.element.android.appnav.loggedin.LoggedInPresenter
import io.element.android.appnav.loggedin.SecretChatRegistrySync
import io.element.android.appnav.loggedin.SendQueues
import io.element.android.appnav.root.RootNavStateFlowFactory
import io.element.android.appnav.root.RootPresenter
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.features.forward.impl.DefaultForwardEntryPoint
import io.element.android.features.home.impl.HomePresenter
import io.element.android.features.invite.impl.DefaultDeclineInvite
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.features.poll.impl.history.DefaultPollHistoryEntryPoint
import io.element.android.features.preferences.impl.user.profile.TuBodyProfilePresenter
import io.element.android.features.reportroom.impl.DefaultReportRoom
import io.element.android.features.rolesandpermissions.impl.DefaultRolesAndPermissionsEntryPoint
import io.element.android.features.securityandprivacy.impl.DefaultSecurityAndPrivacyEntryPoint
import io.element.android.features.share.impl.DefaultOnSharedData
import io.element.android.features.share.impl.DefaultShareEntryPoint
import io.element.android.features.space.impl.di.SpaceFlowGraph
import io.element.android.libraries.dateformatter.impl.DateFormatterFull
import io.element.android.libraries.matrix.impl.mxc.DefaultMxcTools
import io.element.android.libraries.matrix.impl.proxy.DefaultProxyProvider
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.mediaupload.impl.AndroidMediaPreProcessor
import io.element.android.libraries.mediaupload.impl.VideoCompressor
import io.element.android.libraries.network.RetrofitFactory
import io.element.android.libraries.push.impl.push.DefaultPushHandler
import io.element.android.libraries.push.impl.troubleshoot.NotificationTest
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.slashcommands.impl.CommandParser
import io.element.android.libraries.voicerecorder.impl.di.VoiceRecorderBindingContainer
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider

/**
 * Room-level dependency graph of a logged-in session. It holds the providers that the
 * room's presenters, services and caches are created from.
 */
internal class RoomGraphImpl : RoomGraph, SpaceFlowGraph.Factory {
  /**
   * These lateinit vars are the only providers that can be assigned after the graph object exists.
   * Reading one before it is set throws UninitializedPropertyAccessException, so every assignment
   * must happen before the first lookup that reaches it.
   */
  internal lateinit var appDeveloperSettingsPresenterProvider: NotificationTest.MetroFactory
  internal lateinit var defaultLocalMediaRendererProvider: RetrofitFactory.MetroFactory
  internal lateinit var defaultMediaGalleryEntryPointProvider: DefaultMxcTools.MetroFactory
  /**
   * factoryProvider40 to factoryProvider53 are star-projected, so the wrapped type is not recorded
   * here and each read has to cast to the expected type.
   */
  internal lateinit var factoryProvider40: InstanceFactory<*>
  internal lateinit var factoryProvider41: InstanceFactory<*>
  internal lateinit var factoryProvider42: InstanceFactory<*>
  internal lateinit var factoryProvider43: InstanceFactory<*>
  internal lateinit var factoryProvider44: InstanceFactory<*>
  internal lateinit var factoryProvider45: InstanceFactory<*>
  internal lateinit var factoryProvider46: InstanceFactory<*>
  internal lateinit var factoryProvider47: InstanceFactory<*>
  internal lateinit var factoryProvider48: InstanceFactory<*>
  internal lateinit var factoryProvider49: InstanceFactory<*>
  internal lateinit var factoryProvider50: InstanceFactory<*>
  internal lateinit var factoryProvider51: InstanceFactory<*>
  internal lateinit var factoryProvider52: InstanceFactory<*>
  internal lateinit var factoryProvider53: InstanceFactory<*>
  internal lateinit var pollHistoryPresenterProvider: RootPresenter.MetroFactory
  internal lateinit var providesSpaceServiceProvider: DefaultProxyProvider.MetroFactory
  internal lateinit var roomAlertsPresenterProvider: RootNavStateFlowFactory.MetroFactory
  internal lateinit var roomAppearancePresenterProvider: DateFormatterFull.MetroFactory
  internal lateinit var roomDetailsEditPresenterProvider: NotificationTest.MetroFactory
  internal lateinit var roomMemberListPresenterProvider: DateFormatterFull.MetroFactory
  internal lateinit var threadsListPresenterProvider: DateFormatterFull.MetroFactory
  internal lateinit var videoCompressionPresetSelectorProvider: DefaultForwardEntryPoint.MetroFactory
  /**
   * This is held as a val, so a room graph stays tied to the one session graph it was given for
   * its whole lifetime.
   */
  internal val sessionGraphImpl: AppGraph.Impl.SessionGraphImpl
  /**
   * InstanceFactory returns the instance it was given on every call and never builds a new one.
   * All consumers of the joined-room binding therefore share this exact object.
   */
  internal val joinedRoomInstance: JoinedRustRoom
  internal val joinedRoomInstanceProvider: InstanceFactory<*>
  /**
   * The base-room binding is declared as JoinedRustRoom too, so it can be served by the same kind
   * of object as the joined room.
   */
  internal val baseRoomInstance: JoinedRustRoom
  internal val baseRoomInstanceProvider: InstanceFactory<*>
  internal val providesSessionCoroutineScopeProvider: DefaultReportRoom.MetroFactory
  internal val providesContentScannerProvider: DefaultReportRoom.MetroFactory
  /**
   * A DoubleCheck provider creates its value on the first get and returns that same value on every
   * later get. Creation is guarded so concurrent first calls still produce a single instance. Each
   * DoubleCheck field below therefore yields one object per RoomGraphImpl.
   */
  internal val providesContentScannerServiceProvider: DoubleCheck<*>
  internal val defaultEventContentValidationCacheProvider: DoubleCheck<*>
  internal val providesKnockRequestsServiceProvider: DoubleCheck<*>
  internal val defaultMessageComposerContextProvider: DoubleCheck<*>
  internal val defaultPinnedEventsTimelineProvider: DoubleCheck<*>
  /**
   * These caches sit behind DoubleCheck so every screen in the room reads and writes one shared
   * cache. With a per-call factory, each consumer would start from its own empty cache.
   */
  internal val roomMemberProfilesCacheProvider: DoubleCheck<*>
  internal val roomNamesCacheProvider: DoubleCheck<*>
  /**
   * MetroFactory fields add no memoization at this level, unlike the DoubleCheck fields. Whether
   * repeated gets return distinct objects depends on that factory.
   */
  internal val defaultMentionSpanFormatterProvider: DatabaseSessionStore.MetroFactory
  internal val mentionSpanProvider: SecretChatRegistrySync.MetroFactory
  internal val defaultHtmlConverterProvider: DoubleCheck<*>
  /**
   * The timeline controller is single per room graph. Anything that resolves it from this graph
   * observes and drives the same controller.
   */
  internal val providesTimelineControllerProvider: DoubleCheck<*>
  /**
   * The media player is single per room graph. Two presenters in the same room share playback
   * state through it.
   */
  internal val defaultMediaPlayerProvider: DoubleCheck<*>
  internal val providesMatrixMediaLoaderProvider: DefaultProxyProvider.MetroFactory
  internal val providesAudioConfigProvider: VoiceRecorderBindingContainer.ProvidesAudioConfigMetroFactory
  internal val providesVoiceFileConfigProvider: VoiceRecorderBindingContainer.ProvidesAudioConfigMetroFactory
  /**
   * The voice recorder is single per room graph, so a recording started from one consumer is the
   * one any other consumer in the room sees.
   */
  internal val defaultVoiceRecorderProvider: DoubleCheck<*>
  internal val defaultVoiceMessagePresenterFactoryProvider: IntentResolver.MetroFactory
  /**
   * The presenter-factory collection is memoized, so the set handed to timeline consumers is built
   * once and reused for this room graph.
   */
  internal val timelineItemPresenterFactoriesProvider: DoubleCheck<*>
  internal val timelineItemGrouperProvider: DoubleCheck<*>
  internal val timelineProtectionPresenterProvider: DoubleCheck<*>
  internal val spaceSelectionStateHolderProvider: DoubleCheck<*>
  internal val mediaItemsPostProcessorProvider: DefaultMxcTools.MetroFactory
  /**
   * Live media timeline and its gallery data source are both memoized, so the gallery and anything
   * else reading this data source share one timeline per room graph.
   */
  internal val liveMediaTimelineProvider: DoubleCheck<*>
  internal val timelineMediaItemsFactoryProvider: SecretChatRegistrySync.MetroFactory
  internal val timelineMediaGalleryDataSourceProvider: DoubleCheck<*>
  internal val mediaItemPresenterFactoriesProvider: DoubleCheck<*>
  /**
   * Numbered factoryProvider fields are InstanceFactory wrappers fixed at construction. Each one
   * returns its one stored instance on every get.
   */
  internal val factoryProvider: InstanceFactory<*>
  internal val changeRoomPermissionsPresenterProvider: SendQueues.MetroFactory
  internal val factoryProvider2: InstanceFactory<*>
  internal val defaultEnterpriseServiceProvider: DefaultDeclineInvite.MetroFactory
  internal val androidLocalMediaFactoryProvider: DefaultDeclineInvite.MetroFactory
  internal val defaultFocusedTimelineMediaGalleryDataSourceFactoryProvider: DefaultDeclineInvite.MetroFactory
  /**
   * Pillificator, HTML parser and local-media actions come from factories, so no state is shared
   * between callers through this graph.
   */
  internal val defaultTextPillificatorProvider: CommandParser.MetroFactory
  internal val defaultHtmlMessageParserProvider: DefaultOnSharedData.MetroFactory
  internal val androidLocalMediaActionsProvider: CommandParser.MetroFactory
  internal val factoryProvider3: InstanceFactory<*>
  internal val pagerKeysHandlerProvider: DefaultMxcTools.MetroFactory
  internal val factoryProvider4: InstanceFactory<*>
  internal val factoryProvider5: InstanceFactory<*>
  internal val factoryProvider6: InstanceFactory<*>
  internal val factoryProvider7: InstanceFactory<*>
  internal val defaultMarkAsFullyReadProvider: SendQueues.MetroFactory
  internal val defaultMediaSenderFactoryProvider: DefaultDeclineInvite.MetroFactory
  internal val linkPresenterProvider: DefaultOAuthRedirectUrlProvider.MetroFactory
  internal val factoryProvider8: InstanceFactory<*>
  internal val defaultGetRecentEmojisProvider: DefaultDeclineInvite.MetroFactory
  internal val customReactionPresenterProvider: DefaultLogoutUseCase.MetroFactory
  internal val reactionSummaryPresenterProvider: DefaultReportRoom.MetroFactory
  internal val roomCallStatePresenterProvider: DefaultDeclineInvite.MetroFactory
  internal val roomMemberModerationPresenterProvider: DefaultDeclineInvite.MetroFactory
  internal val defaultAddRecentEmojiProvider: SendQueues.MetroFactory
  internal val factoryProvider9: InstanceFactory<*>
  internal val verifiedUserSendFailureFactoryProvider: DefaultReportRoom.MetroFactory
  internal val factoryProvider10: InstanceFactory<*>
  internal val defaultSlashCommandServiceProvider: AndroidMediaPreProcessor.MetroFactory
  internal val factoryProvider11: InstanceFactory<*>
  internal val defaultPollContentStateFactoryProvider: DefaultReportRoom.MetroFactory
  internal val defaultTimelineEventFormatterProvider: RootPresenter.MetroFactory
  internal val timelineItemContentFactoryProvider: DefaultPushHandler.MetroFactory
  internal val defaultMessageSummaryFormatterProvider: DefaultReportRoom.MetroFactory
  internal val creatorProvider: InstanceFactory<*>
  internal val defaultEndPollActionProvider: VideoCompressor.MetroFactory
  internal val defaultSendPollResponseActionProvider: VideoCompressor.MetroFactory
  internal val factoryProvider12: InstanceFactory<*>
  internal val defaultRoomMemberModerationRendererProvider: DefaultShareEntryPoint.MetroFactory
  internal val factoryProvider13: InstanceFactory<*>
  internal val defaultKnockRequestsListEntryPointProvider: DefaultForwardEntryPoint.MetroFactory
  internal val defaultShareLocationEntryPointProvider: DefaultForwardEntryPoint.MetroFactory
  internal val defaultShowLocationEntryPointProvider: DefaultForwardEntryPoint.MetroFactory
  internal val defaultCreatePollEntryPointProvider: DefaultShareEntryPoint.MetroFactory
  internal val deviceHasVulkanSupportProvider: DefaultReportRoom.MetroFactory
  internal val defaultMentionSpanUpdaterProvider: DateFormatterFull.MetroFactory
  internal val factoryProvider14: InstanceFactory<*>
  internal val factoryProvider15: InstanceFactory<*>
  internal val factoryProvider16: InstanceFactory<*>
  internal val factoryProvider17: InstanceFactory<*>
  internal val factoryProvider18: InstanceFactory<*>
  internal val factoryProvider19: InstanceFactory<*>
  internal val factoryProvider20: InstanceFactory<*>
  internal val factoryProvider21: InstanceFactory<*>
  internal val defaultRageshakeFeatureAvailabilityProvider: VideoCompressor.MetroFactory
  internal val defaultRageshakePreferencesPresenterProvider: SecretChatRegistrySync.MetroFactory
  internal val rootPresenterProvider: RootPresenter.MetroFactory
  internal val defaultAccountProviderAccessControlProvider: DefaultLogoutUseCase.MetroFactory
  internal val manageAuthorizedSpacesPresenterProvider: VideoCompressor.MetroFactory
  internal val localNetworkPermissionGateProvider: DefaultLogoutUseCase.MetroFactory
  internal val loginModePresenterProvider: IntentResolver.MetroFactory
  internal val factoryProvider22: InstanceFactory<*>
  internal val bugReportPresenterProvider: RootPresenter.MetroFactory
  internal val factoryProvider23: InstanceFactory<*>
  internal val factoryProvider24: InstanceFactory<*>
  internal val factoryProvider25: InstanceFactory<*>
  internal val knockRequestsListPresenterProvider: DefaultKnockRoom.MetroFactory
  internal val factoryProvider26: InstanceFactory<*>
  internal val providesRoomMemberDetailsPresenterFactoryProvider: RootPresenter.MetroFactory
  internal val leaveRoomPresenterProvider: MatrixSessionCache.MetroFactory
  internal val factoryProvider27: InstanceFactory<*>
  internal val factoryProvider28: InstanceFactory<*>
  internal val chooseAccountProviderPresenterProvider: DefaultLogoutUseCase.MetroFactory
  internal val desktopNoticePresenterProvider: DefaultKnockRoom.MetroFactory
  internal val factoryProvider29: InstanceFactory<*>
  internal val factoryProvider30: InstanceFactory<*>
  internal val factoryProvider31: InstanceFactory<*>
  internal val factoryProvider32: InstanceFactory<*>
  internal val rolesAndPermissionsPresenterProvider: DefaultDeclineInvite.MetroFactory
  internal val androidLocationActionsProvider: DefaultReportRoom.MetroFactory
  internal val factoryProvider33: InstanceFactory<*>
  internal val defaultUserLocationStateFactoryProvider: DefaultForwardEntryPoint.MetroFactory
  internal val factoryProvider34: InstanceFactory<*>
  internal val factoryProvider35: InstanceFactory<*>
  internal val factoryProvider36: InstanceFactory<*>
  internal val homePresenterProvider: HomePresenter.MetroFactory
  internal val preferencesRootPresenterProvider: DefaultPushHandler.MetroFactory
  internal val tuBodyProfilePresenterProvider: TuBodyProfilePresenter.MetroFactory
  internal val factoryProvider37: InstanceFactory<*>
  internal val factoryProvider38: InstanceFactory<*>
  internal val factoryProvider39: InstanceFactory<*>
  internal val startChatPresenterProvider: RootPresenter.MetroFactory
  internal val defaultKnockRequestsBannerRendererProvider: DefaultOAuthRedirectUrlProvider.MetroFactory
  internal val defaultPollHistoryEntryPointProvider: DefaultPollHistoryEntryPoint.MetroFactory
  internal val defaultRolesAndPermissionsEntryPointProvider: DefaultRolesAndPermissionsEntryPoint.MetroFactory
  internal val defaultRoomDetailsEditEntryPointProvider: DefaultShareEntryPoint.MetroFactory
  internal val defaultSecurityAndPrivacyEntryPointProvider: DefaultSecurityAndPrivacyEntryPoint.MetroFactory
  internal val factoryProvider54: InstanceFactory<*>
  internal val tuBodyProfileEditorPresenterProvider: DefaultLogoutUseCase.MetroFactory
  internal val factoryProvider55: InstanceFactory<*>
  internal val loggedInPresenterProvider: LoggedInPresenter.MetroFactory
  internal val factoryProvider56: InstanceFactory<*>
}
