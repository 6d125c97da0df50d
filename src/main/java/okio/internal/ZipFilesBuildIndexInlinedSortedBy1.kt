/*
 * Implements several unrelated comparators in one class, where the integer given at construction
 * picks which type `compare` casts both arguments to and which key it orders them by. Arguments of
 * any other type throw `ClassCastException`.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package okio.internal

import io.element.android.libraries.pushproviders.api.PushProvider
import io.element.android.libraries.troubleshoot.api.test.NotificationTroubleshootTest
import java.lang.reflect.Method
import java.util.Comparator
import kotlin.reflect.KParameter
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility
import kotlin.comparisons.compareValues

class ZipFilesBuildIndexInlinedSortedBy1(@JvmField val `$r8$classId`: Int) : Comparator<Any?> {

    override fun compare(obj: Any?, obj2: Any?): Int {
        return when (this.`$r8$classId`) {
            // `compareValues` puts a null path before any non-null one.
            0 -> compareValues((obj as ZipEntry).canonicalPath, (obj2 as ZipEntry).canonicalPath)
            // Ids 1 and 2 run the same comparison, so they sort push providers identically.
            1 -> (obj as PushProvider).index.compareTo((obj2 as PushProvider).index)
            2 -> (obj as PushProvider).index.compareTo((obj2 as PushProvider).index)
            3 -> (obj as NotificationTroubleshootTest).order.compareTo((obj2 as NotificationTroubleshootTest).order)
            4 -> compareValues((obj as Method).name, (obj2 as Method).name)
            5 -> compareValues((obj as KParameter).name, (obj2 as KParameter).name)
            6 -> {
                // A null result, meaning the two visibilities have no defined order, is treated as
                // equal.
                val compare: Int? = DescriptorVisibilities.compare(obj as DescriptorVisibility, obj2 as DescriptorVisibility)
                compare ?: 0
            }
            // Any id above 7 falls through to the map-entry branch below.
            7 -> compareValues((obj as Pair<*, *>).first as Float?, (obj2 as Pair<*, *>).first as Float?)
            else -> compareValues((obj as Map.Entry<*, *>).key as String?, (obj2 as Map.Entry<*, *>).key as String?)
        }
    }
}
