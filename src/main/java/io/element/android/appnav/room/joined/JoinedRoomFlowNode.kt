/*
 * Waits for a joined room to finish loading, then shows its screens. The room's loading state is a
 * state flow made once per node in its lifecycleScope. onBuilt resets the stack to Loading unless
 * the room is already loaded, then waits for the first Loaded value and makes Loaded the new root.
 * resolve turns Loaded into the loaded room's flow, and LoadingNode reads the same state to pick a
 * spinner or an error.
 */
package io.element.android.appnav.room.joined

import android.os.Parcelable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.newRoot
import io.element.android.appnav.room.RoomNavigationTarget
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.matrix.ui.room.LoadingRoomState
import io.element.android.libraries.matrix.ui.room.LoadingRoomStateFlowFactory
import io.element.android.services.analytics.api.AnalyticsService
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import ua.tubody.messenger.R

/**
 * A joined room being opened: a spinner while the client loads it, then the room's screens
 * ([JoinedRoomLoadedFlowNode]), or an error when it can't be loaded.
 */
class JoinedRoomFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    loadingRoomStateFlowFactory: LoadingRoomStateFlowFactory,
    @Suppress("unused") private val analyticsService: AnalyticsService,
) : ParentNode<JoinedRoomFlowNode.NavTarget>(
    navModel = BackStack(initialElement = NavTarget.Loading, savedStateMap = buildContext.savedStateMap),
    buildContext = buildContext,
    plugins = plugins,
) {
    /**
     * initialElement passes through untouched to the loaded room's flow and is the room's root
     * screen by default.
     */
    data class Inputs(
        val roomId: RoomId,
        val initialElement: RoomNavigationTarget = RoomNavigationTarget.Root(),
    ) : NodeInputs

    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object Loading : NavTarget

        @Parcelize
        data object Loaded : NavTarget
    }

    private val inputs = plugins<Inputs>().first()
    /**
     * The state is built once per node and scoped to its lifecycle, so loading stops when the node
     * is destroyed. resolve and LoadingNode both read its current value.
     */
    private val loadingRoomState = loadingRoomStateFlowFactory.create(lifecycleScope, inputs.roomId)
    private val backstack get() = navModel as BackStack<NavTarget>

    override fun onBuilt() {
        // A stack restored at Loaded (the activity was recreated) waits for the room again.
        if (loadingRoomState.value !is LoadingRoomState.Loaded) backstack.newRoot(NavTarget.Loading)
        super.onBuilt()
        lifecycleScope.launch {
            // Only the first Loaded value moves the stack; later changes of the state leave the
            // screens as they are.
            loadingRoomState.filterIsInstance<LoadingRoomState.Loaded>().first()
            backstack.newRoot(NavTarget.Loaded)
        }
    }

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        NavTarget.Loading -> LoadingNode(buildContext, this)
        // Loaded is resolved from the current value, so a Loaded target met while the state is not
        // Loaded shows the loading screen instead.
        NavTarget.Loaded -> {
            val loaded = loadingRoomState.value as? LoadingRoomState.Loaded
            if (loaded == null) {
                LoadingNode(buildContext, this)
            } else {
                // The loaded flow's inputs take the concrete JoinedRustRoom, so the loaded room is
                // cast to it.
                val room = loaded.room as JoinedRustRoom
                createNode<JoinedRoomLoadedFlowNode>(buildContext, listOf(JoinedRoomLoadedFlowNode.Inputs(room, inputs.initialElement)))
            }
        }
    }

    @Composable
    override fun View(modifier: Modifier) {
        Children(navModel = navModel, modifier = modifier)
    }

    /** The spinner while the room loads, or the error if it can't. */
    class LoadingNode(buildContext: BuildContext, private val flowNode: JoinedRoomFlowNode) : Node(buildContext) {
        @Composable
        override fun View(modifier: Modifier) {
            val state by flowNode.loadingRoomState.collectAsState()
            Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // Only the Error state shows the text; every other state, loading included, shows
                // the spinner.
                if (state == LoadingRoomState.Error) Text(stringResource(R.string.common_error)) else CircularProgressIndicator()
            }
        }
    }
}
