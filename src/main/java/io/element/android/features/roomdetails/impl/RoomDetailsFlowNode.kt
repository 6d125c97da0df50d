/*
 * Navigation flow behind a room's details screen. A back stack starts on RoomDetails, and resolve
 * turns each NavTarget pushed onto it into a child node. The details and member list callbacks
 * only push targets; resolve then either builds the child here with createNode or asks another
 * feature's entry point, passing this node as parent. View renders the back stack's children.
 * Opening a direct chat leaves this flow: it walks up the parents to the first LoggedInFlowNode
 * and pushes the room there. first() throws NoSuchElementException when no ancestor is a
 * LoggedInFlowNode.
 */
package io.element.android.features.roomdetails.impl

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.element.android.appnav.LoggedInFlowNode
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.navigation.NavModel
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.push
import io.element.android.features.call.impl.DefaultElementCallEntryPoint
import io.element.android.features.knockrequests.impl.list.DefaultKnockRequestsListEntryPoint
import io.element.android.features.messages.impl.DefaultMessagesEntryPoint
import io.element.android.features.messages.impl.appearance.RoomAppearanceNode
import io.element.android.features.poll.impl.history.DefaultPollHistoryEntryPoint
import io.element.android.features.reportroom.impl.DefaultReportRoomEntryPoint
import io.element.android.features.rolesandpermissions.impl.DefaultRolesAndPermissionsEntryPoint
import io.element.android.features.rolesandpermissions.impl.roles.DefaultChangeRoomMemberRolesEntyPoint
import io.element.android.features.roomdetails.impl.invite.RoomInviteMembersNode
import io.element.android.features.roomdetails.impl.members.RoomMemberListNode
import io.element.android.features.roomdetails.impl.members.details.RoomMemberDetailsNode
import io.element.android.features.roomdetails.impl.notificationsettings.RoomNotificationSettingsNode
import io.element.android.features.roomdetailsedit.impl.DefaultRoomDetailsEditEntryPoint
import io.element.android.features.securityandprivacy.impl.DefaultSecurityAndPrivacyEntryPoint
import io.element.android.features.verifysession.impl.outgoing.DefaultOutgoingVerificationEntryPoint
import io.element.android.libraries.architecture.BaseFlowNode
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.mediaviewer.impl.DefaultMediaGalleryEntryPoint
import io.element.android.libraries.mediaviewer.impl.DefaultMediaViewerEntryPoint
import io.element.android.services.analytics.api.AnalyticsService
import kotlinx.parcelize.Parcelize

/**
 * The details of [room] and the screens they lead to: members and a member's profile, notification
 * settings, the room's appearance (wallpaper and alerts), invites, editing, media, polls, requests to join, roles,
 * security and reporting the room.
 * The other features' screens open through their entry points.
 */
class RoomDetailsFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val pollHistoryEntryPoint: DefaultPollHistoryEntryPoint,
    private val elementCallEntryPoint: DefaultElementCallEntryPoint,
    private val room: JoinedRustRoom,
    private val analyticsService: AnalyticsService,
    private val messagesEntryPoint: DefaultMessagesEntryPoint,
    private val knockRequestsListEntryPoint: DefaultKnockRequestsListEntryPoint,
    private val mediaViewerEntryPoint: DefaultMediaViewerEntryPoint,
    private val mediaGalleryEntryPoint: DefaultMediaGalleryEntryPoint,
    private val outgoingVerificationEntryPoint: DefaultOutgoingVerificationEntryPoint,
    private val reportRoomEntryPoint: DefaultReportRoomEntryPoint,
    private val changeRoomMemberRolesEntryPoint: DefaultChangeRoomMemberRolesEntyPoint,
    private val rolesAndPermissionsEntryPoint: DefaultRolesAndPermissionsEntryPoint,
    private val securityAndPrivacyEntryPoint: DefaultSecurityAndPrivacyEntryPoint,
    private val roomDetailsEditEntryPoint: DefaultRoomDetailsEditEntryPoint,
) : BaseFlowNode(
    BackStack(NavTarget.RoomDetails, buildContext.savedStateMap),
    buildContext,
    plugins,
    null,
    null,
    // Default overlay and permanent model.
    24,
) {
    /**
     * Parcelable, so the back stack can be saved in buildContext.savedStateMap and restored.
     * Arguments are kept as plain strings.
     */
    sealed interface NavTarget : Parcelable {
        @Parcelize data object RoomDetails : NavTarget
        @Parcelize data object RoomMemberList : NavTarget
        /**
         * Holds the user id's string value; resolve wraps it back into a UserId for the member
         * details inputs.
         */
        @Parcelize data class RoomMemberDetails(val userId: String) : NavTarget
        @Parcelize data object NotificationSettings : NavTarget
        @Parcelize data object InviteMembers : NavTarget
        @Parcelize data object Edit : NavTarget
        @Parcelize data object MediaGallery : NavTarget
        @Parcelize data object Messages : NavTarget
        @Parcelize data object PollHistory : NavTarget
        @Parcelize data object KnockRequests : NavTarget
        @Parcelize data object RolesAndPermissions : NavTarget
        @Parcelize data object SecurityAndPrivacy : NavTarget
        @Parcelize data object ReportRoom : NavTarget
        @Parcelize data object Appearance : NavTarget
        /**
         * Only the avatar URL is kept; the username given with it is dropped.
         */
        @Parcelize data class AvatarPreview(val avatarUrl: String) : NavTarget
    }

    /**
     * Pushes onto this flow's own back stack, so going back returns to the screen that pushed.
     */
    private fun push(target: NavTarget) = backstack.push(target)

    /**
     * navTarget is typed Any, so the else branch catches anything that is not a known target and
     * throws IllegalStateException.
     */
    override fun resolve(navTarget: Any, buildContext: BuildContext): Node = when (navTarget) {
        // Each callback method pushes exactly one target. For example, openRolesAndPermissions
        // pushes RolesAndPermissions, which resolve then hands to the roles entry point.
        NavTarget.RoomDetails -> createNode<RoomDetailsNode>(
            buildContext,
            listOf(object : RoomDetailsNode.Callback {
                override fun openRoomMemberList() = push(NavTarget.RoomMemberList)
                override fun openRoomNotificationSettings() = push(NavTarget.NotificationSettings)
                override fun openInviteMembers() = push(NavTarget.InviteMembers)
                override fun editRoomDetails() = push(NavTarget.Edit)
                override fun openMediaGallery() = push(NavTarget.MediaGallery)
                override fun openPinnedMessagesList() = push(NavTarget.Messages)
                override fun openPollHistory() = push(NavTarget.PollHistory)
                override fun openKnockRequestsList() = push(NavTarget.KnockRequests)
                override fun openRolesAndPermissions() = push(NavTarget.RolesAndPermissions)
                override fun openSecurityAndPrivacy() = push(NavTarget.SecurityAndPrivacy)
                override fun openReportRoom() = push(NavTarget.ReportRoom)
                override fun openRoomAppearance() = push(NavTarget.Appearance)
            }),
        )
        // Picking a member pushes RoomMemberDetails with the string value of that member's user
        // id.
        NavTarget.RoomMemberList -> createNode<RoomMemberListNode>(
            buildContext,
            listOf(RoomMemberListNode.Callback { userId -> push(NavTarget.RoomMemberDetails(userId.value)) }),
        )
        is NavTarget.RoomMemberDetails -> createNode<RoomMemberDetailsNode>(
            buildContext,
            listOf(
                RoomMemberDetailsNode.Inputs(UserId(navTarget.userId)),
                object : RoomMemberDetailsNode.Callback {
                    // The username is not used; the avatar URL goes to the media viewer entry
                    // point.
                    override fun openAvatarPreview(username: String, avatarUrl: String) = push(NavTarget.AvatarPreview(avatarUrl))
                    // The direct chat opens on the session's flow, over this room.
                    override fun navigateToRoom(roomId: RoomId) =
                        generateSequence(parent) { it.parent }.filterIsInstance<LoggedInFlowNode>().first().backstack.push(LoggedInFlowNode.NavTarget.Room(roomId))
                },
            ),
        )
        // Notification settings, invites and appearance are built directly with createNode and no
        // plugins.
        NavTarget.NotificationSettings -> createNode<RoomNotificationSettingsNode>(buildContext)
        NavTarget.InviteMembers -> createNode<RoomInviteMembersNode>(buildContext)
        // Entry-point targets get this node as parent, so their screens become children of this
        // flow.
        NavTarget.Edit -> roomDetailsEditEntryPoint.createNode(this, buildContext)
        NavTarget.MediaGallery -> mediaGalleryEntryPoint.createNode(this, buildContext)
        NavTarget.Messages -> messagesEntryPoint.createNode(this, buildContext)
        NavTarget.PollHistory -> pollHistoryEntryPoint.createNode(this, buildContext)
        NavTarget.KnockRequests -> knockRequestsListEntryPoint.createNode(this, buildContext)
        NavTarget.RolesAndPermissions -> rolesAndPermissionsEntryPoint.createNode(this, buildContext)
        NavTarget.SecurityAndPrivacy -> securityAndPrivacyEntryPoint.createNode(this, buildContext)
        // Only the report entry point is given the room id explicitly; the other entry points take
        // just this node and the build context.
        NavTarget.ReportRoom -> reportRoomEntryPoint.createNode(this, buildContext, room.roomId)
        NavTarget.Appearance -> createNode<RoomAppearanceNode>(buildContext)
        is NavTarget.AvatarPreview -> mediaViewerEntryPoint.createNode(this, buildContext, navTarget.avatarUrl)
        else -> error("Unknown room details target $navTarget")
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun View(modifier: Modifier) {
        // The cast widens the back stack to NavModel of Any to match resolve's Any parameter.
        Children(navModel = backstack as NavModel<Any, BackStack.State>, modifier = modifier)
    }
}
