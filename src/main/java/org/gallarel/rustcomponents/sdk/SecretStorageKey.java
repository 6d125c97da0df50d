/*
 * Wraps a native secret storage key handle and returns its Base58 text. A call counter that starts
 * at 1 stands for the object's own hold on the handle. Each native call raises the counter while
 * it runs and lowers it afterwards, and destroy drops the initial 1 at most once. Whichever
 * decrement reaches zero runs the registered clean action, so the handle is released only after
 * destroy and after every call in flight has finished.
 */
package org.gallarel.rustcomponents.sdk;

import com.google.zxing.WriterException;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.text.Charsets;

import okhttp3.internal._UtilJvmKt$$ExternalSyntheticLambda0;

public final class SecretStorageKey implements AutoCloseable, Disposable {
    private final AtomicBoolean wasDestroyed = new AtomicBoolean(false);
    /**
     * 1 is the object's own hold; 0 means the handle has been released and every later call fails.
     */
    private final AtomicLong callCounter = new AtomicLong(1L);
    private final UniffiCleaner$Cleanable cleanable;

    private final long handle;

    public SecretStorageKey(long handle) {
        this.handle = handle;
        UniffiLib uniffiLib = UniffiLib.INSTANCE;
        // Registers a clean action built from this handle with the shared cleaner; destroy and
        // each call's final decrement invoke this same cleanable.
        this.cleanable = UniffiLib.getCLEANER$sdk_android_release().register(this, new Timeline$UniffiCleanAction(handle, 8));
    }

    @Override
    public final synchronized void close() {
        destroy();
    }

    @Override
    public final void destroy() {
        // Only the first destroy wins the compareAndSet, so repeats never drop the count again.
        // Example: with one call in flight the count is 2, destroy takes it to 1, and that call's
        // finally takes it to 0 and cleans.
        if (this.wasDestroyed.compareAndSet(false, true) && this.callCounter.decrementAndGet() == 0) {
            UniffiCleaner$Cleanable cleanable = this.cleanable;
            if (cleanable != null) {
                cleanable.clean();
            }
        }
    }

    public final String toBase58() {
        UniffiCleaner$Cleanable cleanable = this.cleanable;
        while (true) {
            long count = this.callCounter.get();
            if (count == 0) {
                break;
            }
            if (count == Long.MAX_VALUE) {
                _UtilJvmKt$$ExternalSyntheticLambda0.m$3("SecretStorageKey call counter would overflow");
                return null;
            }
            // If another thread changed the counter between get and compareAndSet, the loop
            // re-reads it and tries again.
            if (this.callCounter.compareAndSet(count, 1 + count)) {
                RustBuffer.ByValue value;
                try {
                    // The native method receives a fresh clone of the handle, not the stored one.
                    long uniffiCloneHandle = uniffiCloneHandle();
                    UniffiNullRustCallStatusErrorHandler uniffiNullRustCallStatusErrorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                    UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
                    value = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_secretstoragekey_to_base58(uniffiCloneHandle, uniffiRustCallStatus);
                    Matrix_sdk_ffiKt._access$uniffiCheckCallStatus(uniffiNullRustCallStatusErrorHandler, uniffiRustCallStatus);
                } finally {
                    // Runs even when the status check throws, so a failed call cannot keep the
                    // handle alive. If destroy ran during the call, cleaning happens here.
                    if (this.callCounter.decrementAndGet() == 0 && cleanable != null) {
                        cleanable.clean();
                    }
                }
                try {
                    // The result buffer is read after the counter is released. Its len bytes are
                    // copied out and decoded as UTF-8, and the buffer is freed even if decoding
                    // throws.
                    byte[] bytes = new byte[(int) value.len];
                    ByteBuffer byteBuffer = value.asByteBuffer();
                    byteBuffer.get(bytes);
                    return new String(bytes, Charsets.UTF_8);
                } finally {
                    RustBuffer$Companion.free$sdk_android_release(value);
                }
            }
        }
        _UtilJvmKt$$ExternalSyntheticLambda0.m$3("SecretStorageKey object has already been destroyed");
        return null;
    }

    public final long uniffiCloneHandle() {
        try {
            long handle = this.handle;
            // A zero handle is refused before any native call. Every throwable, including this
            // checked one, leaves through rethrow$ undeclared.
            if (handle == 0) {
                throw new WriterException("uniffiCloneHandle() called on NoHandle object");
            }
            UniffiNullRustCallStatusErrorHandler uniffiNullRustCallStatusErrorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
            long clonedHandle = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_clone_secretstoragekey(handle, uniffiRustCallStatus);
            Matrix_sdk_ffiKt._access$uniffiCheckCallStatus(uniffiNullRustCallStatusErrorHandler, uniffiRustCallStatus);
            return clonedHandle;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
