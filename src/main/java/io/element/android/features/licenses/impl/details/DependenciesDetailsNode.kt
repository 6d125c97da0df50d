/*
 * Shows one library from the licences flow, read from the Inputs plugin that the flow's resolve
 * attaches; the back button hands this node to navigationStep with the navigateUp step.
 */
package io.element.android.features.licenses.impl.details

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.features.licenses.impl.DependencyLicenseItem
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import ua.tubody.messenger.R
import io.element.android.features.home.impl.navigationStep

/** One library's coordinates, licences and their links. */
class DependenciesDetailsNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
) : Node(buildContext, plugins = plugins) {
    data class Inputs(val licenseItem: DependencyLicenseItem) : NodeInputs

    /**
     * Read once, when the node is built; first() throws if no Inputs plugin was passed, and
     * DependenciesFlowNode's resolve always passes one for a details target.
     */
    private val licenseItem = plugins<Inputs>().first().licenseItem

    @Composable
    override fun View(modifier: Modifier) {
        Column(modifier = modifier.fillMaxSize().padding(16.dp)) {
            TextButton(text = stringResource(R.string.action_back), onClick = { navigationStep(this@DependenciesDetailsNode, "navigateUp", 21) })
            Text(text = licenseItem.safeName)
            // Coordinates are group, artifact and version joined by colons: org.example, lib and
            // 1.0 give org.example:lib:1.0.
            Text(text = "${licenseItem.groupId}:${licenseItem.artifactId}:${licenseItem.version}")
            // Names and links are listed separately, so a licence's url is not shown beside its
            // name.
            licenseItem.licenses.forEach { Text(text = it) }
            licenseItem.licenseUrls.forEach { Text(text = it) }
            licenseItem.scmUrl?.let { Text(text = it) }
        }
    }
}
