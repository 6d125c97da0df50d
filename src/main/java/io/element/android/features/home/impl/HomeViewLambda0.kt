/*
 * Acts as one no-argument function whose behaviour is fixed by classId when it is built. Most ids
 * build and return a fresh initial value: a Compose mutable state, an int state, a serializer for
 * sets of License, or a started thread. Id 1 only logs a warning, and the rest return Unit or
 * null. Nothing is cached between calls, so every call on a value-producing id yields a new
 * object.
 */
package io.element.android.features.home.impl

import android.os.HandlerThread
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.Updater
import coil3.svg.`SvgDecoder$$ExternalSyntheticLambda0`
import io.element.android.features.call.impl.ui.ElementCallActivityKt
import io.element.android.features.licenses.impl.model.License
import io.element.android.services.analytics.api.AnalyticsService
import kotlinx.serialization.internal.HashSetSerializer
import org.unifiedpush.android.connector.internal.InternalPushServiceConnection
import timber.log.Timber

// Shared body for several no-argument lambdas; classId selects which one runs.
class HomeViewLambda0(
    val classId: Int,
) : () -> Any? {
    /**
     * Ignores the service and sets classId to 29, which no branch lists, so invoke returns Unit.
     */
    constructor(service: AnalyticsService) : this(29)

    override fun invoke(): Any? {
        val unit = Unit
        when (classId) {
            // Does nothing. Like id 1, it leaves the when and reaches the final return of Unit.
            0 -> {}
            1 -> {
                val forest = Timber.Forest
                // Logs a warning under the call activity's logger tag, then falls out of the when
                // and returns Unit.
                forest.tag(ElementCallActivityKt.loggerTag.symbol)
                forest.w("Audio focus lost")
            }
            2 -> return InternalPushServiceConnection.Event.Message.`Json$default`(`SvgDecoder$$ExternalSyntheticLambda0`(23))
            // Each state-producing id returns a new holder with a fixed start value; for example,
            // id 9 yields an int state starting at 20. Nothing here keeps a reference to it.
            3 -> return Updater.`mutableStateOf$default`(false)
            4 -> return ParcelableSnapshotMutableIntState(0)
            5, 6, 7 -> return unit
            8 -> return Updater.`mutableStateOf$default`("")
            9 -> return ParcelableSnapshotMutableIntState(20)
            10 -> return Updater.`mutableStateOf$default`(false)
            11 -> return Updater.`mutableStateOf$default`(false)
            12 -> return Updater.`mutableStateOf$default`(false)
            13 -> return Updater.`mutableStateOf$default`("")
            14 -> return Updater.`mutableStateOf$default`(true)
            15 -> return Updater.`mutableStateOf$default`(false)
            16 -> return Updater.`mutableStateOf$default`(false)
            17 -> return Updater.`mutableStateOf$default`(false)
            18, 19, 20 -> return unit
            21 -> return Updater.`mutableStateOf$default`("")
            22 -> return Updater.`mutableStateOf$default`(false)
            23 -> return Updater.`mutableStateOf$default`(false)
            // Ids 24 and 25 both build a new hash set serializer over License's serializer.
            24 -> return HashSetSerializer(License.`$serializer`, 1)
            25 -> return HashSetSerializer(License.`$serializer`, 1)
            26 -> return null
            27 -> return unit
            28 -> {
                // The thread is started before it is returned, so the caller gets a running
                // HandlerThread. No other reference to it is kept here.
                val thread: Thread = HandlerThread("PlatformLocationProvider")
                thread.start()
                return thread
            }
            else -> return unit
        }
        return unit
    }
}
