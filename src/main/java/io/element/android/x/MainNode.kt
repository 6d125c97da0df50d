package io.element.android.x

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.navigation.model.permanent.PermanentNavModel
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.appnav.RootFlowNode
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.architecture.NodeFactoriesBindings
import kotlinx.coroutines.launch

/**
 * Top of the node tree: holds the root flow node permanently and passes it the intents the
 * activity receives. It is the app graph for the nodes below it (their node factories).
 */
class MainNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val nodeFactories: NodeFactoriesBindings,
) : ParentNode<MainNode.RootNavTarget>(
    navModel = PermanentNavModel(
        navTargets = setOf(RootNavTarget),
        savedStateMap = buildContext.savedStateMap,
    ),
    buildContext = buildContext,
    plugins = plugins,
), NodeFactoriesBindings by nodeFactories {
    override fun resolve(navTarget: RootNavTarget, buildContext: BuildContext): Node {
        @Suppress("UNCHECKED_CAST")
        val factory = nodeFactories.nodeFactories()[RootFlowNode::class] as AssistedNodeFactory<RootFlowNode>
        return factory.create(buildContext, emptyList())
    }

    fun handleIntent(intent: Intent) {
        lifecycleScope.launch {
            waitForChildAttached<RootFlowNode>().handleIntent(intent)
        }
    }

    @Composable
    override fun View(modifier: Modifier) {
        Children(navModel = navModel, modifier = modifier)
    }

    /** The one, permanent child: the root flow. Saved with the node's state as a parcel. */
    object RootNavTarget : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = Unit

        @JvmField
        val CREATOR = object : Parcelable.Creator<RootNavTarget> {
            override fun createFromParcel(source: Parcel) = RootNavTarget

            override fun newArray(size: Int) = arrayOfNulls<RootNavTarget>(size)
        }
    }
}
