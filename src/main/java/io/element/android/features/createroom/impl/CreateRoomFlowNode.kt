/*
 * Runs room creation as a back stack of two screens, and picks the first screen from the Inputs
 * plugin: a space starts at ConfigureRoom with an empty invitee list, while anything else,
 * including a missing Inputs, starts at AddPeople. resolve builds the node for each target.
 * Continuing from AddPeople pushes ConfigureRoom with the picked user IDs. A success on
 * ConfigureRoom is forwarded to every Callback plugin. The same Inputs flag is read again into
 * isSpace, so the configure screen and its presenter know whether a space is being made.
 */
package io.element.android.features.createroom.impl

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
import io.element.android.features.createroom.impl.addpeople.AddPeopleNode
import io.element.android.features.createroom.impl.configureroom.ConfigureRoomNode
import io.element.android.libraries.architecture.BaseFlowNode
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import kotlinx.parcelize.Parcelize

/**
 * Creating a room: first the people to invite, then its name and settings. A space skips the
 * people. The room created goes to the [Callback].
 */
class CreateRoomFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
) : BaseFlowNode(
    BackStack(
        if (plugins.filterIsInstance<Inputs>().firstOrNull()?.isSpace == true) NavTarget.ConfigureRoom(emptyList()) else NavTarget.AddPeople,
        buildContext.savedStateMap,
    ),
    buildContext,
    plugins,
    null,
    null,
    // Default overlay and permanent model.
    24,
) {
    /**
     * Passed as a plugin. Without it the flow treats the room as not a space.
     */
    data class Inputs(val isSpace: Boolean) : NodeInputs

    /**
     * Each Callback plugin given to this node gets the created room's ID once ConfigureRoom
     * reports success.
     */
    fun interface Callback : Plugin {
        fun onRoomCreated(roomId: RoomId)
    }

    /**
     * Parcelable so that the back stack can save its targets in the saved state map.
     */
    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object AddPeople : NavTarget

        /**
         * Holds the picked invitees, so they are restored with the stack entry.
         */
        @Parcelize
        data class ConfigureRoom(val invitees: List<UserId>) : NavTarget
    }

    /**
     * Uses the same test as the back stack's start target, so a missing Inputs gives false in both
     * places.
     */
    private val isSpace = plugins<Inputs>().firstOrNull()?.isSpace == true

    /**
     * resolve takes Any to match the stack's untyped use. Any target other than the two NavTargets
     * throws through error.
     */
    override fun resolve(navTarget: Any, buildContext: BuildContext): Node = when (navTarget) {
        // The push leaves AddPeople below ConfigureRoom on the stack, so navigating up from the
        // configure screen returns to the picker.
        NavTarget.AddPeople -> createNode<AddPeopleNode>(
            buildContext,
            listOf(AddPeopleNode.Callback { invitees -> backstack.push(NavTarget.ConfigureRoom(invitees)) }),
        )
        is NavTarget.ConfigureRoom -> createNode<ConfigureRoomNode>(
            buildContext,
            listOf(
                ConfigureRoomNode.Inputs(isSpace, navTarget.invitees),
                ConfigureRoomNode.Callback { roomId -> plugins<Callback>().forEach { it.onRoomCreated(roomId) } },
            ),
        )
        else -> error("Unknown create room target $navTarget")
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun View(modifier: Modifier) {
        // The cast presents the typed back stack as a NavModel of Any, matching resolve's Any
        // target.
        Children(navModel = backstack as NavModel<Any, BackStack.State>, modifier = modifier)
    }

    /** The graph's factory of this node: it needs nothing beyond the build context and plugins. */
    class MetroFactory {
        /**
         * Builds a new node on each call, with the build context and plugins passed through
         * unchanged.
         */
        fun newInstance(buildContext: BuildContext, plugins: List<Plugin>): CreateRoomFlowNode =
            CreateRoomFlowNode(buildContext, plugins)
    }
}
