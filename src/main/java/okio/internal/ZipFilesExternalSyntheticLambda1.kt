@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package okio.internal

import androidx.compose.material3.DatePickerColors
import androidx.compose.material3.DatePickerContent
import androidx.compose.material3.DatePickerFormatterImpl
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.internal.CalendarModel
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlin.ranges.IntRange
import okhttp3.internal.`_UtilJvmKt$$ExternalSyntheticLambda0`
import okio.RealBufferedSource

internal class `ZipFilesKt$$ExternalSyntheticLambda1` : Function2<Any?, Any?, Any?> {
    /**
     * 0 selects the zip extra-field handler. Any other value runs the DatePickerContent call.
     */
    @JvmField val `$r8$classId`: Int
    @JvmField val `f$0`: Serializable?
    @JvmField val `f$1`: Long
    @JvmField val `f$2`: Any?
    @JvmField val `f$4`: Any?
    @JvmField val `f$5`: Any?
    @JvmField val `f$3`: Any?
    @JvmField val `f$6`: Any?
    @JvmField val `f$7`: Any?
    @JvmField val `f$8`: Any?

    constructor(
        booleanRef: Ref.BooleanRef,
        minSize: Long,
        longRef: Ref.LongRef,
        realBufferedSource: RealBufferedSource,
        longRef2: Ref.LongRef,
        longRef3: Ref.LongRef,
        objectRef: Ref.ObjectRef<*>,
        objectRef2: Ref.ObjectRef<*>,
        objectRef3: Ref.ObjectRef<*>,
    ) {
        // invoke casts f$0 to f$8 back by slot. The slots filled here must match what branch 0
        // expects.
        this.`$r8$classId` = 0
        this.`f$0` = booleanRef
        this.`f$1` = minSize
        this.`f$2` = longRef
        this.`f$3` = realBufferedSource
        this.`f$4` = longRef2
        this.`f$5` = longRef3
        this.`f$6` = objectRef
        this.`f$7` = objectRef2
        this.`f$8` = objectRef3
    }

    constructor(
        l: Long?,
        longValue: Long,
        function1: Function1<Long?, Unit>,
        function12: Function1<Long, Unit>,
        calendarModel: CalendarModel,
        intRange: IntRange,
        datePickerFormatterImpl: DatePickerFormatterImpl,
        selectableDates: SelectableDates,
        datePickerColors: DatePickerColors,
        i: Int,
    ) {
        this.`$r8$classId` = 1
        this.`f$0` = l
        this.`f$1` = longValue
        this.`f$2` = function1
        this.`f$4` = function12
        this.`f$5` = calendarModel
        // In this variant f$3 holds the IntRange and f$5 the CalendarModel, and the else branch
        // reads them from those slots.
        this.`f$3` = intRange
        this.`f$6` = datePickerFormatterImpl
        this.`f$7` = selectableDates
        this.`f$8` = datePickerColors
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (this.`$r8$classId`) {
            0 -> {
                val booleanRef = this.`f$0` as Ref.BooleanRef
                val longRef = this.`f$2` as Ref.LongRef
                val realBufferedSource = this.`f$3` as RealBufferedSource
                val longRef2 = this.`f$4` as Ref.LongRef
                val longRef3 = this.`f$5` as Ref.LongRef
                val objectRef = this.`f$6` as Ref.ObjectRef<*>
                val objectRef2 = this.`f$7` as Ref.ObjectRef<*>
                val objectRef3 = this.`f$8` as Ref.ObjectRef<*>
                // p1 is the extra-field id and p2 its data size in bytes.
                val intValue = p1 as Int
                val longValue = p2 as Long
                // Only ids 1 and 10 are handled. Every other id returns Unit without reading
                // anything.
                if (intValue != 1) {
                    if (intValue != 10) {
                        return Unit
                    }
                    // The first 4 bytes of the NTFS block are skipped. The rest, longValue - 4, is
                    // parsed as nested extra fields. For example, a size of 36 leaves 32 bytes.
                    if (longValue >= 4L) {
                        realBufferedSource.skip(4L)
                        realBufferedSource.readExtra(
                            (longValue - 4L).toInt(),
                            `ZipFilesKt$$ExternalSyntheticLambda0`(objectRef, realBufferedSource, objectRef2, objectRef3),
                        )
                        return Unit
                    }
                    `_UtilJvmKt$$ExternalSyntheticLambda0`.`m$4`("bad zip: NTFS extra too short")
                } else if (!booleanRef.element) {
                    booleanRef.element = true
                    // The field must be at least f$1 bytes long before any 8-byte value is read
                    // from it.
                    if (longValue >= this.`f$1`) {
                        // 0xFFFFFFFF marks a value that is stored in this extra field instead.
                        val current = longRef.element
                        longRef.element = if (current == 4294967295L) realBufferedSource.readLongLe() else current
                        // The reads run in this fixed order, and each takes 8 bytes from the
                        // source only when its field holds 0xFFFFFFFF. Reordering these lines
                        // would shift which value each field gets.
                        val current2 = longRef2.element
                        longRef2.element = if (current2 == 4294967295L) realBufferedSource.readLongLe() else 0L
                        longRef3.element = if (longRef3.element == 4294967295L) realBufferedSource.readLongLe() else 0L
                        return Unit
                    }
                    `_UtilJvmKt$$ExternalSyntheticLambda0`.`m$4`("bad zip: zip64 extra too short")
                } else {
                    `_UtilJvmKt$$ExternalSyntheticLambda0`.`m$4`("bad zip: zip64 extra repeated")
                }
                // null is the result if any of the reporting calls above returns.
                null
            }
            else -> {
                // This branch reads p1 as the composer and ignores p2.
                val l = this.`f$0` as Long?
                val function1 = this.`f$2` as Function1<Long?, Unit>
                val function12 = this.`f$4` as Function1<Long, Unit>
                val calendarModel = this.`f$5` as CalendarModel
                val intRange = this.`f$3` as IntRange
                val datePickerFormatterImpl = this.`f$6` as DatePickerFormatterImpl
                val selectableDates = this.`f$7` as SelectableDates
                val datePickerColors = this.`f$8` as DatePickerColors
                val composer = p1 as GapComposer
                DatePickerContent(
                    l,
                    this.`f$1`,
                    function1,
                    function12,
                    calendarModel,
                    intRange,
                    datePickerFormatterImpl,
                    selectableDates,
                    datePickerColors,
                    composer,
                    Updater.updateChangedFlags(1),
                )
                Unit
            }
        }
    }
}
