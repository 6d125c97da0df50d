/*
 * Plays one-shot call effects, a looping effect and reaction sounds through two SoundPools,
 * loading every sample when the renderer is built. Playback can be asked for before a sample has
 * loaded, so a load listener records which sample ids are ready and starts a waiting loop once its
 * sample arrives. Each stream that plays is stored with an estimated end time, based on the
 * resource's metadata duration. Reactions are capped, and they are scaled so that each gets
 * quieter as more sound at once. Public methods and the load listener lock on the renderer, so its
 * shared state is used by one of them at a time.
 */
package io.element.android.call.impl.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaMetadataRetriever
import android.media.SoundPool
import android.os.SystemClock
import timber.log.Timber
import ua.tubody.messenger.R
import java.util.concurrent.CancellationException

/**
 * Plays call sound effects and reaction sounds through Android [SoundPool]s: one pool for the
 * call effects (including the looping one) and a separate one for reactions.
 */
class DefaultCallSoundEffectRenderer(
    private val context: Context,
    volume: Float,
) {
    /**
     * Allows one stream per call effect, so every effect can sound at once.
     */
    internal val soundPool = SoundPool.Builder()
        .setMaxStreams(CallSoundEffect.entries.size)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build(),
        )
        .build()

    // Separate pool so a burst of reactions never steals streams from the effects
    private val reactionPool = SoundPool.Builder()
        .setMaxStreams(10)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build(),
        )
        .build()

    // Sample ids whose load completed successfully
    private val loadedSounds = mutableSetOf<Int>()

    /**
     * The effect waiting to loop. loopStreamId stays 0 until SoundPool hands back a real stream,
     * because 0 is the value play returns when nothing started.
     */
    private var loop: CallSoundEffect? = null
    private var loopStreamId = 0

    // Playback volume, clamped to 0..1
    internal var volume = volume.coerceIn(0f, 1f)
    private val reactionPolicy = ReactionSoundPolicy()
    internal val effectStreams = mutableListOf<LiveStream>()
    private val reactionStreams = mutableListOf<LiveStream>()

    /**
     * A status other than 0 means the load failed, so the sample is never marked as loaded.
     */
    init {
        soundPool.setOnLoadCompleteListener { _, sampleId, status ->
            if (status != 0) return@setOnLoadCompleteListener
            synchronized(this) {
                loadedSounds += sampleId
                // A loop requested before its sample finished loading starts now
                loop?.let { ring ->
                    if (loopStreamId == 0 && soundIds[ring] == sampleId) {
                        // A loop count of -1 repeats until stopped. It uses the fixed LOOP_VOLUME
                        // rather than the renderer volume.
                        loopStreamId = soundPool.play(soundIds.getValue(ring), LOOP_VOLUME, LOOP_VOLUME, 1, -1, 1f)
                    }
                }
            }
        }
    }

    /**
     * Loads each effect once. The map is keyed by effect, so play looks up the sample id with
     * getValue.
     */
    private val soundIds = CallSoundEffect.entries.associateWith { soundPool.load(context, it.resId, 1) }
    /**
     * Keyed by reaction name, so a reaction name is turned into its sample id in the reaction
     * pool.
     */
    private val reactionSoundIds = DefaultCallSoundEffectRenderer.REACTION_SOUNDS.mapValues { (_, sound) ->
        reactionPool.load(context, sound.resId, 1)
    }
    private val durationsMs = mutableMapOf<Int, Long>()

    // Scales every sounding reaction down by the number of reactions currently sounding.
    internal fun applyReactionVolume(now: Long) {
        // Drops expired streams and end times first, so only reactions still sounding count toward
        // the divisor.
        reactionStreams.removeAll { it.endsAtMs <= now }
        val endsAtMs = reactionPolicy.endsAtMs
        endsAtMs.removeAll { it <= now }
        // With volume 0.9 and three reactions sounding, weight is 1/3 × 0.9 = 0.3, so a stream
        // with gain 0.33 is set to about 0.099. coerceAtLeast(1) prevents division by zero.
        val weight = 1f / endsAtMs.size.coerceAtLeast(1) * volume
        for (stream in reactionStreams) {
            val vol = stream.gain * weight
            reactionPool.setVolume(stream.streamId, vol, vol)
        }
    }

    /**
     * Cached per resource id, so the metadata is read at most once for each sound.
     */
    private fun durationMs(resId: Int): Long = durationsMs.getOrPut(resId) {
        val duration = try {
            context.resources.openRawResourceFd(resId).use { afd ->
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
                } finally {
                    retriever.release()
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        duration ?: DEFAULT_ONE_SHOT_DURATION_MS
    }

    @Synchronized
    fun play(effect: CallSoundEffect) {
        // A loop count of 0 plays the sample once.
        val streamId = soundPool.play(soundIds.getValue(effect), volume, volume, 1, 0, 1f)
        if (streamId == 0) {
            Timber.w("ElementCall: $effect sound not played, not loaded yet")
            return
        }
        val now = SystemClock.elapsedRealtime()
        // Expired entries are pruned on each play, so the list only holds streams that are still
        // sounding.
        effectStreams.removeAll { it.endsAtMs <= now }
        effectStreams.add(LiveStream(streamId, now + durationMs(effect.resId), gain = 1f))
    }

    @Synchronized
    fun playReaction(reaction: String): Boolean {
        // Unknown reactions fall back to the generic sound
        val key = reaction.takeIf { DefaultCallSoundEffectRenderer.REACTION_SOUNDS.containsKey(it) } ?: "generic"
        val sound = DefaultCallSoundEffectRenderer.REACTION_SOUNDS.getValue(key)
        val now = SystemClock.elapsedRealtime()
        val duration = durationMs(sound.resId)
        val endsAtMs = reactionPolicy.endsAtMs
        endsAtMs.removeAll { it <= now }
        // At most 8 reactions may sound at the same time
        if (endsAtMs.size >= 8) return false
        endsAtMs.add(duration + now)
        // This uses the same formula as applyReactionVolume. For example, with two reactions
        // already sounding, volume 0.9 and gain 0.33, the new one starts at 1/3 × 0.297 ≈ 0.099.
        val vol = 1f / endsAtMs.size.coerceAtLeast(1) * (volume * sound.gain)
        val streamId = reactionPool.play(reactionSoundIds.getValue(key), vol, vol, 1, 0, 1f)
        if (streamId == 0) {
            Timber.w("ElementCall: reaction sound $key not played, not loaded yet")
            endsAtMs.remove(duration + now)
            return false
        }
        reactionStreams.removeAll { it.endsAtMs <= now }
        reactionStreams.add(LiveStream(streamId, now + durationMs(sound.resId), sound.gain))
        // Rescales the reactions that were already sounding, so they match the new, larger count.
        applyReactionVolume(now)
        return true
    }

    @Synchronized
    fun stopLoop() {
        // Stops the stream only if one was handed out. Clearing loop also keeps the load listener
        // from starting it later.
        if (loopStreamId != 0) soundPool.stop(loopStreamId)
        loopStreamId = 0
        loop = null
    }

    /** One play SoundPool handed a nonzero stream; [endsAtMs] is when its sound has run out. */
    internal data class LiveStream(val streamId: Int, val endsAtMs: Long, val gain: Float)

    /**
     * gain scales a reaction's share of the volume before the crowd division.
     */
    private data class ReactionSound(val resId: Int, val gain: Float)

    private companion object {
        const val LOOP_VOLUME = 0.5f
        const val DEFAULT_ONE_SHOT_DURATION_MS = 3_000L

        val REACTION_SOUNDS = mapOf(
            "generic" to ReactionSound(R.raw.element_call_reaction_generic, 0.33f),
            "party" to ReactionSound(R.raw.element_call_reaction_party, 0.49f),
            "clap" to ReactionSound(R.raw.element_call_reaction_clap, 0.34f),
            "dog" to ReactionSound(R.raw.element_call_reaction_dog, 0.22f),
            "cat" to ReactionSound(R.raw.element_call_reaction_cat, 1.00f),
            "lightbulb" to ReactionSound(R.raw.element_call_reaction_lightbulb, 0.42f),
            "crickets" to ReactionSound(R.raw.element_call_reaction_crickets, 1.00f),
            "deer" to ReactionSound(R.raw.element_call_reaction_deer, 0.21f),
            "rock" to ReactionSound(R.raw.element_call_reaction_rock, 0.22f),
            "wave" to ReactionSound(R.raw.element_call_reaction_wave, 0.58f),
            "baduntss" to ReactionSound(R.raw.element_call_reaction_baduntss, 0.43f),
            "bell" to ReactionSound(R.raw.element_call_reaction_bell, 0.87f),
        )
    }
}
