package io.element.android.libraries.architecture

import com.bumble.appyx.core.navigation.NavElement
import com.bumble.appyx.core.navigation.NavKey

/** Readable copies of a flow node's saved navigation state, for the log. */
object NavStateLog {
    /** The last readable navigation state that a flow node saved. */
    @JvmField
    var lastCapturedNavState: String? = null

    /** The saved children's states by nav target, with the keys each child saved. */
    @JvmStatic
    fun buildNavStateMap(navState: Map<*, *>): Map<String, Any?> {
        val children = navState["ChildrenState"] as? Map<*, *> ?: return emptyMap()
        return children.entries.associate { (key, value) ->
            ((key as? NavKey<*>)?.navTarget ?: key).toString() to ((value as? Map<*, *>)?.keys ?: value)
        }
    }

    /** The nav model entry [key] as a list of "target: state" lines. */
    @JvmStatic
    fun buildNavModel(navState: Map<*, *>, key: String): List<String> {
        val elements = navState[key] as? List<*> ?: return emptyList()
        return elements.map { element ->
            if (element is NavElement<*, *>) "${element.key.navTarget}: ${element.targetState}" else element.toString()
        }
    }
}
