/*
 * Shows the library list from the presenter's state and turns a tapped library into calls on every
 * Callback plugin, so the parent flow decides where to go; back goes through navigationStep with
 * the navigateUp step.
 */
package io.element.android.features.licenses.impl.list

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.features.licenses.impl.DependencyLicenseItem
import io.element.android.features.home.impl.navigationStep

/** The list of the app's libraries; a library picked goes to the [Callback] (the licences flow). */
class DependencyLicensesListNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: DependencyLicensesListPresenter,
) : Node(buildContext, plugins = plugins) {
    fun interface Callback : Plugin {
        fun navigateToLicense(license: DependencyLicenseItem)
    }

    /**
     * Calls each Callback passed in the plugins; with none, a tap does nothing.
     */
    private fun onOpenLicense(license: DependencyLicenseItem) {
        plugins<Callback>().forEach { it.navigateToLicense(license) }
    }

    @Composable
    override fun View(modifier: Modifier) {
        // present() runs inside this composition, so its remembered list and filter last only as
        // long as this view.
        DependencyLicensesListView(
            state = presenter.present(),
            onBackClick = { navigationStep(this, "navigateUp", 22) },
            onOpenLicense = ::onOpenLicense,
            modifier = modifier,
        )
    }
}
