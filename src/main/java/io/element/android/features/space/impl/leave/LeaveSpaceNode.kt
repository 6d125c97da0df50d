package io.element.android.features.space.impl.leave

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom

/** The leave-space screen of [room]; the parent hears through [Callback] when it is done. */
class LeaveSpaceNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    matrixClient: RustMatrixClient,
    room: JoinedRustRoom,
    presenterFactory: LeaveSpacePresenter.Factory.Impl,
) : Node(buildContext, plugins = plugins) {
    interface Callback : Plugin {
        fun onCancel()

        /** The user is the space's last owner: others must be made owners first. */
        fun onChooseOwners()

        /** The space (and the rooms picked with it) was left. */
        fun onLeft()
    }

    private val presenter = presenterFactory.create(matrixClient, room)

    @Composable
    override fun View(modifier: Modifier) {
        LeaveSpaceView(
            state = presenter.present(),
            onCancel = { plugins<Callback>().forEach { it.onCancel() } },
            onChooseOwners = { plugins<Callback>().forEach { it.onChooseOwners() } },
            onLeft = { plugins<Callback>().forEach { it.onLeft() } },
            modifier = modifier,
        )
    }
}
