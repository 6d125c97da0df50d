/*
 * Gathers value factories behind one Function0 whose integer id picks the value, and defines the
 * builders those ids call. Most builders assemble date, time or offset formats, either as
 * java.time formatters or as kotlinx-datetime format builders wrapped in a format class. One
 * builder creates a native composer model after checking the call status. Another builds a
 * single-key keyset as a KeyTemplate through global registries and a once-only builder, and most
 * of its failures leave the result null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package kotlinx.datetime

import androidx.compose.runtime.Latch
import androidx.lifecycle.ProcessLifecycleOwner
import coil3.network.HttpException
import com.caverock.androidsvg.SVG
import com.google.android.datatransport.runtime.`TransportImpl$$ExternalSyntheticLambda0`
import com.google.crypto.tink.Key
import com.google.crypto.tink.KeyTemplate
import com.google.crypto.tink.KeysetHandle
import com.google.crypto.tink.Parameters
import com.google.crypto.tink.ProtoKeySerializer
import com.google.crypto.tink.`RegistryConfiguration$1`
import com.google.crypto.tink.config.GlobalTinkFlags
import com.google.crypto.tink.internal.ConscryptUtil
import com.google.crypto.tink.internal.MutableKeyCreationRegistry
import com.google.crypto.tink.internal.MutableParametersRegistry
import com.google.crypto.tink.internal.Random
import com.google.crypto.tink.proto.KeyStatusType
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import io.element.android.libraries.textcomposer.mentions.NoOpMentionSpanUpdater
import io.element.android.libraries.textcomposer.model.MarkdownTextEditorState
import io.element.android.services.analytics.noop.NoopAnalyticsService
import io.element.android.services.toolbox.impl.sdk.DefaultBuildVersionSdkIntProvider
import io.element.android.wysiwyg.compose.RichTextEditorDefaults
import io.element.android.wysiwyg.compose.RichTextEditorState
import java.io.IOException
import java.security.GeneralSecurityException
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.format.SignStyle
import java.time.temporal.ChronoField
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.datetime.format.DateTimeFormat
import kotlinx.datetime.format.HourDirective
import kotlinx.datetime.format.ISO_DATE
import kotlinx.datetime.format.ISO_TIME
import kotlinx.datetime.format.LocalDateFormat
import kotlinx.datetime.format.LocalDateTimeFormat
import kotlinx.datetime.format.LocalTimeFormat
import kotlinx.datetime.format.MinuteDirective
import kotlinx.datetime.format.Padding
import kotlinx.datetime.format.UtcOffsetFormat
import kotlinx.datetime.format.UtcOffsetMinuteOfHourDirective
import kotlinx.datetime.format.UtcOffsetWholeHoursDirective
import kotlinx.datetime.format.YearMonthFormat
import kotlinx.datetime.format.alternativeParsing
import kotlinx.datetime.format.char
import kotlinx.datetime.format.optional
import kotlinx.datetime.internal.format.BasicFormatStructure
import kotlinx.datetime.internal.format.CachedFormatStructure
import kotlinx.datetime.internal.format.SignedFormatStructure
import okhttp3.Headers
import uniffi.wysiwyg_composer.ComposerModel
import uniffi.wysiwyg_composer.UniffiLib
import uniffi.wysiwyg_composer.UniffiNullRustCallStatusErrorHandler
import uniffi.wysiwyg_composer.UniffiRustCallStatus
import uniffi.wysiwyg_composer.uniffiCheckCallStatus

/** Shared value factory; [classId] selects which value [invoke] creates. */
class UtcOffsetLambda(val classId: Int) : Function0<Any?> {
    /**
     * Ids 1 to 6, 8, 10 and 18 yield Unit and 15 yields null. Any id outside 0 to 28, negatives
     * included, falls to the year-month format.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> lambda_IsoOffsetFormat()
        1, 2, 3, 4, 5, 6 -> Unit
        7 -> NoOpMentionSpanUpdater
        8 -> Unit
        9 -> MarkdownTextEditorState(null, false)
        10 -> Unit
        11 -> DefaultBuildVersionSdkIntProvider()
        12 -> NoopAnalyticsService()
        13 -> ProcessLifecycleOwner.newInstance.registry
        14 -> lambda_NewComposerModel()
        15 -> null
        16 -> {
            val initialSelection = RichTextEditorDefaults.initialSelection
            RichTextEditorState("", null, false, initialSelection, 2)
        }
        17 -> lambda_Aes256GcmHkdf4kbKeyset()
        18 -> Unit
        19 -> lambda_IsoBasicOffsetFormat()
        20 -> lambda_FourDigitsOffsetFormat()
        21 -> lambda_IsoBasicLocalDate()
        22 -> lambda_IsoDateFields()
        23 -> lambda_IsoCalendarDate()
        24 -> lambda_Iso8601Format()
        25 -> lambda_IsoTimeMinute()
        26 -> lambda_IsoDateTimeOffsetHoursOnly()
        27 -> lambda_IsoDateTimeOffsetHoursMinutesOptionalSeconds()
        28 -> lambda_digitsFourProvider()
        else -> lambda_IsoYearMonthFields()
    }
}

/**
 * Has the same layout as isoFormat but is built anew on every call: +05:30 gives +05:30, seconds
 * are kept only when non-zero, zero gives Z, and parsing ignores letter case.
 */
fun lambda_IsoOffsetFormat(): java.time.format.DateTimeFormatter { return DateTimeFormatterBuilder()
    .parseCaseInsensitive()
    .appendOffsetId()
    .toFormatter(); }

/**
 * Matches isoBasicFormat but is rebuilt per call, so minutes and seconds appear only when non-zero
 * and no colons are written.
 */
fun lambda_IsoBasicOffsetFormat(): DateTimeFormatter { return DateTimeFormatterBuilder()
    .parseCaseInsensitive()
    .appendOffset("+HHmmss", "Z")
    .toFormatter(); }

/**
 * Always writes hours and minutes with no colon, and writes zero as +0000: +05:00 gives +0500 and
 * -03:30 gives -0330.
 */
fun lambda_FourDigitsOffsetFormat(): DateTimeFormatter { return DateTimeFormatterBuilder()
    .parseCaseInsensitive()
    .appendOffset("+HHMM", "+0000")
    .toFormatter(); }

fun lambda_NewComposerModel(): ComposerModel {
    val handler = UniffiNullRustCallStatusErrorHandler
    val status = UniffiRustCallStatus()
    val pointer = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_func_new_composer_model(status)
    // The native call fills the status, and the status is checked before the pointer is wrapped,
    // so any error the call reports is handled before a ComposerModel exists.
    uniffiCheckCallStatus(handler, status)
    return ComposerModel(pointer)
}

/**
 * Builds a keyset with a single primary key for the AES256_GCM_HKDF_4KB parameters,
 * using a random key id.
 */
fun lambda_Aes256GcmHkdf4kbKeyset(): KeyTemplate? {
    // Stays null unless every check passes, and each early return below hands back this null after
    // reporting its message.
    var template: KeyTemplate? = null
    val globalInstance = MutableParametersRegistry.globalInstance
    // The lookup holds the registry's lock, and an unknown name throws GeneralSecurityException
    // instead of returning null.
    var parameters: Parameters? = synchronized(globalInstance) {
        if (!globalInstance.parametersMap.containsKey("AES256_GCM_HKDF_4KB")) {
            throw GeneralSecurityException("Name AES256_GCM_HKDF_4KB does not exist")
        }
        globalInstance.parametersMap.get("AES256_GCM_HKDF_4KB") as Parameters?
    }
    val template1 = KeyTemplate(parameters)
    if (parameters == null) {
        // Fall back to parsing the parameters from the serialized proto template.
        val protoMaybeThrow = try {
            template1.getProtoMaybeThrow()
        } catch (e: GeneralSecurityException) {
            throw HttpException(
                "Parsing parameters failed in getProto(). You probably want to call some Tink register function for " +
                    parameters,
                e,
            )
        }
        // The template's proto is serialized and then parsed again as a proto KeyTemplate. Its
        // type URL, output prefix and value feed the serializer.
        val bytes = protoMaybeThrow.toByteArray()
        val serializer: ProtoKeySerializer? =
            if (ProtoKeySerializer::class.java.equals(ProtoKeySerializer::class.java)) {
                ProtoKeySerializer::class.java.cast(Key.SERIALIZER)
            } else if (ProtoKeySerializer::class.java.equals(`RegistryConfiguration$1`::class.java) &&
                !(GlobalTinkFlags.validateKeysetsOnParsing.zza as AtomicBoolean).get()
            ) {
                ProtoKeySerializer::class.java.cast(`RegistryConfiguration$1`())
            } else {
                null
            }
        if (serializer == null) {
            `TransportImpl$$ExternalSyntheticLambda0`.`m$1`("Provided configuration cannot be used to parse ProtoParametersFormat.")
            return template
        }
        val template2 = try {
            com.google.crypto.tink.proto.KeyTemplate.parseFrom(bytes, ExtensionRegistryLite.getEmptyRegistry())
        } catch (e: IOException) {
            throw GeneralSecurityException("Failed to parse proto", e)
        }
        parameters = serializer.parseParameters(
            SVG.create(template2.typeUrl, ConscryptUtil.fromProto(template2.outputPrefixType), template2.value)
        )
    }
    val config = Key.CONFIG
    // The Latch serves as the builder here: awaiters holds the entries, lock holds the
    // configuration, _isOpen marks that building has run, and spareList is handed to the result.
    val latch = Latch(4, false)
    @Suppress("UNCHECKED_CAST")
    val awaiters = latch.awaiters as ArrayList<KeysetHandle.Builder.Entry>
    latch.lock = config
    val entry = KeysetHandle.Builder.Entry(parameters)
    val randomId = `RegistryConfiguration$1`.RANDOM_ID
    entry.strategy = randomId
    entry.isPrimary = true
    // Earlier entries lose primary status, so the newly added entry is the only primary.
    for (other in awaiters) {
        other.isPrimary = false
    }
    awaiters.add(entry)
    // Makes building a one-time step: the first pass sets the flag, and any later pass takes the
    // else branch and reports an error.
    if (!latch._isOpen) {
        latch._isOpen = true
        val list = ArrayList<KeysetHandle.Entry>(awaiters.size)
        // Checks adjacent pairs. An order such as [random, fixed] is rejected, so random-id
        // entries may only form the tail of the list.
        for (index in 0 until awaiters.size - 1) {
            if (awaiters[index].strategy === randomId && awaiters[index + 1].strategy !== randomId) {
                `TransportImpl$$ExternalSyntheticLambda0`.`m$1`("Entries with 'withRandomId()' may only be followed by other entries with 'withRandomId()'.")
                return template
            }
        }
        // Collects every id assigned so far, so a duplicate is caught and a fresh random id avoids
        // it; primaryId records the one primary seen.
        val usedIds = HashSet<Int>()
        var primaryId: Int? = null
        for (builderEntry in awaiters) {
            val entryParameters = builderEntry.parameters
            val strategy = builderEntry.strategy
            if (strategy == null) {
                `TransportImpl$$ExternalSyntheticLambda0`.`m$1`("No ID was set (with withFixedId or withRandomId)")
                return template
            }
            var id: Int
            if (strategy === randomId) {
                // Draw a non-zero random id that is not used yet in this keyset.
                id = 0
                while (id == 0 || usedIds.contains(id)) {
                    id = 0
                    while (id == 0) {
                        val randomBytes = Random.randBytes(4)
                        // Joins the four bytes big-endian. Masking with 0xff stops sign extension:
                        // bytes 0x01 0x02 0x03 0x84 give 0x01020384, while without the mask the
                        // last byte would set every high bit.
                        id = ((randomBytes[0].toInt() and 0xff) shl 24) or
                            ((randomBytes[1].toInt() and 0xff) shl 16) or
                            ((randomBytes[2].toInt() and 0xff) shl 8) or
                            (randomBytes[3].toInt() and 0xff)
                    }
                }
            } else {
                id = 0
            }
            if (usedIds.contains(id)) {
                throw GeneralSecurityException("Id $id is used twice in the keyset")
            }
            usedIds.add(id)
            // Key creation needs the configuration stored in lock at the start; without it the
            // function reports and returns null.
            val lock = latch.lock as `RegistryConfiguration$1`?
            if (lock == null) {
                `TransportImpl$$ExternalSyntheticLambda0`.`m$1`("Cannot build keyset: a target Configuration is required to generate a key from Parameters. Use Builder#setConfiguration.")
                return template
            }
            // The id is passed to key creation only when the parameters require one; otherwise the
            // key is made with a null id requirement.
            val idRequirement: Int? = if (entryParameters.hasIdRequirement()) id else null
            val key = MutableKeyCreationRegistry.globalInstance.createKeyTyped(entryParameters, idRequirement)
            val keysetEntry = KeysetHandle.Entry(key, KeyStatusType.ENABLED, id, builderEntry.isPrimary, false)
            // A second primary stops the build, so at most one entry may be primary.
            if (builderEntry.isPrimary) {
                if (primaryId != null) {
                    `TransportImpl$$ExternalSyntheticLambda0`.`m$1`("Two primaries were set")
                    return template
                }
                primaryId = id
            }
            list.add(keysetEntry)
        }
        // The result is set only when a primary exists and spareList has no entry under the
        // ConscryptUtil class; otherwise null is returned.
        if (primaryId != null) {
            @Suppress("UNCHECKED_CAST")
            val spareList = latch.spareList as HashMap<Any, Any?>
            val keysetTemplate = KeyTemplate(list, spareList)
            if (spareList.get(ConscryptUtil::class.java) == null) {
                template = keysetTemplate
            } else {
                `TransportImpl$$ExternalSyntheticLambda0`.m()
            }
        } else {
            `TransportImpl$$ExternalSyntheticLambda0`.`m$1`("No primary was set")
        }
    } else {
        `TransportImpl$$ExternalSyntheticLambda0`.`m$1`("KeysetHandle.Builder#build must only be called once")
    }
    return template
}

/**
 * Builds year and month only: a year of 4 to 10 digits, a dash, and a two-digit month. March 2024
 * gives 2024-03, and year 12345 gives +12345-03 because EXCEEDS_PAD signs positive years wider
 * than four digits.
 */
fun lambda_IsoBasicLocalDate() = run {
    DateTimeFormatterBuilder()
        .parseCaseInsensitive()
        .appendValue(ChronoField.YEAR, 4, 10, SignStyle.EXCEEDS_PAD)
        .appendLiteral('-')
        .appendValue(ChronoField.MONTH_OF_YEAR, 2)
        .toFormatter()
}

/**
 * The trailing block is used to format, and the lambda argument is an extra form accepted only
 * when parsing. Formatting writes the hours inside optional, which leaves them out when the hours
 * field holds its default. Parsing accepts either form.
 */
fun lambda_IsoDateTimeOffsetHoursOnly(): DateTimeFormat<UtcOffset> {
    val builder = UtcOffsetFormat.Builder(Headers.Builder(4))
    builder.alternativeParsing({
                                   offsetHours()
                               }) {
        optional { offsetHours() }
    }
    return UtcOffsetFormat(builder.build())
}

/**
 * Both branches are identical, so parsing and formatting share one layout: hours, colon and
 * minutes, then colon and seconds only when present, as in +05:30 or +05:30:15.
 */
fun lambda_IsoDateTimeOffsetHoursMinutesOptionalSeconds(): DateTimeFormat<UtcOffset> {
    val builder = UtcOffsetFormat.Builder(Headers.Builder(4))
    builder.alternativeParsing({
                                   offsetHours(); char(':'); offsetMinutesOfHour(); optional { char(':'); offsetSecondsOfMinute() }
                               }) {
        offsetHours(); char(':'); offsetMinutesOfHour(); optional { char(':'); offsetSecondsOfMinute() }
    }
    return UtcOffsetFormat(builder.build())
}

/**
 * Year, month and day are joined by dashes, as in 2024-03-07.
 */
fun lambda_IsoDateFields(): DateTimeFormat<LocalDate> {
    val builder = LocalDateFormat.Builder(Headers.Builder(4))
    with(builder) {
        year()
        char('-')
        monthNumber()
        char('-')
        day()
    }
    return LocalDateFormat(builder.build())
}

/**
 * The same fields with no separators, so 7 March 2024 reads 20240307.
 */
fun lambda_IsoCalendarDate(): DateTimeFormat<LocalDate> {
    val builder = LocalDateFormat.Builder(Headers.Builder(4))
    with(builder) { year(); monthNumber();
        day() }
    return LocalDateFormat(builder.build())
}

fun lambda_Iso8601Format(): DateTimeFormat<LocalDateTime> {
    val builder = LocalDateTimeFormat.Builder(Headers.Builder(4))
    // Date fields come first, taken from ISO_DATE after a cast to reach actualFormat. ISO_TIME's
    // structure follows the separator.
    builder.addFormatStructureForDate((ISO_DATE as LocalDateFormat).actualFormat)
    // The main block writes 'T' between date and time. Parsing also accepts
    // 't' there.
    builder.alternativeParsing({
                                   char('t')
                               }) { char('T') }
    builder.addFormatStructureForTime(ISO_TIME.actualFormat)
    return LocalDateTimeFormat(builder.build())
}

fun lambda_IsoTimeMinute(): DateTimeFormat<LocalTime> {
    val builder = LocalTimeFormat.Builder(Headers.Builder(4))
    val padding = Padding.ZERO
    builder.addFormatStructureForTime(BasicFormatStructure(HourDirective(padding)))
    builder.char(':')
    builder.addFormatStructureForTime(BasicFormatStructure(MinuteDirective(padding)))
    // The primary block writes a colon and seconds every time, so 12:30 formats as 12:30:00. The
    // empty alternative lets parsing also accept text that ends after the minutes, such as 12:30.
    builder.alternativeParsing({ }) { char(':'); second() }
    return LocalTimeFormat(builder.build())
}

/**
 * Adds structures straight to the list builder instead of going through a format builder: signed
 * whole hours, then minute of hour, both zero-padded with no separator. An offset of five and a
 * half hours gives the digits 0530.
 */
fun lambda_digitsFourProvider(): DateTimeFormat<UtcOffset> {
    val builder = Headers.Builder(4)
    val padding = Padding.ZERO
    builder.add(SignedFormatStructure(BasicFormatStructure(UtcOffsetWholeHoursDirective(padding))))
    builder.add(BasicFormatStructure(UtcOffsetMinuteOfHourDirective(padding)))
    return UtcOffsetFormat(CachedFormatStructure(builder.namesAndValues))
}

/**
 * Year and two-digit month joined by a dash, as in 2024-03. This is also what invoke returns for
 * any unmatched id.
 */
fun lambda_IsoYearMonthFields(): DateTimeFormat<YearMonth> {
    val builder = YearMonthFormat.Builder(Headers.Builder(4))
    with(builder) {
        year()
        char('-')
        monthNumber()
    }
    return YearMonthFormat(builder.build())
}
