package io.element.android.appnav

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil3.SingletonImageLoader
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.navigation.model.permanent.PermanentNavModel
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.appnav.loggedin.LoggedInNode
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrixmedia.impl.DefaultImageLoaderHolder
import io.element.android.x.di.DefaultSessionGraphFactory
import kotlinx.parcelize.Parcelize
import kotlin.reflect.KClass

/**
 * Opens the session graph of one signed-in client and holds it for every screen below: the
 * screens of the session find their node factories here (this node is their graph), and load their images through the session's loader.
 */
class LoggedInAppScopeFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    sessionGraphFactory: DefaultSessionGraphFactory,
    private val imageLoaderHolder: DefaultImageLoaderHolder,
) : ParentNode<LoggedInAppScopeFlowNode.NavTarget>(
    navModel = PermanentNavModel(navTargets = setOf(NavTarget.Root, NavTarget.LoggedIn), savedStateMap = buildContext.savedStateMap),
    buildContext = buildContext,
    plugins = plugins,
), NodeFactoriesBindings {
    data class Inputs(val matrixClient: RustMatrixClient) : NodeInputs

    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object Root : NavTarget

        /** The logged-in shell's own state over the screens (and the session's pusher registration). */
        @Parcelize
        data object LoggedIn : NavTarget
    }

    val matrixClient: RustMatrixClient = plugins<Inputs>().first().matrixClient

    // The screens of the session load their images through the session's image loader.
    init {
        SingletonImageLoader.setUnsafe(imageLoaderHolder.get(matrixClient))
    }

    /** The root flow's callback ([RootFlowNode] shows this flow). */
    val callback get() = plugins<`RootFlowNode$resolve$callback$1`>().first()

    private val sessionGraph = sessionGraphFactory.create(matrixClient)

    override fun nodeFactories(): Map<KClass<*>, Any> = sessionGraph.nodeFactories()

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        NavTarget.Root -> createNode<LoggedInFlowNode>(buildContext, listOf(`LoggedInAppScopeFlowNode$resolve$callback$1`(this)))
        NavTarget.LoggedIn -> createNode<LoggedInNode>(buildContext)
    }

    @Composable
    override fun View(modifier: Modifier) {
        Children(navModel = navModel, modifier = modifier)
    }
}
