/*
 * A single Function1 that holds three untyped values, a flag and a classId, and runs one of nine
 * bodies when invoked: the cases 0 to 7 plus a default. Each body casts first, second, third and
 * the argument p1 to the types it expects, so the values stored must match that branch or invoke
 * throws ClassCastException. Branch 0 handles a worker's completion Throwable and ends its async
 * trace section. Branch 1 draws a bitmap, and branch 2 sizes a slider thumb. Branches 3, 5, 6 and
 * the default set semantics, branch 4 registers lazy-list items for search results, and branch 7
 * sends a promo-code event. The secondary constructors only reorder arguments into the primary
 * one.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package androidx.work.impl

import android.os.Build
import android.util.Log
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.material.`SurfaceKt$$ExternalSyntheticOutline0`
import androidx.compose.material3.`AppBarKt$$ExternalSyntheticLambda8`
import androidx.compose.material3.SliderState
import androidx.compose.runtime.`Latch$await$2$2`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.graphics.AndroidImageBitmap
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.node.LayoutNodeDrawScope
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertiesKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.datastore.core.AtomicInt
import androidx.tracing.Trace
import androidx.tracing.TraceApi29Impl
import androidx.work.ListenableWorker
import io.element.android.features.home.impl.search.RoomListSearchItemsLambda3
import io.element.android.features.home.impl.search.RoomListSearchState
import io.element.android.features.location.api.LocationServiceLambda0
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.model.TimelineItemSelectionData
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemPollContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemVoiceContent
import io.element.android.features.preferences.impl.admin.rewards.AdminRewardsEvent
import io.element.android.features.preferences.impl.admin.rewards.AdminRewardsState
import io.element.android.libraries.matrix.api.rewards.TuBodyPromoCode
import java.lang.reflect.InvocationTargetException
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale
import kotlin.math.roundToInt
import kotlin.time.DurationJvmKt
import kotlin.time.DurationUnit
import okhttp3.`Handshake$$ExternalSyntheticLambda0`
import okhttp3.internal.`_UtilJvmKt$$ExternalSyntheticLambda0`
import org.jsoup.helper.Validate

/**
 * flag has a different meaning in each branch. It turns trace ending, mirroring, the thumb inset,
 * enabled state, a list-item option, toggleable state, archive versus toggle, or the click action
 * on or off.
 */
