/*
 * Runs the folder browser as a back stack that starts at the root folder. Each folder screen's
 * callback pushes a sub-folder or file screen. Going back pops one screen, or, from the root,
 * tells every Callback plugin the flow is done. The stack is built from the saved state map, so
 * its parcelable targets can be restored with the node.
 */
package io.element.android.features.viewfolder.impl.root

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.navigation.NavModel
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.pop
import com.bumble.appyx.navmodel.backstack.operation.push
import io.element.android.features.viewfolder.impl.file.ViewFileNode
import io.element.android.features.viewfolder.impl.folder.FolderItem
import io.element.android.features.viewfolder.impl.folder.ViewFolderNode
import io.element.android.libraries.architecture.BaseFlowNode
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.architecture.createNode
import kotlinx.parcelize.Parcelize

/**
 * Browses the folder its [Inputs] name: sub-folders open on top of it, files open as text. Going
 * back from the first folder ends the flow through the [Callback].
 */
class ViewFolderFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
) : BaseFlowNode(
    BackStack(NavTarget.Root, buildContext.savedStateMap),
    buildContext,
    plugins,
    null,
    null,
    // Default overlay and permanent model.
    24,
) {
    data class Inputs(val rootPath: String) : NodeInputs

    fun interface Callback : Plugin {
        fun onDone()
    }

    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object Root : NavTarget

        @Parcelize
        data class Folder(val path: String) : NavTarget

        @Parcelize
        data class File(val path: String, val name: String) : NavTarget
    }

    /**
     * Read once at construction; first() throws if the node was built without Inputs, and the
     * entry point passes one.
     */
    private val rootPath = plugins<Inputs>().first().rootPath

    /**
     * resolve takes Any, so the else branch turns any other target into an error.
     */
    override fun resolve(navTarget: Any, buildContext: BuildContext): Node = when (navTarget) {
        // Only the root screen is built with canGoUp false, which makes back there end the flow
        // instead of popping.
        NavTarget.Root -> folderNode(buildContext, canGoUp = false, path = rootPath)
        is NavTarget.Folder -> folderNode(buildContext, canGoUp = true, path = navTarget.path)
        is NavTarget.File -> createNode<ViewFileNode>(buildContext, listOf(ViewFileNode.Inputs(navTarget.path, navTarget.name)))
        else -> error("Unknown folder target $navTarget")
    }

    private fun folderNode(buildContext: BuildContext, canGoUp: Boolean, path: String): Node {
        val callback = object : ViewFolderNode.Callback {
            // Both the back button and the ".." entry route here, so they behave the same.
            override fun onBackClick() = onBack(canGoUp)

            override fun onNavigateTo(item: FolderItem) {
                when (item) {
                    FolderItem.Parent -> onBack(canGoUp)
                    is FolderItem.Folder -> backstack.push(NavTarget.Folder(item.path))
                    is FolderItem.File -> backstack.push(NavTarget.File(item.path, item.name))
                }
            }
        }
        return createNode<ViewFolderNode>(buildContext, listOf(ViewFolderNode.Inputs(canGoUp, path), callback))
    }

    private fun onBack(canGoUp: Boolean) {
        // For example, with root, then folder A, then folder B: back on B pops to A, back on A
        // pops to the root, and back on the root calls onDone on each Callback plugin. With no
        // Callback plugin, nothing happens.
        if (canGoUp) backstack.pop() else plugins<Callback>().forEach { it.onDone() }
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun View(modifier: Modifier) {
        // Children draws the stack's current screens, each built by resolve; the cast hands it the
        // stack as a NavModel over Any.
        Children(navModel = backstack as NavModel<Any, BackStack.State>, modifier = modifier)
    }

    /** The graph's factory of this node: it needs nothing beyond the build context and plugins. */
    class MetroFactory {
        fun newInstance(buildContext: BuildContext, plugins: List<Plugin>): ViewFolderFlowNode =
            ViewFolderFlowNode(buildContext, plugins)
    }
}
