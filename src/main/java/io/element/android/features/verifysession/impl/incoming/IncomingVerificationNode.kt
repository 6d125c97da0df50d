package io.element.android.features.verifysession.impl.incoming

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.architecture.NodeInputs
import org.gallarel.rustcomponents.sdk.SessionVerificationRequestDetails

/** Answers one verification request; the request comes in as [Inputs], [Callback] hears the end. */
class IncomingVerificationNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: IncomingVerificationPresenter.Factory,
) : Node(buildContext, plugins = plugins) {
    data class Inputs(val request: SessionVerificationRequestDetails) : NodeInputs

    /** Told when the screen is finished (answered, ignored or left). */
    interface Callback : Plugin {
        fun onDone()
    }

    private val presenter = presenterFactory.create(
        request = plugins.filterIsInstance<Inputs>().first().request,
        navigator = { plugins.filterIsInstance<Callback>().forEach { it.onDone() } },
    )

    @Composable
    override fun View(modifier: Modifier) {
        IncomingVerificationView(state = presenter.present(), modifier = modifier)
    }
}
