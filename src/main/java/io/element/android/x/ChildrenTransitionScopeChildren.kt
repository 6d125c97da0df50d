package io.element.android.x

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import com.bumble.appyx.core.composable.ChildrenTransitionScope
import com.bumble.appyx.core.node.ParentNode
import kotlin.reflect.KClass

/**
 * Appyx's `children` as the merged lambda holders call it on a [ChildrenTransitionScope], with the
 * composer passed by hand and no block: each child of [node] whose nav target is of [clazz], drawn
 * as it is.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun ChildrenTransitionScope<*, *>.children(node: ParentNode<*>, clazz: KClass<*>, composer: Composer, changed: Int) {
    val scope = this as ChildrenTransitionScope<Any, Any?>
    ComposeUpdater.call(composer) {
        with(scope) {
            (node as ParentNode<Any>).children(clazz) { child -> child() }
        }
    }
}
