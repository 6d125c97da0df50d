// Stand-in for the chat SDK's native binding layer: turns an error buffer into the exception
// type of the call.
package org.gallarel.rustcomponents.sdk

interface UniffiRustCallStatusErrorHandler<E : Exception> {
    fun lift(errorBuf: RustBuffer.ByValue): E
}
