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
}
