/*
 * Hosts the message text size page as a navigation node.
 */
package io.element.android.features.preferences.impl.messagetextsize

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.messages.impl.timeline.DefaultTimelineSampleRenderer

/** The message text size screen of the settings. */
class MessageTextSizeNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: MessageTextSizePresenter,
    @Suppress("unused") private val messageRenderer: DefaultTimelineSampleRenderer,
) : Node(buildContext, plugins = plugins) {
    @Composable
    override fun View(modifier: Modifier) {
        // present() runs in this composition, so the page follows the stored size as it changes;
        // back navigates up from this node.
        MessageTextSizeView(state = presenter.present(), onBackClick = ::navigateUp, modifier = modifier)
    }
}
