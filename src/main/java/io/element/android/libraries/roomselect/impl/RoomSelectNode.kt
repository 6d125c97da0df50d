package io.element.android.libraries.roomselect.impl

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import dev.zacsweers.metro.Provider
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId

/** Picks the room a share or a forward goes to; the choice, or leaving, goes to the [Callback]. */
class RoomSelectNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: RoomSelectPresenter.Factory,
) : Node(buildContext, plugins = plugins) {
    data class Inputs(val mode: RoomSelectMode, val sessionId: SessionId? = null) : NodeInputs

    interface Callback : Plugin {
        fun onRoomSelected(roomIds: List<RoomId>)
        fun onCancel()
    }

    private val inputs = plugins<Inputs>().firstOrNull() ?: Inputs(RoomSelectMode.Share)
    private val presenter = presenterFactory.create(inputs.mode, inputs.sessionId)

    @Composable
    override fun View(modifier: Modifier) {
        RoomSelectView(
            state = presenter.present(),
            onDismiss = { plugins<Callback>().forEach { it.onCancel() } },
            onSubmit = { rooms -> plugins<Callback>().forEach { it.onRoomSelected(rooms.map(SelectRoomInfo::roomId)) } },
            modifier = modifier,
        )
    }

    /**
     * The graph's factory of this node: it holds the provider of the presenter factory. The graph
     * also uses the same holder with two providers (the cache directory and the mxc tools of the
     * notification media repo).
     */
    class MetroFactory(@JvmField val presenterFactory: Provider<*>, @JvmField val mxcTools: Provider<*>? = null)
}
