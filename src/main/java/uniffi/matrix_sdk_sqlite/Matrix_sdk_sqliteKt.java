/*
 * Holds native-library plumbing for this component. It resolves the library name, honoring a
 * system-property override. It also turns a Rust call status into either a normal return or an
 * exception. Error and panic buffers are freed before the exception propagates.
 */
package uniffi.matrix_sdk_sqlite;

import com.google.zxing.WriterException;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import kotlin.text.Charsets;

public abstract class Matrix_sdk_sqliteKt {
    /**
     * Returns the override property if set, otherwise the default library name.
     */
    public static final String _access$findLibraryName() {
        String property;
        // The property is read while holding the class lock.
        synchronized (Matrix_sdk_sqliteKt.class) {
            property = System.getProperty("uniffi.component.matrix_sdk_sqlite.libraryOverride");
            if (property == null) {
                return "matrix_sdk_ffi";
            }
        }
        return property;
    }

    /**
     * Returns normally only on success. Every other status ends in an exception.
     */
    public static final void _access$uniffiCheckCallStatus(UniffiRustCallStatus status) {
        try {
            if (status.isSuccess()) {
                return;
            }
            // Error status: the error buffer is freed and its contents are discarded, giving a
            // generic message.
            if (status.isError()) {
                RustBuffer.ByValue errorBuf = status.error_buf;
                errorBuf.getClass();
                RustBuffer.Companion.getClass();
                RustBuffer$Companion.free$sdk_android_release(errorBuf);
                throw new WriterException("Unexpected CALL_ERROR");
            }
            if (status.isPanic()) {
                // A panic message is present only when the buffer holds bytes.
                if (status.error_buf.len > 0) {
                    Charset charset = Charsets.UTF_8;
                    RustBuffer.ByValue errorBuf2 = status.error_buf;
                    errorBuf2.getClass();
                    try {
                        // Copies exactly len bytes and decodes them as UTF-8 for the exception
                        // message.
                        byte[] bArr = new byte[(int) errorBuf2.len];
                        ByteBuffer asByteBuffer = errorBuf2.asByteBuffer();
                        asByteBuffer.getClass();
                        asByteBuffer.get(bArr);
                        throw new WriterException(new String(bArr, charset));
                    } finally {
                        RustBuffer.Companion.getClass();
                        RustBuffer$Companion.free$sdk_android_release(errorBuf2);
                    }
                }
                // Panic with an empty buffer gets a fixed message.
                throw new WriterException("Rust panic");
            }
            throw new WriterException("Unknown rust call status: " + status + ".code");
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is erased at runtime, so any Throwable, checked or not, is thrown as is.
        throw (T) thrown;
    }
}
