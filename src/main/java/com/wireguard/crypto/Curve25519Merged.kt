package com.wireguard.crypto

import dev.zacsweers.metro.Provider
import kotlinx.coroutines.delay

/**
 * The slot class that the minifier merged under WireGuard's `Curve25519` (whose own class stays
 * the library's; callers import this one under that name). It keeps 16 values by position in
 * fields named after the library's: as a generated factory each holds the provider of one
 * dependency, read by the assisted factory that receives it (the messages node, the developer
 * settings presenter). The field names say nothing of what they hold.
 */
class Curve25519Merged(
    @JvmField val A: Any?,
    @JvmField val AA: Any?,
    @JvmField val B: Any?,
    @JvmField val BB: Any?,
    @JvmField val C: Any?,
    @JvmField val CB: Any?,
    @JvmField val D: Any?,
    @JvmField val DA: Any?,
    @JvmField val E: Any?,
    @JvmField val t2: Any?,
    @JvmField val x_1: Any?,
    @JvmField val x_2: Any?,
    @JvmField val x_3: Any?,
    @JvmField val z_2: Any?,
    @JvmField val z_3: Any?,
    @JvmField val t1: Any?,
) {
    /**
     * The merged output callback's polling loop, which `FlickToDismissLambda` 7 runs for
     * [durationMs]; no file shows what it polls, so it only lasts that long.
     */
    suspend fun runPollingLoop(durationMs: Long) = delay(durationMs)

    companion object {
        @JvmStatic
        fun create(
            p1: Provider<*>,
            p2: Provider<*>,
            p3: Provider<*>,
            p4: Provider<*>,
            p5: Provider<*>,
            p6: Provider<*>,
            p7: Provider<*>,
            p8: Provider<*>,
            p9: Provider<*>,
            p10: Provider<*>,
            p11: Provider<*>,
            p12: Provider<*>,
            p13: Provider<*>,
            p14: Provider<*>,
            p15: Provider<*>,
            p16: Provider<*>,
        ): Curve25519Merged = Curve25519Merged(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15, p16)
    }
}
