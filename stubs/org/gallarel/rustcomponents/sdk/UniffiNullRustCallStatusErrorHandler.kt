// Stand-in for the chat SDK's native binding layer: the handler of calls that declare no error.
package org.gallarel.rustcomponents.sdk

object UniffiNullRustCallStatusErrorHandler : UniffiRustCallStatusErrorHandler<InternalException> {
    override fun lift(errorBuf: RustBuffer.ByValue): InternalException {
        `RustBuffer$Companion`.`free$sdk_android_release`(errorBuf)
        return InternalException("Unexpected CALL_ERROR")
    }
}
