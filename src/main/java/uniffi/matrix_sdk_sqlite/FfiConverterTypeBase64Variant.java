/*
 * Lowers the Base64Variant value into a native RustBuffer. It allocates a four-byte buffer and
 * checks the call status. It then writes the variant index big-endian and sets len, freeing the
 * buffer if writing throws.
 */
package uniffi.matrix_sdk_sqlite;

import com.sun.jna.Pointer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import okhttp3.internal._UtilJvmKt$$ExternalSyntheticLambda0;

import org.jsoup.internal.QueryMode$EnumUnboxingLocalUtility;

public final class FfiConverterTypeBase64Variant {
    public static final FfiConverterTypeBase64Variant INSTANCE = new FfiConverterTypeBase64Variant();

    /**
     * Takes no input and always encodes the same variant index 1.
     */
    public final RustBuffer.ByValue lower() {
        RustBuffer.Companion.getClass();
        UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
        // Exactly four bytes, enough for the single int index written below.
        RustBuffer.ByValue byValue = UniffiLib.INSTANCE.ffi_matrix_sdk_sqlite_rustbuffer_alloc(4L, uniffiRustCallStatus);
        // Throws on a failed allocation before the data pointer is touched.
        Matrix_sdk_sqliteKt._access$uniffiCheckCallStatus(uniffiRustCallStatus);
        Pointer pointer = byValue.data;
        if (pointer != null) {
            try {
                ByteBuffer byteBuffer = pointer.getByteBuffer(0L, byValue.capacity);
                byteBuffer.order(ByteOrder.BIG_ENDIAN);
                // One-based variant index
                byteBuffer.putInt(1);
                // After one putInt the position is 4, so len becomes 4.
                byValue.writeField("len", Long.valueOf(byteBuffer.position()));
                return byValue;
            } catch (Throwable th) {
                // Release the native buffer before propagating the failure
                RustBuffer.Companion.getClass();
                RustBuffer$Companion.free$sdk_android_release(byValue);
                throw th;
            }
        }
        // Reached when allocation succeeded without a data pointer; the message names the size 4.
        _UtilJvmKt$$ExternalSyntheticLambda0.m$1(QueryMode$EnumUnboxingLocalUtility.m(4L, 10,
                new StringBuilder("RustBuffer.alloc() returned null data pointer (size="), ')'));
        return null;
    }
}