public class WorkerWrapperLambda1(
    public val first: Any?,
    public val flag: Boolean,
    public val second: Any?,
    public val third: Any?,
    public val classId: Int,
) : Function1<Any?, Any?> {

    /**
     * Builds the classId 5 instance: the item goes to first, the format string to second, the
     * selection data to third and selectable to flag.
     */
    public constructor(
        item: TimelineItem,
        format: String,
        selectable: Boolean,
        data: TimelineItemSelectionData,
    ) : this(item as Any?, selectable, format as Any?, data as Any?, 5)

    /**
     * When both leading arguments are Strings, Kotlin overload resolution picks this constructor
     * over the primary one. The first argument is then stored in second, and the third argument in
     * first.
     */
    public constructor(
        second: String,
        flag: Boolean,
        first: String,
        third: Any?,
        classId: Int,
    ) : this(first as Any?, flag, second as Any?, third, classId)

    /**
     * Same as the primary constructor except that flag comes first in the argument list.
     */
    public constructor(
        flag: Boolean,
        first: Any?,
        second: Any?,
        third: Any?,
        classId: Int,
    ) : this(first, flag, second, third, classId)

    /**
     * Every branch returns Unit except one path in branch 0, which returns null.
     */
    public override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                val worker = first as ListenableWorker
                var workerClassName = second as String?
                val wrapper = third as WorkerWrapper
                val throwable = p1 as Throwable
                // A WorkerStoppedException records its reason only while the worker's stop reason
                // still holds -256, so a reason recorded earlier is kept.
                if (throwable is WorkerStoppedException) {
                    worker.mStopReason.compareAndSet(-256, throwable.reason)
                }
                // The section is ended only when flag is set and a class name was supplied. The
                // workSpec hash code and the truncated name together identify the section to end.
                if (flag && workerClassName != null) {
                    val tracer = wrapper.configuration.tracer
                    val hashCode = wrapper.workSpec.hashCode()
                    // Trace section names are limited to 127 characters
                    if (Build.VERSION.SDK_INT >= 29) {
                        // On API 29 and later the public API is used directly; for example, a
                        // 200-character name is cut to its first 127 characters.
                        TraceApi29Impl.endAsyncSection(
                            hashCode,
                            if (workerClassName.length > 127) workerClassName.substring(0, 127) else workerClassName,
                        )
                    } else {
                        if (workerClassName.length > 127) {
                            workerClassName = workerClassName.substring(0, 127)
                        }
                        try {
                            // The android.os.Trace.asyncTraceEnd(long, String, int) method is
                            // looked up once and cached in Trace.asyncTraceEndMethod, so later
                            // calls skip the reflective lookup.
                            var asyncTraceEndMethod = Trace.asyncTraceEndMethod
                            if (asyncTraceEndMethod == null) {
                                asyncTraceEndMethod = android.os.Trace::class.java.getMethod(
                                    "asyncTraceEnd",
                                    java.lang.Long.TYPE,
                                    String::class.java,
                                    Integer.TYPE,
                                )
                                Trace.asyncTraceEndMethod = asyncTraceEndMethod
                            }
                            if (asyncTraceEndMethod == null) {
                                throw IllegalArgumentException("Required value was null.")
                            }
                            asyncTraceEndMethod.invoke(null, Trace.traceTagApp, workerClassName, hashCode)
                        } catch (e: Exception) {
                            // A failure inside the invoked method arrives wrapped in
                            // InvocationTargetException. A RuntimeException cause is rethrown,
                            // while any other cause is passed to m and null is returned. Lookup
                            // failures such as NoSuchMethodException are only logged.
                            if (e is InvocationTargetException) {
                                val cause = e.cause
                                if (cause is RuntimeException) {
                                    throw cause
                                }
                                `_UtilJvmKt$$ExternalSyntheticLambda0`.m(cause)
                                return null
                            }
                            Log.v("Trace", "Unable to call asyncTraceEnd via reflection", e)
                        }
                    }
                }
                return Unit
            }
            1 -> {
                val shouldDraw = first as Function0<*>
                val bitmap = second as AndroidImageBitmap
                val colorFilter = third as BlendModeColorFilter
                // drawContent runs first, so the bitmap is painted over the node's own content.
                val scope = p1 as LayoutNodeDrawScope
                scope.drawContent()
                val canvasDrawScope = scope.canvasDrawScope
                // shouldDraw is evaluated on every draw pass; when it yields false, only the
                // content is drawn.
                if (shouldDraw.invoke() as Boolean) {
                    if (flag) {
                        // Mirrors the image horizontally around the center
                        val center = canvasDrawScope.getCenter_F1C5BW0()
                        val drawContext = canvasDrawScope.drawContext
                        val previousSize = drawContext.getSize_NH_jbRc()
                        // The canvas is saved before scaling. The finally block passes drawContext
                        // and the captured previous size to m even if drawImage throws.
                        drawContext.getCanvas().save()
                        // A scale of -1 on x and 1 on y about the center swaps left and right. In
                        // an area 100 px wide centered at x=50, a point at x=10 lands at x=90.
                        try {
                            (drawContext.mInjector as AtomicInt).scale_0AR0LA0(-1.0f, 1.0f, center)
                            DrawScope.`drawImage_gbVJVH8$default`(scope, bitmap, colorFilter, 46)
                        } finally {
                            `SurfaceKt$$ExternalSyntheticOutline0`.m(drawContext, previousSize)
                        }
                    } else {
                        DrawScope.`drawImage_gbVJVH8$default`(scope, bitmap, colorFilter, 46)
                    }
                }
                return Unit
            }
            2 -> {
                val density = first as Density
                val sliderState = second as SliderState
                val enlarged: State<*> = third as MutableState<*>
                // IntSize packs the width into the upper 32 bits of packedValue and the height
                // into the lower 32 bits.
                val size = p1 as IntSize
                var inset = 0
                // The 8 dp inset is subtracted only when flag is set and enlarged holds true. For
                // example, a 48x48 px size at density 2 gives a 16 px inset and a 32x32 thumb.
                if (flag && (enlarged.value as Boolean)) {
                    inset = density.roundToPx_0680j_4(8.0f)
                }
                val width = (size.packedValue shr 32).toInt() - inset
                sliderState.`thumbWidth$delegate`.setIntValue(width)
                val height = (size.packedValue and 0xffffffffL).toInt() - inset
                sliderState.`thumbHeight$delegate`.setIntValue(height)
                return Unit
            }
            3 -> {
                val state = first as SliderState
                val onValueChange = second as Function1<*, *>
                val onValueChangeFinished = third as Function0<*>
                val receiver = p1 as SemanticsPropertyReceiver
                // A disabled receiver still gets the SetProgress action attached below.
                if (!flag) {
                    SemanticsPropertiesKt.disabled(receiver)
                }
                // The description is the value rounded to two decimals: 0.4567 times 100 is 45.67,
                // which rounds to 46 and divides back to 0.46.
                SemanticsPropertiesKt.setStateDescription(
                    receiver,
                    ((state.`valueState$delegate`.getFloatValue() * 100.0f).roundToInt() / 100.0f).toString(),
                )
                // The SetProgress action has a null label and wraps the state and both callbacks
                // in this lambda.
                val setProgress = `AppBarKt$$ExternalSyntheticLambda8`(state, onValueChange, onValueChangeFinished, 21)
                receiver.set(SemanticsActions.SetProgress, AccessibilityAction(null, setProgress))
                return Unit
            }
            4 -> {
                val state = first as RoomListSearchState
                val onRoomClick = second as Function1<*, *>
                val onDeclineInvite = third as Function1<*, *>
                // Registers one lazy item per search result. Both contentType and the item content
                // are built over the same results list, and flag is handed to the item lambda. The
                // results must be an AbstractCollection or the cast throws.
                val content = p1 as LazyListIntervalContent
                val results = state.results
                val keyFactory = LocationServiceLambda0(12)
                val size = (results as AbstractCollection<*>).size
                val contentType = `Latch$await$2$2`(23, keyFactory, results)
                val itemContent = RoomListSearchItemsLambda3(results, flag, onRoomClick, onDeclineInvite)
                // The key is null, so items are keyed by their position.
                content.items(size, null, contentType, ComposableLambdaImpl(802480018, itemContent, true))
                return Unit
            }
            5 -> {
                val item = first as TimelineItem
                val formatMinutes = second as String
                val selectionData = third as TimelineItemSelectionData
                val receiver = p1 as SemanticsPropertyReceiver
                // Any TimelineItem that is not an Event throws ClassCastException here.
                val event = item as TimelineItem.Event
                val content = event.content
                // The description starts as the sender name; only voice content gets a duration
                // added to it.
                var itemContentDescription = event.safeSenderName
                if (content is TimelineItemVoiceContent) {
                    val locale = Locale.getDefault()
                    // Infinite durations use toString. Finite ones are rounded half-up to whole
                    // minutes and suffixed with m; for example, 90 seconds is 1.5 minutes and
                    // formats as 2m.
                    val minutes = content.duration.toDouble(DurationUnit.MINUTES)
                    val time: String
                    if (minutes.isInfinite()) {
                        time = minutes.toString()
                    } else {
                        // The formatter is taken from, or stored into, the first holder of
                        // precisionFormats so later calls reuse it. With no holders, a new
                        // formatter is built on every call.
                        val precisionFormats = DurationJvmKt.precisionFormats
                        val decimalFormat: DecimalFormat
                        if (precisionFormats.size > 0) {
                            val local = precisionFormats[0]
                            var cached = local.get()
                            if (cached == null) {
                                cached = DecimalFormat("0")
                                cached.roundingMode = RoundingMode.HALF_UP
                                local.set(cached)
                            }
                            decimalFormat = cached as DecimalFormat
                        } else {
                            decimalFormat = DecimalFormat("0")
                            decimalFormat.roundingMode = RoundingMode.HALF_UP
                        }
                        time = decimalFormat.format(minutes) + "m"
                    }
                    // The sender name, a ", " separator and formatMinutes filled in with the time
                    // under the default locale are passed to m to build the description.
                    itemContentDescription = `SurfaceKt$$ExternalSyntheticOutline0`.m(
                        itemContentDescription,
                        ", ",
                        String.format(locale, formatMinutes, time),
                    )
                }
                SemanticsPropertiesKt.setContentDescription(receiver, itemContentDescription)
                // Toggleable state mirrors isSelected and is set only when flag is on.
                if (flag) {
                    SemanticsPropertiesKt.setToggleableState(receiver, Validate.ToggleableState(selectionData.isSelected))
                }
                // Poll content, failed sends and events carrying a message shield make this node a
                // traversal group.
                SemanticsPropertiesKt.setTraversalGroup(
                    receiver,
                    content is TimelineItemPollContent || event.failedToSend || event.messageShield != null,
                )
                return Unit
            }
            6 -> {
                // The description comes from second, and first and third hold the on and off state
                // texts, with flag choosing between them.
                val contentDescription = second as String
                val stateDescriptionOn = first as String
                val stateDescriptionOff = third as String
                val receiver = p1 as SemanticsPropertyReceiver
                SemanticsPropertiesKt.setContentDescription(receiver, contentDescription)
                SemanticsPropertiesKt.setStateDescription(receiver, if (!flag) stateDescriptionOff else stateDescriptionOn)
                return Unit
            }
            7 -> {
                val state = first as AdminRewardsState
                val promoCode = second as TuBodyPromoCode
                val pendingPromo = third as MutableState<Any?>
                // p1 is forwarded as the confirmation value. flag chooses between archiving the
                // promo code and setting its enabled state to the opposite of isEnabled.
                val confirmed = p1 as Boolean
                state.eventSink.invoke(
                    if (flag) {
                        AdminRewardsEvent.ArchivePromo(promoCode.id, confirmed)
                    } else {
                        AdminRewardsEvent.SetPromoEnabled(promoCode.id, !promoCode.isEnabled, confirmed)
                    },
                )
                // The pending promo is cleared after whichever event was sent.
                pendingPromo.value = null
                return Unit
            }
            else -> {
                val contentDescription = second as String
                val label = first as String
                val onClick = third as Function0<*>
                val receiver = p1 as SemanticsPropertyReceiver
                SemanticsPropertiesKt.setContentDescription(receiver, contentDescription)
                // The content description is always set, but the labelled click action is attached
                // only when flag is on.
                if (flag) {
                    SemanticsPropertiesKt.onClick(receiver, label, `Handshake$$ExternalSyntheticLambda0`(2, onClick))
                }
                return Unit
            }
        }
    }
}
