package io.element.android.appnav

import android.content.Intent
import android.os.Parcelable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import com.bumble.appyx.navmodel.backstack.operation.newRoot
import com.bumble.appyx.navmodel.backstack.operation.pop
import com.bumble.appyx.navmodel.backstack.operation.push
import com.bumble.appyx.navmodel.backstack.operation.replace
import io.element.android.appnav.room.RoomFlowNode
import io.element.android.appnav.room.RoomNavigationTarget
import io.element.android.features.preferences.api.PreferencesEntryPoint
import io.element.android.features.preferences.impl.PreferencesFlowNode
import io.element.android.features.share.impl.ShareNode
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.RoomIdOrAlias
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.core.UserId
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import androidx.lifecycle.coroutineScope
import io.element.android.appnav.intent.ResolvedIntent
import io.element.android.libraries.matrix.api.permalink.PermalinkData
import ua.tubody.messenger.R
import androidx.compose.ui.Modifier
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import com.bumble.appyx.navmodel.backstack.BackStack
import io.element.android.appnav.LoggedInEventProcessor
import io.element.android.appnav.loggedin.MediaPreviewConfigMigration
import io.element.android.appnav.loggedin.SecretChatRegistrySync
import io.element.android.appnav.loggedin.SendQueues
import io.element.android.appnav.session.TuBodyPresencePublisher
import io.element.android.features.callnative.impl.DefaultNativeCallHost
import io.element.android.features.createroom.impl.DefaultCreateRoomEntryPoint
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.enterprise.impl.DefaultSessionEnterpriseService
import io.element.android.features.ftue.impl.DefaultFtueEntryPoint
import io.element.android.features.ftue.impl.state.DefaultFtueService
import io.element.android.features.ftue.impl.state.FtueState
import io.element.android.features.home.impl.DefaultHomeEntryPoint
import io.element.android.features.linknewdevice.impl.DefaultLinkNewDeviceEntryPoint
import io.element.android.features.location.impl.DefaultLocationService
import io.element.android.features.location.impl.live.DefaultActiveLiveLocationShareManager
import io.element.android.features.networkmonitor.api.NetworkMonitor
import io.element.android.features.preferences.impl.DefaultPreferencesEntryPoint
import io.element.android.features.preferences.impl.accounts.AccountsManagementNode
import io.element.android.features.roomdirectory.impl.DefaultRoomDirectoryEntryPoint
import io.element.android.features.securebackup.impl.DefaultSecureBackupEntryPoint
import io.element.android.features.securebackup.impl.DefaultSecureBackupRecoveryKeyEntryPoint
import io.element.android.features.startchat.impl.DefaultStartChatEntryPoint
import io.element.android.features.userprofile.impl.DefaultUserProfileEntryPoint
import io.element.android.features.verifysession.impl.incoming.DefaultIncomingVerificationEntryPoint
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarDispatcher
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.friends.DefaultTuBodyFriendsRepository
import io.element.android.libraries.matrix.impl.rewards.DefaultTuBodyRewardsRepository
import io.element.android.libraries.matrix.impl.stories.DefaultTuBodyStoriesRepository
import io.element.android.libraries.matrix.impl.sync.RustSyncService
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.push.impl.notifications.conversations.DefaultNotificationConversationService
import io.element.android.services.analytics.api.AnalyticsService
import io.element.android.services.analytics.noop.watchers.NoopAnalyticsRoomListStateWatcher
import io.element.android.services.appnavstate.impl.DefaultAppNavigationStateService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

/**
 * The logged-in shell of one session: enters the session when created
 * ([LoggedInFlowNodeAction]), runs the session's tasks (send queues, secret chat registry,
 * presence) and the lifecycle tasks ([LoggedInFlowNodeLaunchAction]), leaves the session when
 * destroyed ([LoggedInFlowNodeLeaveAction]) and draws the home under the session's hosts
 * ([LoggedInFlowNodeContent]).
 */
