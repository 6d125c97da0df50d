// Stand-in for the chat SDK's native binding layer: status checking after each library call,
// and the free functions of the SDK.
@file:JvmName("Matrix_sdk_ffiKt")

package org.gallarel.rustcomponents.sdk

import java.nio.charset.StandardCharsets

fun <E : Exception> uniffiCheckCallStatus(errorHandler: UniffiRustCallStatusErrorHandler<E>, status: UniffiRustCallStatus) {
    if (status.isSuccess()) return
    if (status.isError()) throw errorHandler.lift(status.error_buf)
    if (status.isPanic()) {
        val buf = status.error_buf
        if (buf.len > 0) {
            val bytes = ByteArray(buf.len.toInt())
            buf.asByteBuffer()!!.get(bytes)
            `RustBuffer$Companion`.`free$sdk_android_release`(buf)
            throw InternalException(String(bytes, StandardCharsets.UTF_8))
        }
        throw InternalException("Rust panic")
    }
    throw InternalException("Unknown rust call status: $status.code")
}

fun <E : Exception> `_access$uniffiCheckCallStatus`(errorHandler: UniffiRustCallStatusErrorHandler<E>, status: UniffiRustCallStatus) =
    uniffiCheckCallStatus(errorHandler, status)
