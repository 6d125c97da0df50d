package io.element.android.libraries.architecture.appyx

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import com.bumble.appyx.core.composable.ChildRenderer
import com.bumble.appyx.core.composable.ChildTransitionScope
import com.bumble.appyx.core.composable.ChildrenTransitionScope
import com.bumble.appyx.core.navigation.NavModel
import com.bumble.appyx.core.navigation.transition.TransitionHandler
import com.bumble.appyx.core.navigation.transition.TransitionParams
import com.bumble.appyx.core.node.ParentNode
import kotlin.reflect.KClass

/**
 * Scope of a flow node's children view, built like Appyx's [ChildrenTransitionScope] from the
 * transition handler, the transition params and the nav model; [safeChildren] renders the children
 * whose nav target is of [clazz] through Appyx's own children rendering.
 */
class SafeChildrenTransitionScope<T : Any, S>(
    private val transitionHandler: TransitionHandler<T, S>,
    private val transitionParams: TransitionParams,
    private val navModel: NavModel<T, S>,
) {
    @Composable
    fun safeChildren(
        node: ParentNode<T>,
        clazz: KClass<out T>,
        block: @Composable ChildTransitionScope<S>.(child: ChildRenderer) -> Unit,
    ) {
        with(ChildrenTransitionScope(transitionHandler, transitionParams, navModel)) {
            node.children(clazz, block)
        }
    }

    /**
     * [safeChildren] as the merged lambda holders call it: the node and class as the holder casts
     * them, the block a remembered composable lambda, the composer passed by hand.
     */
    @Suppress("UNCHECKED_CAST")
    fun safeChildren(node: ParentNode<*>, clazz: KClass<*>, block: Any, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) {
            safeChildren(
                node as ParentNode<T>,
                clazz as KClass<out T>,
                { child -> (block as androidx.compose.runtime.internal.ComposableLambda).invoke(this, child, androidx.compose.runtime.currentComposer, 0) },
            )
        }
    }
}
