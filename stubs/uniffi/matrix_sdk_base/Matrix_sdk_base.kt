// Stand-in for the chat SDK's native binding layer (matrix_sdk_base): status checking after each
// library call.
@file:JvmName("Matrix_sdk_baseKt")

package uniffi.matrix_sdk_base

import java.nio.charset.StandardCharsets

fun `_access$uniffiCheckCallStatus`(status: UniffiRustCallStatus) {
    if (status.isSuccess()) return
    val buf = status.error_buf
    val message = if (buf.len > 0) ByteArray(buf.len.toInt()).also { buf.asByteBuffer()!!.get(it) }.toString(StandardCharsets.UTF_8) else null
    `RustBuffer$Companion`.`free$sdk_android_release`(buf)
    throw InternalException(if (status.isError()) "Unexpected CALL_ERROR" else message ?: "Rust panic")
}
