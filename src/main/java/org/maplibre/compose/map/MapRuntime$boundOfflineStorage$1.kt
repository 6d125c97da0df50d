package org.maplibre.compose.map

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * A bound reference to a no-argument method, the function reference class that the minifier
 * merged under this map library name: [receiver]'s method [name] (`onDone` of a screen's callback,
 * `close` of an offline handle's retention, ...), called when the reference is invoked. [classId]
 * only tells the call sites apart.
 */
@Suppress("ClassName")
class `MapRuntime$boundOfflineStorage$1`(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val classId: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {
    override fun invoke(): Any? {
        boundReceiver.javaClass.getMethod(name).invoke(boundReceiver)
        return Unit
    }
}
