/*
 * Converts WorkManager work-spec rows into WorkInfo objects and serves as a Media3 ID3 frame
 * predicate, a format merger and a source of extractor constructors. The kind value picks the
 * behavior of evaluate and getConstructor. The apply and merge methods ignore kind. The companion
 * object holds static helpers that read platform constants, cast values or throw exceptions whose
 * messages are built by plain concatenation.
 */
package coil3.decode

import android.graphics.ColorSpace
import android.media.MediaFormat
import android.media.MediaParser
import android.media.metrics.LogSessionId
import android.media.metrics.MediaMetricsManager
import androidx.arch.core.util.Function
import androidx.media3.common.Format
import androidx.media3.exoplayer.source.chunk.BundledChunkExtractor
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.extractor.metadata.id3.Id3Decoder
import androidx.media3.extractor.mp3.Mp3Extractor
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.impl.model.WorkSpec
import coil3.network.HttpException
import coil3.network.NetworkResponse
import java.lang.reflect.Constructor
import java.util.UUID

// kind selects which merged implementation the interface methods dispatch to.
public class DecodeUtilsExternalSyntheticOutline0(val kind: Int) : BundledChunkExtractor.ManifestFormatMerger, Id3Decoder.FramePredicate, Function<Any?, Any?> {
  /**
   * A null input returns null. Otherwise each row maps to one WorkInfo, and list order is kept.
   */
  override fun apply(input: Any?): Any? {
    @Suppress("UNCHECKED_CAST")
    val pojos = input as List<WorkSpec.WorkInfoPojo>? ?: return null
    return pojos.map { pojo ->
      val state = pojo.state
      // Only the first progress entry is used. An empty list falls back to Data.EMPTY.
      val progress = if (pojo.progress.isNotEmpty()) pojo.progress[0] else Data.EMPTY
      // A nonzero interval marks periodic work, and the same test is passed to
      // calculateNextRunTime below. A zero interval leaves periodicity null.
      val periodicityInfo = if (pojo.intervalDuration != 0L) {
        WorkInfo.PeriodicityInfo(pojo.intervalDuration, pojo.flexDuration)
      } else {
        null
      }
      // Only ENQUEUED work gets a computed next run time. Any other state, such as RUNNING,
      // reports Long.MAX_VALUE.
      val nextRunTime = if (state == WorkInfo.State.ENQUEUED) {
        // Inside this branch the flag reduces to runAttemptCount > 0, so 2 attempts gives true and
        // 0 gives false.
        val isBackedOff = state == WorkInfo.State.ENQUEUED && pojo.runAttemptCount > 0
        WorkSpec.calculateNextRunTime(
          isBackedOff,
          pojo.runAttemptCount,
          pojo.backoffPolicy,
          pojo.backoffDelayDuration,
          pojo.lastEnqueueTime,
          pojo.periodCount,
          pojo.intervalDuration != 0L,
          pojo.initialDelay,
          pojo.flexDuration,
          pojo.intervalDuration,
          pojo.nextScheduleTimeOverride,
        )
      } else {
        Long.MAX_VALUE
      }
      // The tags are copied into a new HashSet. UUID.fromString throws IllegalArgumentException if
      // the id is malformed.
      WorkInfo(
        UUID.fromString(pojo.id),
        state,
        HashSet(pojo.tags),
        pojo.output,
        progress,
        pojo.runAttemptCount,
        pojo.generation,
        pojo.constraints,
        pojo.initialDelay,
        periodicityInfo,
        nextRunTime,
        pojo.stopReason,
        pojo.workerClassName,
      )
    }
  }
  /**
   * Kinds 12 and 13 delegate to the public Id3Decoder predicates. Any other kind reads
   * Mp3Extractor's non-public static field by reflection on every call.
   */
  override fun evaluate(groupIndex: Int, type: Int, id: Int, majorVersion: Int, minorVersion: Int): Boolean = when (kind) {
    12 -> Id3Decoder.NO_FRAMES_PREDICATE.evaluate(groupIndex, type, id, majorVersion, minorVersion)
    13 -> Id3Decoder.NO_ARTWORK_PREDICATE.evaluate(groupIndex, type, id, majorVersion, minorVersion)
    else -> (Mp3Extractor::class.java.getDeclaredField("REQUIRED_ID3_FRAME_PREDICATE").apply { isAccessible = true }.get(null) as Id3Decoder.FramePredicate).evaluate(groupIndex, type, id, majorVersion, minorVersion)
  }
  fun getConstructor(): Constructor<*>? = when (kind) {
    // Kind 10 returns the FLAC extractor constructor and any other kind the MIDI one. Both come
    // from invoking a static method reflectively with a null receiver, and the result may be null.
    10 -> DefaultExtractorsFactory::class.java.getDeclaredMethod("getFlacExtractorConstructor").apply { isAccessible = true }.invoke(null) as Constructor<*>?
    else -> DefaultExtractorsFactory::class.java.getDeclaredMethod("getMidiExtractorConstructor").apply { isAccessible = true }.invoke(null) as Constructor<*>?
  }
  /**
   * Every kind uses the default manifest merger.
   */
  override fun merge(baseFormat: Format, subsegmentFormat: Format?): Format = BundledChunkExtractor.ManifestFormatMerger.DEFAULT.merge(baseFormat, subsegmentFormat)
  public companion object {
    @JvmStatic
    public fun logSessionIdNone(): LogSessionId = LogSessionId.LOG_SESSION_ID_NONE

    @JvmStatic
    public fun getMediaFormat(data: MediaParser.TrackData): MediaFormat? = data.mediaFormat

    // The parts are joined with no separators, so message "a", first 1 and second 2 give "a12".
    @JvmStatic
    public fun throwIllegalStateWithValues(first: Any?, second: Any?, message: String): Unit = throw IllegalStateException(message + first + second)

    @JvmStatic
    public fun castToMediaMetricsManager(value: Any?): MediaMetricsManager? = value as MediaMetricsManager?

    @JvmStatic
    public fun throwHttpException(): Unit = throw HttpException(NetworkResponse(0))

    // The three values are joined with no separators, and ex becomes the cause.
    @JvmStatic
    public fun throwIllegalStateWithCause(first: Any?, second: Any?, third: Any?, ex: Throwable): Unit = throw IllegalStateException("$first$second$third", ex)

    @JvmStatic
    public fun castToColorSpace(value: Any?): ColorSpace? = value as ColorSpace?

    @JvmStatic
    public fun throwIllegalStateWithSuffix(value: Any?, message: String): Unit = throw IllegalStateException(message + value)

    @JvmStatic
    public fun throwIllegalStateFromParts(message: String, first: Any?, second: Any?, third: Any?): Unit = throw IllegalStateException(message + first + second + third)

    // The value is appended to the caller's builder, which changes it before the exception is
    // thrown.
    @JvmStatic
    public fun throwIllegalStateFromBuilder(sb: StringBuilder, value: Any?): Unit = throw IllegalStateException(sb.append(value).toString())

    @JvmStatic
    public fun throwIllegalArgument(first: Any?, second: Any?, message: String): Unit = throw IllegalArgumentException(message + first + second)

    // A closing single quote is added after the value, so "bad '" plus x gives "bad 'x'".
    @JvmStatic
    public fun throwIllegalStateQuoted(value: Any?, message: String): Unit = throw IllegalStateException("$message$value'")

    @JvmStatic
    public fun throwIllegalStateAppended(value: Any?, message: String): Unit = throw IllegalStateException(message + value)
  }
}
