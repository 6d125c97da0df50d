package io.element.android.features.home.impl

import android.app.Activity
import android.content.Context
import android.os.Parcelable
import android.view.inputmethod.InputMethodManager
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.navigation.NavModel
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.push
import io.element.android.features.home.api.HomeEntryPoint
import io.element.android.features.home.impl.people.PeoplePresenter
import io.element.android.features.home.impl.search.GlobalSearchView
import io.element.android.features.invite.impl.acceptdecline.DefaultAcceptDeclineInviteView
import io.element.android.features.invite.impl.declineandblock.DefaultDeclineAndBlockEntryPoint
import io.element.android.libraries.deeplink.impl.usecase.DefaultInviteFriendsUseCase
import io.element.android.features.leaveroom.impl.InternalLeaveRoomRenderer
import io.element.android.features.preferences.impl.root.PreferencesRootState
import io.element.android.features.preferences.impl.user.profile.TuBodyProfileEvent
import io.element.android.features.preferences.impl.user.profile.TuBodyProfileState
import io.element.android.features.reportroom.impl.DefaultReportRoomEntryPoint
import io.element.android.features.rolesandpermissions.impl.RoomMemberRole
import io.element.android.features.rolesandpermissions.impl.roles.DefaultChangeRoomMemberRolesEntyPoint
import io.element.android.features.home.impl.roomlist.RoomListEvent
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.architecture.BaseFlowNode
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.services.analytics.api.AnalyticsService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.parcelize.Parcelize

/**
 * The first logged-in screen. Its root child draws the home tabs (chats, people, spaces, calls,
 * settings and profile, see [HomeView]); the back stack above it holds the screens
 * the home opens in place: reporting a room, declining an invite and blocking its sender, and
 * choosing new owners before leaving a room. Everything else goes to the parent flow through
 * [callback].
 */
class HomeFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    val matrixClient: RustMatrixClient,
    private val presenter: HomePresenter,
    private val inviteFriendsUseCase: DefaultInviteFriendsUseCase,
    private val analyticsService: AnalyticsService,
    private val acceptDeclineInviteView: DefaultAcceptDeclineInviteView,
    private val reportRoomEntryPoint: DefaultReportRoomEntryPoint,
    private val declineInviteAndBlockUserEntryPoint: DefaultDeclineAndBlockEntryPoint,
    private val changeRoomMemberRolesEntryPoint: DefaultChangeRoomMemberRolesEntyPoint,
    private val leaveRoomRenderer: InternalLeaveRoomRenderer,
    val preferencesRootPresenter: Presenter<PreferencesRootState>,
    val tuBodyProfilePresenter: Presenter<TuBodyProfileState>,
    private val appPreferencesStore: DefaultAppPreferencesStore,
    private val sessionCoroutineScope: CoroutineScope,
) : BaseFlowNode(
    BackStack(NavTarget.Root, buildContext.savedStateMap),
    buildContext,
    plugins,
    null,
    null,
    // Default overlay and permanent model.
    24,
) {
    /** The graph's name for this node's factory (`HomeFlowNode.MetroFactory.create(...)`). */
    typealias MetroFactory = `HomeFlowNode$MetroFactory`

    /** The screens of the home flow; [ReportRoom] and [SelectNewOwnersWhenLeavingRoom] are its other targets. */
    interface NavTarget : Parcelable {
        @Parcelize
        data object Root : NavTarget

        @Parcelize
        data class DeclineInviteAndBlockUser(val roomId: RoomId) : NavTarget
    }

    val callback: HomeEntryPoint.Callback = plugins<HomeEntryPoint.Callback>().first()

    private val homeState = MutableStateFlow<HomeState?>(null)

    /** The last state the root screen presented; read by the callbacks that act on the chat list. */
    @Suppress("UNCHECKED_CAST")
    val stateFlow: StateFlow<HomeState> get() = homeState as StateFlow<HomeState>

    /** The people search of the people tab. */
    internal val peoplePresenter by lazy { PeoplePresenter(matrixClient, null) }

    /** Whether the search over the account is open over the home; opening a room from it closes it. */
    private val messageSearch: MutableState<Boolean?> = mutableStateOf(null)

    /** Opens the search over the account (the chats tab's search button). */
    fun navigateToMessageSearch() {
        messageSearch.value = true
    }

    /** Event sink of the profile tab while it is shown, so a refresh can be sent from outside composition. */
    var latestProfileEventSink: ((TuBodyProfileEvent) -> Unit)? = null

    fun openRoomById(roomId: String) {
        callback.navigateToRoom(RoomId(roomId), null)
    }

    /** Opens [roomId] once the keyboard the home screen may have open (search) is closed. */
    fun openRoom(activity: Activity, roomId: RoomId) {
        activity.currentFocus?.let { view ->
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
        callback.navigateToRoom(roomId, null)
    }

    fun navigateToReportRoom(roomId: RoomId) {
        backstack.push(ReportRoom(roomId))
    }

    fun navigateToDeclineInviteAndBlockUser(roomId: RoomId) {
        backstack.push(NavTarget.DeclineInviteAndBlockUser(roomId))
    }

    fun navigateToGlobalNotificationSettings() {
        callback.navigateToNotificationSettings()
    }

    override fun resolve(navTarget: Any, buildContext: BuildContext): Node = when (navTarget) {
        NavTarget.Root -> node(buildContext) { modifier -> RootContent(modifier) }
        is ReportRoom -> reportRoomEntryPoint.createNode(this, buildContext, navTarget.roomId)
        is NavTarget.DeclineInviteAndBlockUser -> declineInviteAndBlockUserEntryPoint.createNode(this, buildContext, navTarget.roomId)
        is SelectNewOwnersWhenLeavingRoom -> {
            // The last admin leaving picks who becomes admin after them, in that room.
            val room = runBlocking { matrixClient.getJoinedRoom(navTarget.roomId) } ?: error("Not joined to ${navTarget.roomId}")
            changeRoomMemberRolesEntryPoint.createNode(this, buildContext, room, RoomMemberRole.Admin)
        }
        else -> error("Unknown home target $navTarget")
    }

    /**
     * Leaves the room a chat's menu asked to leave (the other menu actions open screens), telling
     * [onProgress] while it runs ([AsyncData.Loading]), then whether it failed.
     */
    fun onMenuAction(state: HomeState, action: HomeRoomListMenuAction, onProgress: (AsyncData<Nothing>) -> Unit) {
        if (action !is HomeRoomListMenuAction.LeaveRoom) return
        onProgress(AsyncData.Loading())
        sessionCoroutineScope.launch {
            val left = runCatching {
                withContext(Dispatchers.IO) { matrixClient.getJoinedRoom(action.roomId)?.innerRoom?.leave() }
            }
            onProgress(left.fold({ AsyncData.Uninitialized }, { AsyncData.Failure(it) }))
            state.roomListState.eventSink(RoomListEvent.LeaveRoom(action.roomId, needsConfirmation = false))
        }
    }

    /** Opens [user]'s profile. */
    fun openUserProfile(user: MatrixUser) {
        callback.navigateToUserProfile(user.userId)
    }

    /** Opens the user's own profile, which their close friends see. */
    fun navigateToEditCloseFriendsProfile() {
        callback.navigateToProfile()
    }

    /** Opens the user's questionnaire, the profile that the date letters show. */
    fun navigateToEditDateLetterProfile() {
        callback.navigateToProfileAnketa()
    }

    /** The home's state as the settings and profile tabs read it (their back selects the chats). */
    private val tabsState = mutableStateOf<Any?>(null)

    /** The settings tab ([HomeView]'s default settings content). */
    val settingsTab = HomeFlowNodeExternalSyntheticLambda3(this, tabsState, 0)

    /** The profile tab ([HomeView]'s default profile content). */
    val profileTab = HomeFlowNodeExternalSyntheticLambda3(this, tabsState, 1)

    @Composable
    private fun RootContent(modifier: Modifier) {
        val state = presenter.present()
        LaunchedEffect(state) { homeState.value = state }
        SideEffect { tabsState.value = state }
        if (messageSearch.value != null) {
            val navigateToRoom = HomeFlowNodeRootNodeNavigator(messageSearch, this)
            GlobalSearchView(
                state = state.roomListState.searchState,
                onRoomClick = { roomId -> navigateToRoom(roomId, null) },
                onUserClick = callback::navigateToUserProfile,
                onBackClick = { messageSearch.value = null },
                modifier = modifier,
            )
            return
        }
        // The first commit's root content reads the state the presenter last gave (see [stateFlow]).
        if (homeState.collectAsState().value == null) return
        CompositionLocalProvider(LocalHomeFlowNode provides this) {
            HomeFlowNodeRootContent(this, modifier)
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun View(modifier: Modifier) {
        Children(navModel = backstack as NavModel<Any, BackStack.State>, modifier = modifier)
    }

    companion object {
        /**
         * The root screen's way into a room: what [state] holds open over the home (a search or a
         * menu) is closed first.
         */
        @JvmStatic
        fun `rootNode$lambda$0$navigateToRoom`(state: MutableState<*>, node: HomeFlowNode, roomId: String, eventId: String?) {
            @Suppress("UNCHECKED_CAST")
            (state as MutableState<Any?>).value = null
            node.callback.navigateToRoom(RoomId(roomId), eventId?.let(::EventId))
        }
    }
}

/** The home flow node whose root content is being drawn: its tabs build what only the node can (settings, profile, people search). */
internal val LocalHomeFlowNode = staticCompositionLocalOf<HomeFlowNode?> { null }
