/*
 * Video frame holding three plane buffers with their strides, guarded by an atomic reference
 * count. The constructor counts the creator as one holder; retain adds a holder only while the
 * count is above zero, and release drops one and calls onRelease when it reaches zero. Once the
 * count reaches zero retain refuses, so a released frame is never revived.
 */
package io.element.android.call.api.rtc;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function0;

/**
 * One video frame as Y, U and V planes.
 *
 * Holders keep the frame via {@link #retain()} until they let go with
 * {@link #release()}; {@code onRelease} runs once the last holder lets go.
 * {@code timestampUs} is in microseconds.
 */
public final class MatrixRtcVideoFrame {
    public final int width;
    public final int height;
    public final int rotationDegrees;
    public final long timestampUs;
    public final ByteBuffer dataY;
    public final int strideY;
    public final ByteBuffer dataU;
    public final int strideU;
    public final ByteBuffer dataV;
    public final int strideV;
    /**
     * May be null; release then drops the count without a callback.
     */
    public final Function0 onRelease;

    /** Reference count. Starts at 1. */
    public final AtomicInteger holders;

    public MatrixRtcVideoFrame(int width, int height, int rotationDegrees, long timestampUs, ByteBuffer dataY, int strideY, ByteBuffer dataU, int strideU,
            ByteBuffer dataV, int strideV, Function0 onRelease) {
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
        this.timestampUs = timestampUs;
        this.dataY = dataY;
        this.strideY = strideY;
        this.dataU = dataU;
        this.strideU = strideU;
        this.dataV = dataV;
        this.strideV = strideV;
        this.onRelease = onRelease;
        this.holders = new AtomicInteger(1);
    }

    public final void release() {
        // A call made when the count is already zero does nothing; only the decrement that lands
        // on zero runs onRelease.
        if (this.holders.get() > 0 && this.holders.decrementAndGet() == 0) {
            Function0 function0 = this.onRelease;
            if (function0 != null) {
                function0.invoke();
            }
        }
    }

    public final boolean retain() {
        int count;
        // Compare-and-set loop: reads the count, refuses if it is zero or less, else tries count+1
        // and retries if another thread changed it in between. Count 2 becomes 3 and returns true;
        // count 0 returns false.
        do {
            count = this.holders.get();
            if (count <= 0) {
                return false;
            }
        } while (!this.holders.compareAndSet(count, count + 1));
        return true;
    }

    @Override
    public final String toString() {
        // Shows only size, rotation and timestamp, for example "MatrixRtcVideoFrame(640x480,
        // rotation 90, at 1000 us)"; plane data is never printed.
        StringBuilder sb = new StringBuilder("MatrixRtcVideoFrame(");
        sb.append(this.width);
        sb.append("x");
        sb.append(this.height);
        sb.append(", rotation ");
        sb.append(this.rotationDegrees);
        sb.append(", at ");
        sb.append(this.timestampUs);
        sb.append(" us)");
        return sb.toString();
    }
}
