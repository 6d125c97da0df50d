package io.element.android.libraries.emoji.api.animated;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class TuBodyAnimatedEmojiBudget
{
    public static final Map<TuBodyAnimatedEmojiPool, TuBodyAnimatedEmojiBudget$PoolCounter> pools;
    
    static {
        // One counter per pool, built once. getValue throws for a pool with no entry, so every
        // enum value needs a pair here.
        pools = MapsKt.mapOf(new Pair[] { new Pair(TuBodyAnimatedEmojiPool.Timeline, new TuBodyAnimatedEmojiBudget$PoolCounter()), new Pair(TuBodyAnimatedEmojiPool.Picker, new TuBodyAnimatedEmojiBudget$PoolCounter()) });
    }
    
    // Takes a slot in the pool unless 6 animations are already active there
    public static boolean tryAcquire(final TuBodyAnimatedEmojiPool tuBodyAnimatedEmojiPool) {
        final AtomicInteger activeCount = MapsKt.getValue(pools, tuBodyAnimatedEmojiPool).activeCount;
        int value;
        do {
            value = activeCount.get();
            if (value >= 6) {
                return false;
            }
        } while (!activeCount.compareAndSet(value, value + 1));
        return true;
    }

    // Counts one more view that wants to animate in the pool.
    public static void retain(final TuBodyAnimatedEmojiPool tuBodyAnimatedEmojiPool) {
        MapsKt.getValue(pools, tuBodyAnimatedEmojiPool).activeCount.incrementAndGet();
    }

    // Frees a playing view's slot and bumps the slot version, so waiting views ask again for a start.
    public static void release(final TuBodyAnimatedEmojiPool tuBodyAnimatedEmojiPool) {
        final TuBodyAnimatedEmojiBudget$PoolCounter counter = MapsKt.getValue(pools, tuBodyAnimatedEmojiPool);
        counter.activeCount.updateAndGet(value -> Math.max(0, value - 1));
        counter._slotVersion.setValue(counter._slotVersion.getValue() + 1);
    }

    // Start delay for a view that asks to play: none when it takes one of the pool's 6 slots,
    // else it waits (until a release bumps the slot version and it asks again).
    public static long onPlayRequested(final TuBodyAnimatedEmojiPool tuBodyAnimatedEmojiPool, final long nowMillis) {
        return tryAcquire(tuBodyAnimatedEmojiPool) ? 0L : Long.MAX_VALUE;
    }
}
