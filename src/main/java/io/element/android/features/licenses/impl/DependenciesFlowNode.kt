/*
 * Runs the licences screens as a back stack that starts on the library list; picking a library
 * pushes a details target carrying that library, and resolve turns each target into its child
 * node. Data reaches the children only through plugins: the list node gets a callback plugin that
 * does the push, and the details node gets an Inputs plugin holding the item. View draws whichever
 * child the back stack has active.
 */
package io.element.android.features.licenses.impl

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.navigation.NavModel
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.push
import io.element.android.features.licenses.impl.details.DependenciesDetailsNode
import io.element.android.features.licenses.impl.list.DependencyLicensesListNode
import io.element.android.libraries.architecture.BaseFlowNode
import io.element.android.libraries.architecture.createNode
import kotlinx.parcelize.Parcelize

/** The open source licences: the list of libraries, then one library's licences. */
class DependenciesFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
) : BaseFlowNode(
    BackStack(NavTarget.LicensesList, buildContext.savedStateMap),
    buildContext,
    plugins,
    null,
    null,
    // Default overlay and permanent model.
    24,
) {
    /**
     * Targets are Parcelable because the back stack is restored from the build context's saved
     * state map, so LicenseDetails keeps its whole item across that restore.
     */
    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object LicensesList : NavTarget

        @Parcelize
        data class LicenseDetails(val license: DependencyLicenseItem) : NavTarget
    }

    override fun resolve(navTarget: Any, buildContext: BuildContext): Node = when (navTarget) {
        NavTarget.LicensesList -> {
            // The push happens here rather than in the list node, so the list node never refers to
            // the details screen.
            val callback = DependencyLicensesListNode.Callback { license -> backstack.push(NavTarget.LicenseDetails(license)) }
            createNode<DependencyLicensesListNode>(buildContext, listOf(callback))
        }
        is NavTarget.LicenseDetails -> createNode<DependenciesDetailsNode>(buildContext, listOf(DependenciesDetailsNode.Inputs(navTarget.license)))
        else -> error("Unknown licences target $navTarget")
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun View(modifier: Modifier) {
        Children(navModel = backstack as NavModel<Any, BackStack.State>, modifier = modifier)
    }

    /** The graph's factory of this node: it needs nothing beyond the build context and plugins. */
    class MetroFactory {
        fun newInstance(buildContext: BuildContext, plugins: List<Plugin>): DependenciesFlowNode =
            DependenciesFlowNode(buildContext, plugins)
    }
}
