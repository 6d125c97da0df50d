/*
 * Exercises the call sound effect renderer through Robolectric's SoundPool shadow. A known
 * reaction plays its own raw sound and an unknown one the generic sound. Reactions sounding
 * together split the volume, at most eight reaction sounds play at once, and call effects use a
 * separate pool from reactions.
 */
package io.element.android.call.impl.audio

import android.media.SoundPool
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import ua.tubody.messenger.R
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DefaultCallSoundEffectRendererTest {
    /**
     * Reaction volumes are derived from this base of 0.5.
     */
    private val renderer = DefaultCallSoundEffectRenderer(RuntimeEnvironment.getApplication(), volume = 0.5f)

    /**
     * reactionPool is private, so reflection fetches it on each access for inspection through
     * shadowOf.
     */
    private val reactionPool: SoundPool
        get() = DefaultCallSoundEffectRenderer::class.java.getDeclaredField("reactionPool")
            .apply { isAccessible = true }.get(renderer) as SoundPool

    @Test
    fun `a reaction plays its own sound, an unknown one the generic sound`() {
        assertTrue(renderer.playReaction("cat"))
        assertTrue(renderer.playReaction("unicorn"))

        val pool = shadowOf(reactionPool)
        assertTrue(pool.wasResourcePlayed(R.raw.element_call_reaction_cat))
        assertTrue(pool.wasResourcePlayed(R.raw.element_call_reaction_generic))
        // The dog sound was never asked for, so this shows that only the requested sounds play.
        assertFalse(pool.wasResourcePlayed(R.raw.element_call_reaction_dog))
    }

    @Test
    fun `reactions sounding together share the volume`() {
        renderer.playReaction("cat")
        renderer.playReaction("cat")

        val volumes = shadowOf(reactionPool).getResourcePlaybacks(R.raw.element_call_reaction_cat).map { it.leftVolume }
        // cat has gain 1: alone it gets the whole volume, the second one half of it
        assertEquals(listOf(0.5f, 0.25f), volumes)
    }

    @Test
    fun `at most eight reactions sound at once, until the first ones have run out`() {
        // Eight clap sounds fill every slot, so the ninth is refused and playReaction returns
        // false.
        repeat(8) { assertTrue(renderer.playReaction("clap")) }
        assertFalse(renderer.playReaction("clap"))

        // Without a readable duration a sound is taken to last three seconds
        ShadowSystemClock.advanceBy(Duration.ofMillis(3_000))
        // Once the clock passes three seconds, the first sounds count as finished and a slot is
        // free again.
        assertTrue(renderer.playReaction("clap"))
    }

    @Test
    fun `a call effect plays in the effect pool, not the reaction pool`() {
        renderer.play(CallSoundEffect.HAND_RAISED)

        // soundPool holds the call effects and is readable without reflection, unlike the reaction
        // pool.
        assertTrue(shadowOf(renderer.soundPool).wasResourcePlayed(CallSoundEffect.HAND_RAISED.resId))
        assertFalse(shadowOf(reactionPool).wasResourcePlayed(CallSoundEffect.HAND_RAISED.resId))
    }
}
