/*
 * Runs a backstack that starts at the profile's root node and can push a full-size view of the
 * avatar on top of it. The root node gets this node's user inputs plus a callback object that
 * pushes the avatar preview, forwards room navigation to every Callback plugin of this node, and
 * starts calls through the call entry point. Calls need the context captured when View composes,
 * so a call can start only after View has run at least once.
 */
package io.element.android.features.userprofile.impl

import android.content.Context
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.push
import io.element.android.features.call.api.CallData
import io.element.android.features.call.impl.DefaultElementCallEntryPoint
import io.element.android.features.userprofile.impl.root.UserProfileNode
import io.element.android.features.verifysession.impl.outgoing.DefaultOutgoingVerificationEntryPoint
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.mediaviewer.impl.DefaultMediaViewerEntryPoint
import kotlinx.parcelize.Parcelize

/**
 * Another user's profile (the user its [Inputs] name) and what it opens: their avatar in full and
 * calls in the direct chat with them, as [sessionId]. Opening a room is the parent's job, through
 * [Callback].
 */
class UserProfileFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val elementCallEntryPoint: DefaultElementCallEntryPoint,
    private val sessionId: SessionId,
    private val mediaViewerEntryPoint: DefaultMediaViewerEntryPoint,
    @Suppress("unused") private val outgoingVerificationEntryPoint: DefaultOutgoingVerificationEntryPoint,
) : ParentNode<UserProfileFlowNode.NavTarget>(
    navModel = BackStack(initialElement = NavTarget.Root, savedStateMap = buildContext.savedStateMap),
    buildContext = buildContext,
    plugins = plugins,
) {
    /**
     * The parent passes this in as a plugin; every registered one is told when the profile leads
     * to a room.
     */
    fun interface Callback : Plugin {
        fun navigateToRoom(roomId: RoomId)
    }

    /**
     * Parcelable so that the backstack can be kept in the saved state map given at construction.
     */
    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object Root : NavTarget

        @Parcelize
        data class AvatarPreview(val name: String, val avatarUrl: String) : NavTarget
    }

    /**
     * first() throws if no Inputs plugin was given; if several were given, the first one wins.
     */
    private val inputs = plugins<UserProfileNode.Inputs>().first()
    /**
     * The nav model is the BackStack built in the constructor, so this cast holds.
     */
    private val backstack get() = navModel as BackStack<NavTarget>

    /** The context the flow is shown in: calls start from it. */
    private var context: Context? = null

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        NavTarget.Root -> createNode<UserProfileNode>(buildContext, listOf(inputs, object : UserProfileNode.Callback {
            override fun openAvatarPreview(username: String, avatarUrl: String) = backstack.push(NavTarget.AvatarPreview(username, avatarUrl))

            override fun navigateToRoom(roomId: RoomId) = plugins<Callback>().forEach { it.navigateToRoom(roomId) }

            // checkNotNull throws if View has not composed yet; a video call is asked for as a
            // non-audio call, so isVideo false gives an audio call.
            override fun startCall(dmRoomId: RoomId, isVideo: Boolean) =
                elementCallEntryPoint.startCall(checkNotNull(context), CallData(sessionId, dmRoomId), isAudioCall = !isVideo)
        }))
        is NavTarget.AvatarPreview -> mediaViewerEntryPoint.createNode(this, buildContext, navTarget.avatarUrl)
    }

    @Composable
    override fun View(modifier: Modifier) {
        // Set again on each composition, so calls use the latest context.
        context = LocalContext.current
        Children(navModel = navModel, modifier = modifier)
    }
}
