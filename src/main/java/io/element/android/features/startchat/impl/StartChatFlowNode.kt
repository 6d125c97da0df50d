/*
 * Drives the start-a-chat flow on a backstack that starts at `Root`. `resolve` builds the search
 * screen, the create-room flow or the join-by-address screen. Every route ends in `openRoom`,
 * which hands the room id to each `Callback` plugin. The backstack is restored from
 * `buildContext.savedStateMap`.
 */
package io.element.android.features.startchat.impl

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.navigation.NavModel
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.push
import io.element.android.features.createroom.impl.CreateRoomFlowNode
import io.element.android.features.createroom.impl.DefaultCreateRoomEntryPoint
import io.element.android.features.startchat.impl.joinbyaddress.JoinRoomByAddressNode
import io.element.android.features.startchat.impl.root.StartChatNode
import io.element.android.libraries.architecture.BaseFlowNode
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.matrix.api.core.RoomId
import kotlinx.parcelize.Parcelize

/** Starting a chat, creating a room or opening one by its address; the room to open goes to the [Callback]. */
class StartChatFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val createRoomEntryPoint: DefaultCreateRoomEntryPoint,
) : BaseFlowNode(
    BackStack(NavTarget.Root, buildContext.savedStateMap),
    buildContext,
    plugins,
    null,
    null,
    // Default overlay and permanent model.
    24,
) {
    /**
     * Implemented by the parent and passed in as a plugin; it receives the id of the room to open.
     */
    fun interface Callback : Plugin {
        fun onOpenRoom(roomId: RoomId)
    }

    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object Root : NavTarget

        @Parcelize
        data object NewRoom : NavTarget

        @Parcelize
        data object JoinByAddress : NavTarget
    }

    /**
     * The single exit of the flow. The root screen, the create-room flow and the join-by-address
     * screen all reach it, the last two through `::openRoom`.
     */
    private fun openRoom(roomId: RoomId) = plugins<Callback>().forEach { it.onOpenRoom(roomId) }

    /**
     * Targets arrive as `Any` in `BaseFlowNode`. A value that is not one of the three targets
     * reaches `error`, which throws `IllegalStateException`.
     */
    override fun resolve(navTarget: Any, buildContext: BuildContext): Node = when (navTarget) {
        NavTarget.Root -> createNode<StartChatNode>(
            buildContext,
            listOf(object : StartChatNode.Callback {
                override fun onOpenRoom(roomId: RoomId) = openRoom(roomId)
                // Both actions push onto the backstack, so going back returns to the search
                // screen.
                override fun onCreateNewRoom() = backstack.push(NavTarget.NewRoom)
                override fun onJoinRoomByAddress() = backstack.push(NavTarget.JoinByAddress)
            }),
        )
        // The create-room flow is opened with `isSpace = false`, and the room it creates comes
        // back through `openRoom`.
        NavTarget.NewRoom -> createRoomEntryPoint.createNode(this, buildContext, isSpace = false, callback = CreateRoomFlowNode.Callback(::openRoom))
        NavTarget.JoinByAddress -> createNode<JoinRoomByAddressNode>(buildContext, listOf(JoinRoomByAddressNode.Callback(::openRoom)))
        else -> error("Unknown start chat target $navTarget")
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun View(modifier: Modifier) {
        // `Children` needs type parameters that match the `Any` targets of `BaseFlowNode`, hence
        // this unchecked cast.
        Children(navModel = backstack as NavModel<Any, BackStack.State>, modifier = modifier)
    }
}
