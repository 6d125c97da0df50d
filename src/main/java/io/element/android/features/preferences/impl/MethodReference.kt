package io.element.android.features.preferences.impl

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * A bound reference to a method without arguments, such as a node's `navigateUp` or a callback's
 * `onDone`, that the settings nodes remember and hand to their views; invoking it calls the named
 * method on the bound receiver. The minifier merged these references into the classes of other
 * nodes' lambdas (`MessagesNode$View$1$6$1`, `UpdateNode$View$1$1`, names the compiler gives to
 * those nodes' own lambdas), with a trailing id that selects nothing.
 */
class MethodReference(
    arity: Int,
    receiver: Any?,
    private val ownerClass: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @Suppress("unused") private val classId: Int,
) : FunctionReferenceImpl(arity, receiver, ownerClass, name, signature, flags), Function0<Any?> {
    override fun invoke(): Any? {
        ownerClass.getMethod(name).invoke(boundReceiver)
        return Unit
    }
}
