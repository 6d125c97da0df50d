package io.element.android.features.viewfolder.impl.folder

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import dev.zacsweers.metro.Provider
import io.element.android.libraries.architecture.NodeInputs

/** One folder's content; an entry picked and the way back go to the [Callback]. */
class ViewFolderNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: ViewFolderPresenter.Factory,
) : Node(buildContext, plugins = plugins) {
    data class Inputs(val canGoUp: Boolean, val path: String) : NodeInputs

    interface Callback : Plugin {
        fun onBackClick()
        fun onNavigateTo(item: FolderItem)
    }

    private val inputs = plugins<Inputs>().first()
    private val presenter = presenterFactory.create(inputs.canGoUp, inputs.path)

    @Composable
    override fun View(modifier: Modifier) {
        ViewFolderView(
            state = presenter.present(),
            onNavigateTo = { item -> plugins<Callback>().forEach { it.onNavigateTo(item) } },
            onBackClick = { plugins<Callback>().forEach { it.onBackClick() } },
            modifier = modifier,
        )
    }

    /** The graph's factory of this node: it holds the provider of the presenter factory. */
    class MetroFactory(@JvmField val presenterFactory: Provider<*>)
}
