/*
 * Shows the update screen as a navigation node: it builds a version label once from the
 * formatter's build metadata and passes it, along with a back handler, to UpdateScreen.
 */
package io.element.android.features.preferences.impl.update

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.preferences.impl.root.DefaultVersionFormatter
import ua.tubody.messenger.R

/** Update screen, showing the installed version. */
class UpdateNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val versionFormatter: DefaultVersionFormatter,
) : Node(buildContext, plugins = plugins) {

    @Composable
    override fun View(modifier: Modifier) {
        // remember keeps the label across recompositions, so the string lookup runs only when the
        // view first enters composition.
        val version = remember {
            val meta = versionFormatter.buildMeta
            // The resource gets the version name first, then the version code as text.
            versionFormatter.stringProvider.getString(
                R.string.settings_version_number,
                meta.versionName, meta.versionCode.toString(),
            )
        }
        // A back click calls navigateUp, which hands control back to the parent node.
        UpdateScreen(
            version = version,
            onBackClick = this::navigateUp,
            modifier = modifier,
        )
    }
}
