/*
 * Writes a Kotlin value into a freshly allocated native RustBuffer for passing across the FFI
 * boundary. The converter first reports an upper-bound byte count. A native buffer of that
 * capacity is then allocated, and the call status is checked. The converter's write fills a
 * big-endian view of that memory. On success the buffer's len is set to the bytes actually
 * written; on failure the buffer is freed.
 */
package uniffi.matrix_sdk_base;

import com.sun.jna.Pointer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import okhttp3.internal._UtilJvmKt$$ExternalSyntheticLambda0;

import org.jsoup.internal.QueryMode$EnumUnboxingLocalUtility;

public abstract class FfiConverterRustBuffer$DefaultImpls {
    public static <KotlinType> RustBuffer.ByValue lowerIntoRustBuffer(FfiConverterRustBuffer<KotlinType> ffiConverterRustBuffer, KotlinType obj) {
        RustBuffer$Companion companion = RustBuffer.Companion;
        // Upper bound, not an exact size: the buffer gets this capacity, and write must stay
        // within it.
        long allocationSize_I7RO_PI = ffiConverterRustBuffer.allocationSize_I7RO_PI(obj);
        companion.getClass();
        UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
        RustBuffer.ByValue ffi_matrix_sdk_base_rustbuffer_alloc = UniffiLib.INSTANCE.ffi_matrix_sdk_base_rustbuffer_alloc(allocationSize_I7RO_PI, uniffiRustCallStatus);
        // Throws if the native allocation failed, so the data pointer is only read after a
        // successful call.
        Matrix_sdk_baseKt._access$uniffiCheckCallStatus(uniffiRustCallStatus);
        Pointer pointer = ffi_matrix_sdk_base_rustbuffer_alloc.data;
        if (pointer != null) {
            try {
                ByteBuffer byteBuffer = pointer.getByteBuffer(0L, ffi_matrix_sdk_base_rustbuffer_alloc.capacity);
                // Integers from write land most-significant byte first.
                byteBuffer.order(ByteOrder.BIG_ENDIAN);
                ffiConverterRustBuffer.write(obj, byteBuffer);
                // len records the actual bytes written. For example, capacity 106 with 86 bytes
                // written gives len 86.
                ffi_matrix_sdk_base_rustbuffer_alloc.writeField("len", Long.valueOf(byteBuffer.position()));
                return ffi_matrix_sdk_base_rustbuffer_alloc;
            } catch (Throwable th) {
                // Release the native buffer before propagating the failure
                RustBuffer.Companion.getClass();
                RustBuffer$Companion.free$sdk_android_release(ffi_matrix_sdk_base_rustbuffer_alloc);
                throw th;
            }
        }
        // Reached when allocation succeeded but returned no data pointer; the message carries the
        // requested size.
        _UtilJvmKt$$ExternalSyntheticLambda0.m$1(QueryMode$EnumUnboxingLocalUtility.m(allocationSize_I7RO_PI, 10,
                new StringBuilder("RustBuffer.alloc() returned null data pointer (size="), ')'));
        return null;
    }
}