class LoggedInFlowNode(
    val buildContext: BuildContext,
    plugins: List<Plugin>,
    private val homeEntryPoint: DefaultHomeEntryPoint,
    private val preferencesEntryPoint: DefaultPreferencesEntryPoint,
    private val startChatEntryPoint: DefaultStartChatEntryPoint,
    val appNavigationStateService: DefaultAppNavigationStateService,
    private val secureBackupEntryPoint: DefaultSecureBackupEntryPoint,
    private val secureBackupRecoveryKeyEntryPoint: DefaultSecureBackupRecoveryKeyEntryPoint,
    private val userProfileEntryPoint: DefaultUserProfileEntryPoint,
    private val ftueEntryPoint: DefaultFtueEntryPoint,
    private val linkNewDeviceEntryPoint: DefaultLinkNewDeviceEntryPoint,
    val sessionCoroutineScope: CoroutineScope,
    val ftueService: DefaultFtueService,
    private val roomDirectoryEntryPoint: DefaultRoomDirectoryEntryPoint,
    val matrixClient: RustMatrixClient,
    private val sendQueues: SendQueues,
    private val secretChatRegistrySync: SecretChatRegistrySync,
    val nativeCallHost: DefaultNativeCallHost,
    private val incomingVerificationEntryPoint: DefaultIncomingVerificationEntryPoint,
    val mediaPreviewConfigMigration: MediaPreviewConfigMigration,
    private val sessionEnterpriseService: DefaultSessionEnterpriseService,
    private val networkMonitor: NetworkMonitor,
    private val notificationConversationService: DefaultNotificationConversationService,
    val syncService: RustSyncService,
    private val enterpriseService: DefaultEnterpriseService,
    private val appPreferencesStore: DefaultAppPreferencesStore,
    private val featureFlagService: DefaultFeatureFlagService,
    private val buildMeta: BuildMeta,
    private val snackbarDispatcher: SnackbarDispatcher,
    val analyticsService: AnalyticsService,
    val analyticsRoomListStateWatcher: NoopAnalyticsRoomListStateWatcher,
    private val createRoomEntryPoint: DefaultCreateRoomEntryPoint,
    private val activeLiveLocationShareManager: DefaultActiveLiveLocationShareManager,
    private val locationService: DefaultLocationService,
    loggedInEventProcessorFactory: LoggedInEventProcessor.Factory,
    private val tuBodyPresencePublisher: TuBodyPresencePublisher,
    val tuBodyStoriesRepository: DefaultTuBodyStoriesRepository,
    val tuBodyFriendsRepository: DefaultTuBodyFriendsRepository,
    val tuBodyRewardsRepository: DefaultTuBodyRewardsRepository,
) : ParentNode<LoggedInFlowNode.NavTarget>(
    navModel = BackStack(initialElement = NavTarget.Home, savedStateMap = buildContext.savedStateMap),
    buildContext = buildContext,
    plugins = plugins,
) {
    /** The graph's name for this node's factory (`LoggedInFlowNode.MetroFactory.create(...)`). */
    typealias MetroFactory = LoggedInFlowNodeMetroFactory

    sealed interface NavTarget : Parcelable {
        /** The home of the session, with the shell's own state (sync spinner) over it. */
        @Parcelize
        data object Home : NavTarget

        /** The first-use screens (notifications, verification, lock screen setup...). */
        @Parcelize
        data object Ftue : NavTarget

        /** The settings flow, opened at [initialTarget]. */
        @Parcelize
        data class Settings(val initialTarget: PreferencesEntryPoint.InitialTarget) : NavTarget

        /** A room of the session, by id or by alias (a link), with the servers to join it through. */
        @Parcelize
        data class Room(val roomIdOrAlias: RoomIdOrAlias, val eventId: EventId? = null, val serverNames: List<String> = emptyList()) : NavTarget {
            constructor(roomId: RoomId, eventId: EventId? = null) : this(RoomIdOrAlias.Id(roomId), eventId)
        }

        @Parcelize
        data class UserProfile(val userId: UserId) : NavTarget

        @Parcelize
        data object CreateRoom : NavTarget

        @Parcelize
        data object CreateSpace : NavTarget

        @Parcelize
        data object SetUpRecovery : NavTarget

        @Parcelize
        data object EnterRecoveryKey : NavTarget

        /** Linking a new device to the account (by QR code). */
        @Parcelize
        data object LinkNewDevice : NavTarget

        /** What another app shared into this one ([intent]), to send to rooms the user picks. */
        @Parcelize
        data class Share(val intent: Intent) : NavTarget
    }

    internal val backstack get() = navModel as BackStack<NavTarget>

    /** The session's scope flow's callback ([LoggedInAppScopeFlowNode] shows this flow). */
    val callback get() = plugins<`LoggedInAppScopeFlowNode$resolve$callback$1`>().first()

    private val rootFlowNode: RootFlowNode get() = generateSequence(parent) { it.parent }.filterIsInstance<RootFlowNode>().first()

    /** Another account signs in over this one (the root shows the sign-in flow until it is stored). */
    fun navigateToAddAccount() = rootFlowNode.addAccount()

    fun navigateToSession(sessionId: SessionId) {
        if (sessionId != matrixClient.sessionId) rootFlowNode.switchToSession(sessionId)
    }

    /** Reacts to the session's events (left rooms, unread count) while the session is shown. */
    val loggedInFlowProcessor: LoggedInEventProcessor = loggedInEventProcessorFactory.create(matrixClient)

    override fun onBuilt() {
        super.onBuilt()
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                LoggedInFlowNodeAction(this@LoggedInFlowNode).invoke()
                LoggedInFlowNodeLaunchAction(this@LoggedInFlowNode).invoke()
                // A link that opens the app while the home is shown.
                rootFlowNode.pendingIntent
                    .onEach { if (ftueService.state.value is FtueState.Complete) openPendingLink() }
                    .launchIn(lifecycle.coroutineScope)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                LoggedInFlowNodeLeaveAction(this@LoggedInFlowNode).invoke()
            }
        })
    }

    /** Work of the session that runs as long as the session does (not only while shown). */
    suspend fun startSessionTasks() {
        secretChatRegistrySync.launchIn(sessionCoroutineScope)
        sessionCoroutineScope.launch { sendQueues.pauseSecretChats() }
        // Online while the app shows this session.
        sessionCoroutineScope.launch { tuBodyPresencePublisher.observe(lifecycle.currentStateFlow.map { it.isAtLeast(Lifecycle.State.RESUMED) }) }
        sendQueues.resumeAllowedRooms()
    }

    /** Work tied to this node's lifecycle: resumes the paused send queues again each time the sync is back online. */
    suspend fun startLifecycleTasks() {
        syncService.isOnline.collect { isOnline ->
            if (isOnline) sendQueues.resumeAllowedRooms()
        }
    }

    /** The first-use screens come before the home until they are done; then a link that opened the app opens its target. */
    fun onFtueStateChanged(state: FtueState) {
        // Until the service has worked the state out, the home built first stays.
        if (state is FtueState.Unknown) return
        val root = if (state is FtueState.Complete) NavTarget.Home else NavTarget.Ftue
        // The home built first stays as it is (a link may have opened a screen over it already).
        if (backstack.elements.value.firstOrNull()?.key?.navTarget != root) backstack.newRoot(root)
        if (state is FtueState.Complete) openPendingLink()
    }

    /**
     * The link or share kept by the root (see [RootFlowNode.pendingIntent]): a room link opens the
     * room, a user link the user's profile, a share the picking of rooms to send it to.
     */
    private fun openPendingLink() {
        val pending = rootFlowNode.pendingIntent.value ?: return
        rootFlowNode.consumePendingIntent()
        val link = when (pending) {
            is ResolvedIntent.Permalink -> pending
            is ResolvedIntent.IncomingShare -> return backstack.push(NavTarget.Share(pending.intent))
        }
        when (val data = link.permalinkData) {
            is PermalinkData.RoomLink -> backstack.push(NavTarget.Room(data.roomIdOrAlias, data.eventId, data.via))
            is PermalinkData.UserLink -> backstack.push(NavTarget.UserProfile(data.userId))
            is PermalinkData.FallbackLink -> Unit
        }
    }

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        NavTarget.Home -> homeEntryPoint.createNode(this, buildContext, `LoggedInFlowNode$resolve$callback$2`(this))
        NavTarget.Ftue -> ftueEntryPoint.createNode(this, buildContext)
        is NavTarget.Settings -> preferencesEntryPoint.createNode(
            this,
            buildContext,
            navTarget.initialTarget,
            object : PreferencesFlowNode.Callback, AccountsManagementNode.Callback {
                override fun onSecureBackupClick() = backstack.push(NavTarget.SetUpRecovery)
                override fun onLinkNewDeviceClick() = backstack.push(NavTarget.LinkNewDevice)
                override fun onSwitchToAccount(sessionId: String) = navigateToSession(SessionId(sessionId))
                override fun onSignInExisting() = navigateToAddAccount()
                override fun onCreateNew() = navigateToAddAccount()
            },
        )
        is NavTarget.Room -> createNode<RoomFlowNode>(
            buildContext,
            listOf(RoomFlowNode.Inputs(navTarget.roomIdOrAlias, navTarget.serverNames, RoomNavigationTarget.Root(navTarget.eventId?.value))),
        )
        is NavTarget.UserProfile -> userProfileEntryPoint.createNode(this, buildContext, navTarget.userId) { roomId ->
            backstack.push(NavTarget.Room(roomId))
        }
        // The home's create entry starts a chat (a direct chat, a new room or a room by its address).
        NavTarget.CreateRoom -> startChatEntryPoint.createNode(this, buildContext) { roomId -> backstack.replace(NavTarget.Room(roomId)) }
        NavTarget.CreateSpace -> createRoomEntryPoint.createNode(this, buildContext, true) { roomId ->
            backstack.replace(NavTarget.Room(roomId))
        }
        NavTarget.SetUpRecovery -> secureBackupEntryPoint.createNode(this, buildContext)
        NavTarget.EnterRecoveryKey -> secureBackupRecoveryKeyEntryPoint.createNode(this, buildContext)
        NavTarget.LinkNewDevice -> linkNewDeviceEntryPoint.createNode(this, buildContext, `LoggedInFlowNode$resolve$callback$3`(this))
        // Once sent, the one room it went to opens.
        is NavTarget.Share -> rootFlowNode.shareEntryPoint.createNode(this, buildContext, navTarget.intent, matrixClient.sessionId, object : ShareNode.Callback {
            override fun onDone(roomIds: List<RoomId>) {
                roomIds.singleOrNull()?.let { backstack.replace(NavTarget.Room(it)) } ?: backstack.pop()
            }
        })
    }

    /** The session's screens, with a line telling when the session is offline. */
    @Composable
    fun LoggedInContent(isOnline: Boolean) {
        Column {
            if (!isOnline) {
                Text(
                    text = stringResource(R.string.common_offline),
                    style = MaterialTheme.typography.labelMedium,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth().padding(4.dp),
                )
            }
            Children(navModel = navModel)
        }
    }

    @Composable
    override fun View(modifier: Modifier) {
        LoggedInFlowNodeContent(this, modifier).invoke()
    }
}
