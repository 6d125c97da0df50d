/*
 * Wraps a native verification emoji handle and only manages its lifetime. A call counter that
 * starts at 1 is the object's own hold, and destroy drops that hold once. When the count reaches
 * zero the registered clean action releases the handle. uniffiCloneHandle returns a new native
 * handle that other code can pass on.
 */
package org.gallarel.rustcomponents.sdk;

import com.google.zxing.WriterException;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class SessionVerificationEmoji implements AutoCloseable, Disposable {
    private final AtomicBoolean wasDestroyed = new AtomicBoolean(false);
    private final AtomicLong callCounter = new AtomicLong(1L);
    private final UniffiCleaner$Cleanable cleanable;

    private final long handle;

    public SessionVerificationEmoji(long handle) {
        this.handle = handle;
        UniffiLib uniffiLib = UniffiLib.INSTANCE;
        // Registers this handle's clean action with the shared cleaner; destroy invokes the same
        // cleanable.
        this.cleanable = UniffiLib.getCLEANER$sdk_android_release().register(this, new Timeline$UniffiCleanAction(handle, 14));
    }

    @Override
    public final synchronized void close() {
        destroy();
    }

    @Override
    public final void destroy() {
        // Only the first destroy wins the compareAndSet. With no call in flight, the count goes
        // from 1 to 0 and the handle is cleaned at once.
        if (this.wasDestroyed.compareAndSet(false, true) && this.callCounter.decrementAndGet() == 0) {
            UniffiCleaner$Cleanable cleanable = this.cleanable;
            if (cleanable != null) {
                cleanable.clean();
            }
        }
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
            long clonedHandle = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_clone_sessionverificationemoji(handle, uniffiRustCallStatus);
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
