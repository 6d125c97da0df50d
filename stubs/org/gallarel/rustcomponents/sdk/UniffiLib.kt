// Stand-in for the chat SDK's native library: the handle table of library-side objects and the
// library functions that the binding files call, done in memory.
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.StandardCharsets
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Clone functions here return the same handle with no reference count, so one free drops the
 * object for every copy. UniFFI instead gives each clone its own strong reference, and each free
 * releases only that one.
 */
class UniffiLib private constructor() {
    private val objects = ConcurrentHashMap<Long, Any>()
    private val nextHandle = AtomicLong(1)

    /** Stores [value] library-side and returns its handle. */
    fun register(value: Any): Long {
        val handle = nextHandle.getAndIncrement()
        objects[handle] = value
        return handle
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> lookup(handle: Long): T = (objects[handle] ?: throw InternalException("unknown handle $handle")) as T

    fun free(handle: Long) {
        objects.remove(handle)
    }

    private fun <T> call(status: UniffiRustCallStatus, default: T, block: () -> T): T = try {
        block()
    } catch (e: CallError) {
        status.code = UniffiRustCallStatus.UNIFFI_CALL_ERROR
        status.error_buf = e.errorBuf
        default
    } catch (e: Exception) {
        status.code = UniffiRustCallStatus.UNIFFI_CALL_UNEXPECTED_ERROR
        status.error_buf = `RustBuffer$Companion`.fromBytes((e.message ?: e.toString()).toByteArray(StandardCharsets.UTF_8))
        default
    }

    private fun clone(handle: Long, status: UniffiRustCallStatus): Long = call(status, 0L) {
        lookup<Any>(handle)
        handle
    }

    private fun readBytes(buf: RustBuffer.ByValue): ByteBuffer {
        val bytes = ByteArray(buf.len.toInt())
        buf.asByteBuffer()?.get(bytes)
        `RustBuffer$Companion`.`free$sdk_android_release`(buf)
        return ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN)
    }

    private fun optionalBytes(buf: RustBuffer.ByValue): ByteArray? = FfiConverterOptionalByteArray.read(readBytes(buf))

    fun uniffi_matrix_sdk_ffi_fn_clone_secretstoragekey(handle: Long, status: UniffiRustCallStatus): Long = clone(handle, status)

    fun uniffi_matrix_sdk_ffi_fn_clone_sessionverificationemoji(handle: Long, status: UniffiRustCallStatus): Long = clone(handle, status)

    fun uniffi_matrix_sdk_ffi_fn_clone_sqlitestorebuilder(handle: Long, status: UniffiRustCallStatus): Long = clone(handle, status)

    fun uniffi_matrix_sdk_ffi_fn_clone_httpcertificate(handle: Long, status: UniffiRustCallStatus): Long = clone(handle, status)

    fun uniffi_matrix_sdk_ffi_fn_clone_widgetdriver(handle: Long, status: UniffiRustCallStatus): Long = clone(handle, status)

    fun uniffi_matrix_sdk_ffi_fn_clone_timelineevent(handle: Long, status: UniffiRustCallStatus): Long = clone(handle, status)

    fun uniffi_matrix_sdk_ffi_fn_method_secretstoragekey_to_base58(handle: Long, status: UniffiRustCallStatus): RustBuffer.ByValue =
        call(status, RustBuffer.ByValue()) {
            val key = lookup<ByteArray>(handle)
            `RustBuffer$Companion`.fromBytes(Base58.encode(key).toByteArray(StandardCharsets.UTF_8))
        }

    fun uniffi_matrix_sdk_ffi_fn_method_sqlitestorebuilder_high_entropy_passphrase(
        handle: Long,
        passphrase: RustBuffer.ByValue,
        variant: uniffi.matrix_sdk_sqlite.RustBuffer.ByValue,
        status: UniffiRustCallStatus,
    ): Long = call(status, 0L) {
        uniffi.matrix_sdk_sqlite.`RustBuffer$Companion`.`free$sdk_android_release`(variant)
        register(lookup<SqliteStoreConfig>(handle).copy(passphrase = optionalBytes(passphrase)))
    }

    fun uniffi_matrix_sdk_ffi_fn_method_sqlitestorebuilder_journal_size_limit(handle: Long, limit: RustBuffer.ByValue, status: UniffiRustCallStatus): Long =
        call(status, 0L) {
            val value = FfiConverterOptionalUInt.read(readBytes(limit))
            register(lookup<SqliteStoreConfig>(handle).copy(journalSizeLimit = value))
        }

    fun uniffi_matrix_sdk_ffi_fn_method_sqlitestorebuilder_key(handle: Long, key: RustBuffer.ByValue, status: UniffiRustCallStatus): Long =
        call(status, 0L) {
            register(lookup<SqliteStoreConfig>(handle).copy(key = optionalBytes(key)))
        }

    fun uniffi_matrix_sdk_ffi_fn_constructor_qrcodedata_from_bytes(bytes: RustBuffer.ByValue, status: UniffiRustCallStatus): Long =
        call(status, 0L) {
            val buf = readBytes(bytes)
            val data = ByteArray(buf.getInt())
            buf.get(data)
            register(QrCodeData.decode(data))
        }

    /** Signals a declared error of a call: the error value, already lowered. */
    class CallError(val errorBuf: RustBuffer.ByValue) : Exception()

    companion object {
        @JvmField val INSTANCE = UniffiLib()

        @JvmStatic
        @get:JvmName("getCLEANER\$sdk_android_release")
        val CLEANER = UniffiCleaner()
    }
}
