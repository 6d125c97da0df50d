package io.element.android.libraries.architecture

import kotlin.reflect.KClass

/**
 * A graph that knows how to build nodes: one factory per node class.
 */
interface NodeFactoriesBindings {
    fun nodeFactories(): Map<KClass<*>, Any>
}
