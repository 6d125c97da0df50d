/*
 * Shows one avatar full screen. The node reads its avatar url from the Inputs plugin passed at
 * creation, builds its presenter once, and draws the presenter's state on each composition. A
 * downloaded picture goes to the local media renderer, a failure shows the generic unknown-error
 * text, and anything else shows a spinner.
 */
package io.element.android.libraries.mediaviewer.impl.avatar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.mediaviewer.impl.local.DefaultLocalMediaRenderer
import ua.tubody.messenger.R

/** An avatar picture ([Inputs]) full screen. */
class AvatarViewerNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: AvatarViewerPresenter.Factory.Impl,
) : Node(buildContext, plugins = plugins) {
    data class Inputs(val avatarUrl: String?) : NodeInputs

    /**
     * Runs once per node. Without an Inputs plugin the url is null, and the presenter then reports
     * a failure.
     */
    private val presenter = presenterFactory.create(plugins<Inputs>().firstOrNull()?.avatarUrl)
    private val renderer = DefaultLocalMediaRenderer()

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        Box(modifier.fillMaxSize()) {
            // Any state other than Success or Failure, including the initial Loading, shows the
            // spinner.
            when (val avatar = state.avatar) {
                is AsyncData.Success -> renderer.Render(avatar.data)
                is AsyncData.Failure -> Text(stringResource(R.string.error_unknown))
                else -> CircularProgressIndicator()
            }
        }
    }
}
