package io.element.android.features.invite.impl.declineandblock

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.features.invite.api.InviteData
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.features.home.impl.navigationStep

/** The decline-and-block screen for the invite its [Inputs] name; it closes once the invite is declined. */
class DeclineAndBlockNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: DeclineAndBlockPresenter.Factory.Impl,
) : Node(buildContext, plugins = plugins) {
    data class Inputs(val inviteData: InviteData) : NodeInputs

    /** Told once the invite is declined. */
    interface Callback : Plugin {
        fun onDeclined()
    }

    private val inputs = plugins<Inputs>().first()
    private val presenter = presenterFactory.create(inputs.inviteData)

    @Composable
    override fun View(modifier: Modifier) {
        DeclineAndBlockView(
            state = presenter.present(),
            roomName = inputs.inviteData.roomName,
            onBackClick = { navigationStep(this, "navigateUp", 16) },
            onDeclined = { plugins<Callback>().forEach { it.onDeclined() } },
            modifier = modifier,
        )
    }
}
