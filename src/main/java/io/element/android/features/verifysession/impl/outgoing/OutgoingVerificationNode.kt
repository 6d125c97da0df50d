/*
 * Hosts the outgoing verification screen. It builds its presenter once per node and hands each
 * presented state to the view. Back navigates up within the node tree, while done notifies every
 * Callback found among the node's plugins.
 */
package io.element.android.features.verifysession.impl.outgoing

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

/** Verifies this session from another one; [Callback] hears when it is verified. */
class OutgoingVerificationNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: OutgoingVerificationPresenter.Factory,
) : Node(buildContext, plugins = plugins) {
    /** Told once this session is verified. */
    interface Callback : Plugin {
        fun onDone()
    }

    /**
     * Built once with the node, so recompositions reuse the same presenter and the factory is
     * called only once.
     */
    private val presenter = presenterFactory.create()

    @Composable
    override fun View(modifier: Modifier) {
        OutgoingVerificationView(
            state = presenter.present(),
            onBack = ::navigateUp,
            onDone = { plugins.filterIsInstance<Callback>().forEach { it.onDone() } },
            modifier = modifier,
        )
    }
}
