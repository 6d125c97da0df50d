/*
 * Wraps a native SQLite store builder handle. Each setter asks the native side for a new builder
 * and returns it as a new wrapper; the receiver stays usable. Every setter follows the same
 * guarded path. It raises a call counter that starts at 1, passes a clone of the handle with the
 * lowered arguments, checks the call status, and then lowers the counter. destroy drops the
 * initial 1 once, and whichever decrement reaches zero runs the registered clean action.
 */
package org.gallarel.rustcomponents.sdk;

import com.google.zxing.WriterException;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.UInt;

import okhttp3.internal._UtilJvmKt$$ExternalSyntheticLambda0;

import uniffi.matrix_sdk_sqlite.FfiConverterTypeBase64Variant;

public final class SqliteStoreBuilder implements AutoCloseable, Disposable {
    private final AtomicBoolean wasDestroyed = new AtomicBoolean(false);
    /**
     * 1 is the object's own hold; 0 means the handle has been released and every later setter
     * fails.
     */
    private final AtomicLong callCounter = new AtomicLong(1L);
    private final UniffiCleaner$Cleanable cleanable;

    private final long handle;

    public SqliteStoreBuilder(long handle) {
        this.handle = handle;
        UniffiLib uniffiLib = UniffiLib.INSTANCE;
        // Each wrapper, including the ones returned by the setters, registers its own clean action
        // for its own handle.
        this.cleanable = UniffiLib.getCLEANER$sdk_android_release().register(this, new Timeline$UniffiCleanAction(handle, 17));
    }

    @Override
    public final synchronized void close() {
        destroy();
    }

    @Override
    public final void destroy() {
        // Only the first destroy wins the compareAndSet. If a setter is running, the count goes
        // from 2 to 1 and that setter's finally performs the clean.
        if (this.wasDestroyed.compareAndSet(false, true) && this.callCounter.decrementAndGet() == 0) {
            UniffiCleaner$Cleanable cleanable = this.cleanable;
            if (cleanable != null) {
                cleanable.clean();
            }
        }
    }

    public final SqliteStoreBuilder highEntropyPassphrase(byte[] passphrase) {
        UniffiCleaner$Cleanable cleanable = this.cleanable;
        while (true) {
            long count = this.callCounter.get();
            // Zero means the handle is already gone, so the loop exits to the destroyed-object
            // path.
            if (count == 0) {
                break;
            }
            if (count == Long.MAX_VALUE) {
                _UtilJvmKt$$ExternalSyntheticLambda0.m$3("SqliteStoreBuilder call counter would overflow");
                return null;
            }
            // If another thread changed the counter between get and compareAndSet, the loop
            // re-reads it and retries.
            if (this.callCounter.compareAndSet(count, 1 + count)) {
                long newHandle;
                try {
                    long uniffiCloneHandle = uniffiCloneHandle();
                    UniffiNullRustCallStatusErrorHandler uniffiNullRustCallStatusErrorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                    UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
                    // The passphrase is lowered as an optional byte array, so null is accepted. A
                    // second lowered value goes with it, and the native side returns the handle
                    // for the new builder.
                    newHandle = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_sqlitestorebuilder_high_entropy_passphrase(uniffiCloneHandle, FfiConverterRustBuffer$DefaultImpls.lowerIntoRustBuffer(FfiConverterOptionalByteArray.INSTANCE, passphrase), FfiConverterTypeBase64Variant.INSTANCE.lower(), uniffiRustCallStatus);
                    Matrix_sdk_ffiKt._access$uniffiCheckCallStatus(uniffiNullRustCallStatusErrorHandler, uniffiRustCallStatus);
                } finally {
                    // Runs even when the status check throws, so a failed setter still gives back
                    // its hold on the handle.
                    if (this.callCounter.decrementAndGet() == 0 && cleanable != null) {
                        cleanable.clean();
                    }
                }
                // The new wrapper is built only after this builder's counter is released, and it
                // owns the returned handle.
                return new SqliteStoreBuilder(newHandle);
            }
        }
        _UtilJvmKt$$ExternalSyntheticLambda0.m$3("SqliteStoreBuilder object has already been destroyed");
        return null;
    }

    public final SqliteStoreBuilder journalSizeLimit_ExVfyTY(UInt limit) {
        UniffiCleaner$Cleanable cleanable = this.cleanable;
        while (true) {
            long count = this.callCounter.get();
            if (count == 0) {
                break;
            }
            if (count == Long.MAX_VALUE) {
                _UtilJvmKt$$ExternalSyntheticLambda0.m$3("SqliteStoreBuilder call counter would overflow");
                return null;
            }
            if (this.callCounter.compareAndSet(count, 1 + count)) {
                long newHandle;
                try {
                    long uniffiCloneHandle = uniffiCloneHandle();
                    UniffiNullRustCallStatusErrorHandler uniffiNullRustCallStatusErrorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                    UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
                    // The limit is lowered as an optional UInt, so null is passed across as an
                    // absent value.
                    newHandle = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_sqlitestorebuilder_journal_size_limit(uniffiCloneHandle, FfiConverterRustBuffer$DefaultImpls.lowerIntoRustBuffer(FfiConverterOptionalUInt.INSTANCE, limit), uniffiRustCallStatus);
                    Matrix_sdk_ffiKt._access$uniffiCheckCallStatus(uniffiNullRustCallStatusErrorHandler, uniffiRustCallStatus);
                } finally {
                    if (this.callCounter.decrementAndGet() == 0 && cleanable != null) {
                        cleanable.clean();
                    }
                }
                // Returns a separate builder; the receiver still refers to its own unchanged
                // handle.
                return new SqliteStoreBuilder(newHandle);
            }
        }
        _UtilJvmKt$$ExternalSyntheticLambda0.m$3("SqliteStoreBuilder object has already been destroyed");
        return null;
    }

    public final SqliteStoreBuilder key(byte[] key) {
        UniffiCleaner$Cleanable cleanable = this.cleanable;
        while (true) {
            long count = this.callCounter.get();
            if (count == 0) {
                break;
            }
            if (count == Long.MAX_VALUE) {
                _UtilJvmKt$$ExternalSyntheticLambda0.m$3("SqliteStoreBuilder call counter would overflow");
                return null;
            }
            if (this.callCounter.compareAndSet(count, 1 + count)) {
                long newHandle;
                try {
                    long uniffiCloneHandle = uniffiCloneHandle();
                    UniffiNullRustCallStatusErrorHandler uniffiNullRustCallStatusErrorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                    UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
                    // The key is lowered as an optional byte array, so null is allowed.
                    newHandle = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_sqlitestorebuilder_key(uniffiCloneHandle, FfiConverterRustBuffer$DefaultImpls.lowerIntoRustBuffer(FfiConverterOptionalByteArray.INSTANCE, key), uniffiRustCallStatus);
                    Matrix_sdk_ffiKt._access$uniffiCheckCallStatus(uniffiNullRustCallStatusErrorHandler, uniffiRustCallStatus);
                } finally {
                    if (this.callCounter.decrementAndGet() == 0 && cleanable != null) {
                        cleanable.clean();
                    }
                }
                // Like the other setters, this returns a new builder that owns the new handle.
                return new SqliteStoreBuilder(newHandle);
            }
        }
        _UtilJvmKt$$ExternalSyntheticLambda0.m$3("SqliteStoreBuilder object has already been destroyed");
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
            // The clone is what the setters pass to the native side; the stored handle itself is
            // never handed over.
            long clonedHandle = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_clone_sqlitestorebuilder(handle, uniffiRustCallStatus);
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
