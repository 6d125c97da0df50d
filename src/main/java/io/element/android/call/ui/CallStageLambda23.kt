/*
 * Bundles many unrelated single-argument callbacks into one Function1: each instance holds a
 * selector and five captured values, and invoke casts those values and its argument to whatever
 * the selected branch expects. The branches cover Compose placement and drawing, activity-result
 * and popup registration, coroutine launches for presenters, lazy list and grid content building,
 * link taps, Markdown editor syncing and a mailbox provisioning request. The two constructors fill
 * the slots differently. The typed one stores its values in parameter order with selector 0, while
 * the general one puts its second and third values into arg2 and arg1, so most branches read arg2
 * before arg1. A selector paired with values of the wrong types fails with a ClassCastException at
 * the first cast in that branch.
 */
package io.element.android.call.ui

import android.net.Uri
import androidx.activity.`ComponentActivity$activityResultRegistry$1`
import androidx.activity.`OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0`
import androidx.activity.compose.ActivityResultLauncherHolder
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.gestures.`DragGestureDetectorKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.gestures.TransformEvent
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.`LazyListState$$ExternalSyntheticLambda1`
import androidx.compose.foundation.lazy.grid.LazyGridInterval
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.foundation.lazy.grid.`LazyGridIntervalContent$$ExternalSyntheticLambda3`
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter
import androidx.compose.foundation.text.input.internal.CursorAnimationState
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest
import androidx.compose.material.`SurfaceKt$$ExternalSyntheticOutline0`
import androidx.compose.material3.`AppBarKt$$ExternalSyntheticLambda8`
import androidx.compose.material3.`DatePickerKt$$ExternalSyntheticLambda34`
import androidx.compose.material3.internal.CalendarMonth
import androidx.compose.runtime.`Latch$await$2$2`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RadialGradient
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.input.pointer.util.VelocityTracker1D
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.LayoutNodeDrawScope
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupLayout
import androidx.compose.ui.window.PopupProperties
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.tracing.TraceApi29Impl
import coil3.ImageLoader
import coil3.network.`NetworkFetcher$doFetch$fetchResult$1`
import com.jsyn.util.JavaTools
import io.element.android.emojibasebindings.Emoji
import io.element.android.features.home.impl.people.`PeopleViewKt$PeopleSearchSection$lambda$5$0$$inlined$items$default$3`
import io.element.android.features.home.impl.search.`GlobalSearchViewKt$searchHistory$$inlined$items$default$4`
import io.element.android.features.messages.impl.MessagesPresenter
import io.element.android.features.messages.impl.`MessagesPresenter$$ExternalSyntheticLambda0`
import io.element.android.features.messages.impl.`MessagesPresenter$present$3$1$1`
import io.element.android.features.messages.impl.`MessagesPresenter$present$lambda$46$0$$inlined$onPauseOrDispose$1`
import io.element.android.features.messages.impl.appearance.RoomAlertsEvent
import io.element.android.features.messages.impl.appearance.RoomAlertsPresenter
import io.element.android.features.messages.impl.appearance.`RoomWallpaperFiles$save$2`
import io.element.android.features.messages.impl.timeline.components.reactionsummary.ReactionSummaryState
import io.element.android.features.poll.impl.create.CreatePollState
import io.element.android.features.poll.impl.create.`CreatePollViewKt$$ExternalSyntheticLambda11`
import io.element.android.features.poll.impl.create.`CreatePollViewKt$$ExternalSyntheticLambda13`
import io.element.android.features.poll.impl.history.`PollHistoryViewKt$PollHistoryList$lambda$0$0$$inlined$items$default$4`
import io.element.android.features.preferences.impl.admin.AdminDesignKt
import io.element.android.features.preferences.impl.admin.AdminPanelState
import io.element.android.features.preferences.impl.admin.rewards.`AdminRewardsViewKt$promosTab$$inlined$items$default$4`
import io.element.android.features.preferences.impl.labs.`LabsViewKt$LabsView$lambda$1$0$0$$inlined$items$default$3`
import io.element.android.features.preferences.impl.rewards.ProfileAppearancePresenter
import io.element.android.features.space.impl.root.SpaceState
import io.element.android.features.space.impl.root.`SpaceViewKt$$ExternalSyntheticLambda29`
import io.element.android.features.space.impl.root.`SpaceViewKt$$ExternalSyntheticLambda30`
import io.element.android.features.space.impl.root.`SpaceViewKt$$ExternalSyntheticLambda9`
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.components.tubody.CoverAnimationExtras
import io.element.android.libraries.designsystem.components.tubody.CoverParticles
import io.element.android.libraries.designsystem.components.tubody.TuBodyCoverAnimationsKt
import io.element.android.libraries.designsystem.components.tubody.TuBodyCoverStyle
import io.element.android.libraries.designsystem.components.tubody.TuBodyPremiumCoversKt
import io.element.android.libraries.featureflag.api.`FeatureFlags$$ExternalSyntheticLambda0`
import io.element.android.libraries.matrix.api.admin.TuBodyAdminHostMetrics
import io.element.android.libraries.matrix.api.admin.TuBodyAdminOverview
import io.element.android.libraries.preferences.api.store.RoomAlertPreferences
import io.element.android.libraries.textcomposer.components.markdown.MarkdownEditText
import io.element.android.libraries.textcomposer.mentions.MentionSpanUpdater
import io.element.android.libraries.textcomposer.model.MarkdownTextEditorState
import io.element.android.libraries.tubodymail.DefaultTuBodyMailRepository
import io.element.android.wysiwyg.compose.RichTextEditorStyle
import io.element.android.x.intent.SafeUriHandler
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Ref
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.random.Random
import kotlin.reflect.jvm.internal.impl.resolve.`OverridingUtil$7`
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableSet
import kotlinx.coroutines.AwaitKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.`BufferedChannel$$ExternalSyntheticLambda2`
import kotlinx.coroutines.flow.internal.CombineInternalLambda
import okhttp3.`Handshake$$ExternalSyntheticLambda0`
import okio._SegmentedByteString
import org.json.JSONArray
import org.json.JSONObject
import org.maplibre.compose.map.`MapRuntimeKt$rememberMapState$lambda$4$0$$inlined$onDispose$1`
import timber.log.Timber

/**
 * Runs one of several lambda bodies, selected by [classId], over the five captured values.
 */
class CallStageLambda23 : Function1<Any?, Any?> {
    /**
     * Selects the branch in invoke. Values 0 to 21 pick a specific branch, and any other value
     * reaches the mailbox branch at the end, so an unexpected selector does not throw on dispatch
     * but at that branch's casts.
     */
    val classId: Int
    /**
     * The five captured values. What each slot holds depends entirely on classId and on which
     * constructor filled it, so a slot has no meaning on its own.
     */
    val arg0: Any?
    val arg1: Any?
    val arg2: Any?
    val arg3: Any?
    val arg4: Any?

    constructor(
        animatable: Animatable<*, *>,
        state: ParcelableSnapshotMutableFloatState,
        offsetAnimatable: Animatable<*, *>?,
        placeable: Placeable,
        rect: Rect,
    ) {
        // Always selects the placement branch and keeps the slots in parameter order, which is the
        // order branch 0 reads them: arg1 is the float state and arg2 the optional offset
        // animatable.
        classId = 0
        arg0 = animatable
        arg1 = state
        arg2 = offsetAnimatable
        arg3 = placeable
        arg4 = rect
    }

    // The second and third captured values are stored in swapped slots.
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, classId: Int) {
        // Callers must order their values to match the selected branch after the swap. For
        // example, branch 16 reads arg2 as the AnnotatedString and arg1 as the tag, so the
        // AnnotatedString must be passed second and the tag third.
        this.classId = classId
        arg0 = first
        arg2 = second
        arg1 = third
        arg3 = fourth
        arg4 = fifth
    }

    /**
     * Draws one animated cover effect per call, chosen by the style's ordinal. The time state's
     * value, read as a float, drives every phase. Particle data is a flat float array with seven
     * entries per particle. In the falling-particle branch those entries serve as x fraction,
     * start y fraction, speed, size factor, sway amplitude, phase and alpha. Ordinals other than
     * 10 and 12 to 16 are handed to drawExtraCoverAnimation with the same inputs.
     */
    private fun invokeCoverParticles(o: Any?): Any {
        val style = arg0 as TuBodyCoverStyle
        val time = arg2 as State<*>
        val coverParticles = arg1 as CoverParticles
        val list = arg3 as List<*>
        val coverAnimationExtras = arg4 as CoverAnimationExtras
        val scope = o as DrawScope
        val floatValue = (time.value as Number).toFloat()
        val width = scope.size.width
        val height = scope.size.height
        // Sizes scale with the shorter side, so effects keep their proportions in portrait and
        // landscape. For example, a 400 by 800 canvas gives minSide 400, so the glow rings in
        // ordinal 10 get a radius of 12.
        val minSide = min(width, height)
        val items = coverParticles.items
        // Dispatch uses the enum's declaration order, so reordering TuBodyCoverStyle constants
        // changes which effect each style draws.
        when (style.ordinal) {
            10 -> {
                // Each pair is a light position and colour, drawn as a faint halo plus a solid
                // core. The pulse maps sin into 0.45 to 1.0, so the core never fully vanishes and
                // the halo peaks at alpha 0.35. Multiplying the index by 1.7 staggers the lights
                // so they don't blink together.
                list.forEachIndexed { index, item ->
                    val pair = item as Pair<*, *>
                    val center = pair.first as Offset
                    val color = pair.second as Color
                    val pulse = (sin(index * 1.7f + 2.6f * floatValue) * 0.5f + 0.5f) * 0.55f + 0.45f
                    scope.drawCircle(color = color.copy(alpha = pulse * 0.35f), radius = minSide * 0.03f, center = center)
                    scope.drawCircle(color = color.copy(alpha = pulse), radius = minSide * 0.011f, center = center)
                }
                val count = coverParticles.count
                // Falling particles: y wraps through the modulo 1.1 and the shift of 0.05, so it
                // covers -0.05 to 1.05 of the height and particles enter and leave off-screen. For
                // example, speed 0.1 at time 12 with start 0.3 gives 1.5 % 1.1 = 0.4, which places
                // the particle at 0.35 of the height.
                for (particle in 0 until count) {
                    val base = particle * 7
                    val startY = items[base + 1]
                    val y = ((items[base + 2] * floatValue + startY) % 1.1f - 0.05f) * height
                    val startX = items[base] * width
                    // Adding width before the modulo keeps x non-negative when the sway is
                    // negative, as long as the sway is smaller than the width. For example, start
                    // 0 with sway -0.1w gives 0.9w, so the particle wraps to the right edge.
                    val x = (sin(floatValue * 0.9f + items[base + 5]) * items[base + 4] * width + startX + width) % width
                    val radius = minSide * 0.006f * items[base + 3]
                    scope.drawCircle(color = Color.White.copy(alpha = items[base + 6]), radius = radius, center = Offset(x, y))
                }
            }
            12 -> {
                val center = Offset(width * 0.64f, height * 0.42f)
                val radius = 0.36f * minSide
                // The DrawScope rotate takes degrees, so the galaxy turns 2 degrees per unit of
                // the time value.
                val rotation = floatValue * 2.0f
                // Three colour stops fade to transparent at 45 percent of the galaxy radius,
                // giving a soft core glow behind the arms.
                val glowColors = listOf(Color(3439327213L), Color(1727048700), Color.Transparent)
                val glowRadius = radius * 0.45f
                scope.drawCircle(
                    brush = Brush.radialGradient(colors = glowColors, center = center, radius = glowRadius),
                    radius = glowRadius,
                    center = center,
                )
                // The transforms compose in the order written. The disc is tilted by -20 degrees
                // and squashed to 45 percent height into an ellipse, and the spin is applied
                // inside that squashed frame, so the stars circle along the ellipse rather than
                // rotating the ellipse itself.
                scope.withTransform({
                    rotate(-20.0f, center)
                    scale(1.0f, 0.45f, center)
                    rotate(rotation, center)
                }) {
                    // A fixed seed gives the same jitter sequence on every frame, so the stars
                    // keep their positions as the arms spin instead of flickering to new random
                    // spots on each redraw.
                    val random = Random(911)
                    for (arm in 0 until 2) {
                        // There are two arms of 130 steps each, so up to 260 dots. The angle runs
                        // from 0 to 3.2π, about 1.6 turns, and the distance grows as 0.05 × radius
                        // × exp(0.26 × angle). It starts at 0.05 of the radius and reaches about
                        // 0.67 of the radius at the last step.
                        for (step in 0 until 130) {
                            val angle = step / 130.0f * 3.2f * 3.1415927f
                            val distance = 0.08f * radius * exp(angle * 0.26f) / 1.6f
                            // Points beyond the galaxy radius are skipped.
                            if (distance > radius) {
                                continue
                            }
                            val jitter = (random.nextFloat() - 0.5f) * (radius * 0.05f)
                            // Adding π for the second arm puts it opposite the first, giving a
                            // symmetric two-armed spiral.
                            val theta = arm * 3.1415927f + angle
                            val point = center + Offset(cos(theta) * distance + jitter, sin(theta) * distance + jitter)
                            val fraction = distance / radius
                            // Colour depends on how far out the dot is: the inner 35 percent gets
                            // one colour, and further out every third step gets a second colour
                            // with the rest a third.
                            val starColor = if (fraction < 0.35f) {
                                Color(4294960370L)
                            } else if (step % 3 == 0) {
                                Color(4287874557L)
                            } else {
                                Color(4293962748L)
                            }
                            // Alpha and size both shrink toward the rim, since fade is 1 at the
                            // centre and 0 at the full radius. Alpha peaks at 0.9.
                            val fade = 1.0f - fraction
                            drawCircle(
                                color = starColor.copy(alpha = fade * 0.9f),
                                radius = `SurfaceKt$$ExternalSyntheticOutline0`.`m$1`(fade, 0.01f, 0.012f, radius),
                                center = point,
                            )
                        }
                    }
                }
                // At most 30 particles twinkle, however many the particle set holds. Each one's
                // alpha oscillates between 0 and 1 at a rate of its size entry plus 1.5, with its
                // phase entry offsetting it.
                val twinkleCount = min(coverParticles.count, 30)
                for (particle in 0 until twinkleCount) {
                    val base = particle * 7
                    val alpha = sin((items[base + 3] + 1.5f) * floatValue + items[base + 5]) * 0.5f + 0.5f
                    scope.drawCircle(
                        color = Color.White.copy(alpha = alpha),
                        radius = minSide * 0.006f,
                        center = Offset(items[base] * width, items[base + 1] * height),
                    )
                }
            }
            13 -> {
                val size = scope.size
                // Cache key made of the truncated width and height.
                val cacheKey = (size.width.toLong() shl 32) or size.height.toLong()
                val cityCache = TuBodyPremiumCoversKt.cityCache
                // The cache is a shared top-level object, so it is locked while read and filled.
                // On a miss it is emptied once it holds more than 8 entries, capping it at 9
                // sizes. The layout is rebuilt only when the canvas size changes, not on every
                // frame.
                val flowers = synchronized(cityCache) {
                    var cached = cityCache.get(cacheKey)
                    if (cached == null) {
                        if (cityCache.size > 8) {
                            cityCache.clear()
                        }
                        // The layout is built with its baseline at 80 percent of the height, the
                        // same line the ripples below start from.
                        cached = TuBodyPremiumCoversKt.cityLayout_TmRCtEA(size, size.height * 0.8f).flowers
                        cityCache.put(cacheKey, cached)
                    }
                    cached as List<*>
                }
                flowers.forEachIndexed { index, item ->
                    val pair = item as Pair<*, *>
                    val topLeft = pair.first as Offset
                    val color = pair.second as Color
                    // Only every third window is drawn. Each blinks between alpha 0.4 and 1.0 with
                    // its own phase, and measures 1.2 by 0.8 percent of minSide.
                    if (index % 3 == 0) {
                        scope.drawRect(
                            color = color.copy(alpha = (sin(index * 2.3f + 1.4f * floatValue) * 0.5f + 0.5f) * 0.6f + 0.4f),
                            topLeft = topLeft,
                            size = Size(minSide * 0.012f, 0.008f * minSide),
                        )
                    }
                }
                val waterLine = height * 0.8f
                // Six ripple lines sit below the waterline in steps of 3 percent of the height,
                // each shifted right by 12 percent of the width and 10 percent of the width long,
                // swaying by up to 2 percent of the width. For example, ripple 2 spans 0.39w to
                // 0.49w at 0.89h, before sway.
                for (ripple in 0 until 6) {
                    val next = ripple + 1
                    val y = height * 0.03f * next + waterLine
                    val rippleIndex = ripple.toFloat()
                    val sway = sin(1.2f * floatValue + rippleIndex) * width * 0.02f
                    val startFraction = rippleIndex * 0.12f
                    scope.drawLine(
                        color = Color(1441836028),
                        start = Offset((startFraction + 0.15f) * width + sway, y),
                        end = Offset((startFraction + 0.25f) * width + sway, y),
                        strokeWidth = minSide * 0.004f,
                    )
                }
            }
            14 -> {
                val layerWidth = scope.size.width
                val layerHeight = scope.size.height
                // Each triple is a base y, a colour and a phase offset, so the three bands sit at
                // different heights and never move in step.
                val layers = listOf(
                    Triple(0.32f * layerHeight, Color(4281652121L), 0.0f),
                    Triple(0.42f * layerHeight, Color(4281193663L), 1.7f),
                    Triple(0.26f * layerHeight, Color(4289170426L), 3.1f),
                )
                layers.forEachIndexed { index, (baseY, color, phase) ->
                    val path = Path()
                    val thickness = `SurfaceKt$$ExternalSyntheticOutline0`.`m$4`(index, 0.04f, 0.22f, layerHeight)
                    // The top edge has 29 points from left to right. A slow wave is combined with
                    // a faster, smaller ripple, and the first point uses moveTo to start the path.
                    for (step in 0..28) {
                        val stepValue = step.toFloat()
                        val x = layerWidth * stepValue / 28.0f
                        val wave = `SurfaceKt$$ExternalSyntheticOutline0`.`m$2`(
                            sin(0.38f * stepValue + (floatValue * 0.35f + phase)),
                            layerHeight,
                            0.05f,
                            baseY,
                        )
                        val y = `SurfaceKt$$ExternalSyntheticOutline0`.`m$2`(
                            sin(stepValue * 0.9f + 0.21f * floatValue),
                            layerHeight,
                            0.015f,
                            wave,
                        )
                        if (step == 0) {
                            path.moveTo(x, y)
                        } else {
                            path.lineTo(x, y)
                        }
                    }
                    // The lower edge is traced back from right to left, so the closed path is a
                    // band rather than a self-crossing shape. Tracing it left to right would join
                    // the two edges crosswise.
                    for (step in 28 downTo 0) {
                        val stepValue = step.toFloat()
                        path.lineTo(
                            layerWidth * stepValue / 28.0f,
                            `SurfaceKt$$ExternalSyntheticOutline0`.`m$2`(
                                sin(stepValue * 0.31f + (0.3f * floatValue + phase)),
                                layerHeight,
                                0.04f,
                                baseY - thickness,
                            ),
                        )
                    }
                    path.close()
                    // The fill runs from transparent at the band's top through alpha 0.55 to 0.15
                    // just below the base line, so each band fades upward.
                    val gradient = Brush.verticalGradient(
                        colors = listOf(Color.Transparent, color.copy(alpha = 0.55f), color.copy(alpha = 0.15f)),
                        startY = baseY - thickness,
                        endY = layerHeight * 0.05f + baseY,
                    )
                    scope.drawPath(path, gradient)
                    // Mirrored reflection below the horizon.
                    scope.scale(1.0f, -0.35f, Offset(0.0f, layerHeight * 0.8f)) {
                        drawPath(path, gradient, alpha = 0.35f)
                    }
                }
            }
            15 -> {
                val count = coverParticles.count
                for (particle in 0 until count) {
                    val base = particle * 7
                    val startY = items[base + 1]
                    // Subtracting from the height makes these particles rise. They start at the
                    // bottom and wrap after passing 0.05 of the height above the top, since the
                    // modulo uses 1.05.
                    val y = height - (items[base + 2] * floatValue + startY) % 1.05f * height
                    val startX = items[base] * width
                    val x = `SurfaceKt$$ExternalSyntheticOutline0`.`m$2`(
                        sin(floatValue * 1.7f + items[base + 5]),
                        minSide,
                        0.02f,
                        startX,
                    )
                    val radius = 0.005f * minSide * items[base + 3]
                    // Fade is the particle's height fraction clamped to 0 to 1, so embers are
                    // brightest at the bottom and vanish near the top. Each one gets a wide glow
                    // three times its radius at alpha 0.25 beneath a bright core.
                    val fade = (y / height).coerceIn(0.0f, 1.0f)
                    scope.drawCircle(
                        color = Color(4294946848L).copy(alpha = fade * 0.25f),
                        radius = 3.0f * radius,
                        center = Offset(x, y),
                    )
                    scope.drawCircle(
                        color = Color(4294959242L).copy(alpha = fade * 0.9f),
                        radius = radius,
                        center = Offset(x, y),
                    )
                }
            }
            // Falling petals: the same drift that moves a petal down also moves it right by 0.6 of
            // that amount, wrapped to the width, plus a sway of up to 3 percent of minSide.
            16 -> {
                val count = coverParticles.count
                for (particle in 0 until count) {
                    val base = particle * 7
                    val startY = items[base + 1]
                    val drift = items[base + 2] * floatValue
                    val y = ((startY + drift) % 1.1f - 0.05f) * height
                    val startX = (drift * 0.6f + items[base]) % 1.0f * width
                    val phaseIndex = base + 5
                    val x = `SurfaceKt$$ExternalSyntheticOutline0`.`m$2`(
                        sin(1.3f * floatValue + items[phaseIndex]),
                        minSide,
                        0.03f,
                        startX,
                    )
                    val radius = minSide * 0.012f * items[base + 3]
                    // Even-indexed petals spin one way and odd-indexed petals the other, at 60
                    // degrees per unit of time, on top of a fixed starting angle taken from the
                    // phase entry.
                    val spin = 60.0f * floatValue * (if (particle % 2 == 0) 1 else -1)
                    val degrees = items[phaseIndex] * 57.0f + spin
                    val center = Offset(x, y)
                    scope.rotate(degrees, center) {
                        // The oval is 2r wide and 1.1r tall, centred on the petal, and rotated
                        // about that centre.
                        drawOval(
                            color = Color(4294551764L).copy(alpha = 0.9f),
                            topLeft = Offset(x - radius, y - radius * 0.55f),
                            size = Size(radius * 2.0f, radius * 1.1f),
                        )
                    }
                }
            }
            else -> {
                TuBodyCoverAnimationsKt.drawExtraCoverAnimation(scope, style, floatValue, coverParticles, coverAnimationExtras)
            }
        }
        return Unit
    }

    override fun invoke(o: Any?): Any? {
        when (classId) {
            // Places a child during layout. Vertical travel is the state's float multiplied by the
            // animation progress, and an exact progress of 0 forces zero travel.
            0 -> {
                val animatable = arg0 as Animatable<*, *>
                val state = arg1 as ParcelableSnapshotMutableFloatState
                val offsetAnimatable = arg2 as Animatable<*, *>?
                val placeable = arg3 as Placeable
                val rect = arg4 as Rect
                val scope = o as Placeable.PlacementScope
                val progress = (animatable.value as Number).toFloat()
                val translationY = if (progress == 0.0f) 0.0f else state.floatValue * progress
                // A Compose Offset packs x into the high 32 bits and y into the low 32 bits as
                // float bits. The 0L fallback decodes to (0, 0), so without an offset animatable
                // the child sits at the rect's top-left corner plus the travel.
                val packedValue = if (offsetAnimatable != null) {
                    (offsetAnimatable.value as Offset).packedValue
                } else {
                    0L
                }
                // Rounding happens after the offset and the rect are added. For example, a left of
                // 10 and an offset x of 4.6 give 15.
                val x = (Float.fromBits((packedValue shr 32).toInt()) + rect.left).roundToInt()
                val top = rect.top + translationY
                with(scope) {
                    placeable.place(x, (Float.fromBits((packedValue and 0xffffffffL).toInt()) + top).roundToInt(), 0.0f)
                }
                return Unit
            }
            // Registers an activity-result launcher under the given key with the contract and a
            // callback that captures the state, and stores it in the holder. It returns an object
            // built from the holder.
            1 -> {
                val holder = arg0 as ActivityResultLauncherHolder<Any?>
                val registry = arg2 as `ComponentActivity$activityResultRegistry$1`
                val key = arg1 as String
                val contract = arg3 as JavaTools
                val state = arg4 as MutableState<*>
                holder.launcher = registry.register(
                    key,
                    contract,
                    `OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0`(2, state),
                )
                return `MapRuntimeKt$rememberMapState$lambda$4$0$$inlined$onDispose$1`(1, holder)
            }
            // Drains pending mouse-wheel deltas from the logic's channel as one summed delta. When
            // one arrives, its x and y go into the two velocity trackers with its timestamp, and
            // it is added to the running sum in sumRef.
            2 -> {
                val logic = arg0 as MouseWheelScrollingLogic
                val sumRef = arg2 as Ref.ObjectRef<MouseWheelScrollingLogic.MouseWheelScrollDelta>
                val consumedRef = arg1 as Ref.FloatRef
                val scrollingLogic = arg3 as ScrollingLogic
                val resultRef = arg4 as Ref.BooleanRef
                val available = o as Float
                val delta = MouseWheelScrollingLogic.sumOrNull(logic.channel)
                if (delta != null) {
                    val velocityTracker = logic.velocityTracker
                    val timeMillis = delta.timeMillis
                    val value = delta.value
                    (velocityTracker.contentMap as VelocityTracker1D).addDataPoint(timeMillis, value.x)
                    (velocityTracker.containerMap as VelocityTracker1D).addDataPoint(timeMillis, value.y)
                    val sum = sumRef.element.plus(delta)
                    sumRef.element = sum
                    // The accumulated sum, reversed when the scrolling logic requires it, is
                    // collapsed to the single scroll axis and stored as the consumed amount.
                    consumedRef.element = scrollingLogic.toSingleAxisDeltaFromAngle(scrollingLogic.reverseIfNeeded(sum.value))
                    // The result flag is set only when the consumed amount differs from the
                    // available amount by more than a low-delta threshold.
                    resultRef.element = !TransformEvent.isLowScrollingDelta(consumedRef.element - available)
                }
                // Returns true only when the channel yielded a delta. When nothing was pending,
                // the refs stay untouched.
                return delta != null
            }
            3 -> {
                val cursorState = arg0 as CursorAnimationState
                val mapping = arg2 as OffsetMapping
                val value = arg1 as TextFieldValue
                val textFieldState = arg3 as LegacyTextFieldState
                val brush = arg4 as Brush
                val scope = o as LayoutNodeDrawScope
                // The field content is drawn first so the cursor paints on top of the text. When
                // the blink alpha is 0, nothing else is drawn.
                scope.drawContent()
                val cursorAlpha = cursorState.cursorAlpha
                if (cursorAlpha != 0.0f) {
                    // The cursor sits at the selection start, mapped through the visual
                    // transformation. Until a text layout exists, a zero rect is used, which puts
                    // a zero-height cursor at the left edge.
                    val transformedOffset = mapping.originalToTransformed(value.selection.start)
                    val layoutResult = textFieldState.layoutResult
                    val cursorRect = if (layoutResult != null) {
                        layoutResult.value.getCursorRect(transformedOffset)
                    } else {
                        Rect(0.0f, 0.0f, 0.0f, 0.0f)
                    }
                    // The cursor width is 2dp floored to whole pixels, at least 1. For example, at
                    // density 2.625, 2dp is 5.25px, which floors to 5.
                    var cursorWidth = floor(with(scope) { 2.dp.toPx() })
                    if (cursorWidth < 1.0f) {
                        cursorWidth = 1.0f
                    }
                    val halfWidth = cursorWidth / 2.0f
                    var x = cursorRect.left + halfWidth
                    val maxX = scope.size.width - halfWidth
                    // x is clamped into the range from half the width to the field width minus
                    // half the width, so the stroke is not cut off at either edge.
                    if (x > maxX) {
                        x = maxX
                    }
                    // This lower bound is applied last, so it wins when the field is narrower than
                    // the cursor.
                    val clampedX = if (!(x < halfWidth)) x else halfWidth
                    // Odd widths are centred on a half pixel so the line stays crisp.
                    val snappedX = if (cursorWidth.toInt() % 2 == 1) {
                        floor(clampedX) + 0.5f
                    } else {
                        // For even widths x is rounded to a whole pixel. Math.rint rounds .5 to
                        // the even neighbour, so 10.5 becomes 10.
                        Math.rint(clampedX.toDouble()).toFloat()
                    }
                    scope.drawLine(
                        brush = brush,
                        start = Offset(snappedX, cursorRect.top),
                        end = Offset(snappedX, cursorRect.bottom),
                        strokeWidth = cursorWidth,
                        alpha = cursorAlpha,
                    )
                }
                return Unit
            }
            // Copies the current value, IME options and both callbacks into the input request. The
            // field state, selection manager and view configuration come from the adapter's
            // modifier node and are set to null when there is no node.
            4 -> {
                val value = arg0 as TextFieldValue
                val adapter = arg2 as AndroidLegacyPlatformTextInputServiceAdapter
                val options = arg1 as ImeOptions
                val onEditCommand = arg3 as `AppBarKt$$ExternalSyntheticLambda8`
                val onImeActionPerformed = arg4 as Function1<ImeAction, Unit>
                val request = o as LegacyTextInputMethodRequest
                val node = adapter.textInputModifierNode
                request.state = value
                request.imeOptions = options
                request.onEditCommand = onEditCommand
                request.onImeActionPerformed = onImeActionPerformed
                request.legacyTextFieldState = node?.legacyTextFieldState
                request.textFieldSelectionManager = node?.textFieldSelectionManager
                request.viewConfiguration = node?.currentValueOf(LocalViewConfiguration)
                return Unit
            }
            // Flips the boolean state, then launches a coroutine in the captured scope with the
            // list state, the selected index, the range and the month. The flip happens
            // immediately, before the coroutine runs.
            5 -> {
                val scope = arg0 as CoroutineScope
                val state = arg2 as MutableState<Boolean>
                val listState = arg1 as LazyListState
                val range = arg3 as IntRange
                val month = arg4 as CalendarMonth
                val index = o as Int
                state.value = !state.value
                AwaitKt.`launch$default`(
                    scope,
                    null,
                    null,
                    CombineInternalLambda(listState, index, range, month, null, 1),
                    3,
                )
                return Unit
            }
            // The popup view is added to the window manager before its parameters are updated. The
            // branch returns an object built from the layout.
            6 -> {
                val layout = arg0 as PopupLayout
                val onDismissRequest = arg2 as Function0<*>
                val properties = arg1 as PopupProperties
                val testTag = arg3 as String
                val direction = arg4 as LayoutDirection
                layout.windowManager.addView(layout, layout.params)
                layout.updateParameters(onDismissRequest, properties, testTag, direction)
                return `MapRuntimeKt$rememberMapState$lambda$4$0$$inlined$onDispose$1`(13, layout)
            }
            // Launches a job on resume only when an event id is present, passing the list,
            // presenter, id and state. The job, which may be null, is combined with the effect
            // scope into the pause-or-dispose result.
            7 -> {
                val eventId = arg0 as String?
                val scope = arg2 as CoroutineScope
                val list = arg1 as ImmutableList<*>
                val presenter = arg3 as MessagesPresenter
                val state = arg4 as MutableState<*>
                val effectScope = o as LifecycleResumePauseEffectScope
                val job = if (eventId != null) {
                    AwaitKt.`launch$default`(
                        scope,
                        null,
                        null,
                        `MessagesPresenter$present$3$1$1`(list, presenter, eventId, state, null),
                        3,
                    )
                } else {
                    null
                }
                return `MessagesPresenter$present$lambda$46$0$$inlined$onPauseOrDispose$1`(effectScope, job, 0)
            }
            8 -> {
                val scope = arg0 as CoroutineScope
                val loadingState = arg2 as MutableState<Boolean>
                val preferencesState = arg1 as MutableState<*>
                val doneState = arg3 as MutableState<Boolean>
                val presenter = arg4 as RoomAlertsPresenter
                val event = o as RoomAlertsEvent
                // Events are dropped while a save is running or before the preferences have loaded
                // as non-null.
                if (!loadingState.value && (preferencesState.value as RoomAlertPreferences?) != null) {
                    // Both flags are set before launching, so a second event arriving before the
                    // coroutine starts sees the loading flag and is ignored.
                    loadingState.value = true
                    doneState.value = false
                    AwaitKt.`launch$default`(
                        scope,
                        null,
                        null,
                        `NetworkFetcher$doFetch$fetchResult$1`(presenter, event, doneState, loadingState, null, 19),
                        3,
                    )
                }
                return Unit
            }
            // Adds one lazy-list item per element with a key and a content type derived from the
            // list. Each row's content also receives the two strings, the avatar data and the
            // callback.
            9 -> {
                val list = arg0 as ImmutableList<*>
                val first = arg2 as String?
                val second = arg1 as String?
                val data = arg3 as AvatarData?
                val function = arg4 as Function1<*, *>
                val content = o as LazyListIntervalContent
                val keyLambda = `MessagesPresenter$$ExternalSyntheticLambda0`(21)
                val size = list.size
                val key = `Latch$await$2$2`(27, keyLambda, list)
                val contentType = `PeopleViewKt$PeopleSearchSection$lambda$5$0$$inlined$items$default$3`(14, list)
                val itemContent = `AdminRewardsViewKt$promosTab$$inlined$items$default$4`(list, first, second, data, function, 2)
                content.items(size, key, contentType, ComposableLambdaImpl(802480018, itemContent, true))
                return Unit
            }
            10 -> {
                val summary = arg0 as ReactionSummaryState.Summary
                val state = arg2 as MutableState<*>
                val scope = arg1 as CoroutineScope
                val pagerState = arg3 as DefaultPagerState
                val selectedState = arg4 as State<*>
                val content = o as LazyListIntervalContent
                val reactions = summary.reactions
                // The key argument is null, so the reaction items are keyed by position and a
                // row's state follows its index when reactions are inserted or removed.
                val size = reactions.size
                val contentType = `PeopleViewKt$PeopleSearchSection$lambda$5$0$$inlined$items$default$3`(18, reactions)
                val itemContent = `AdminRewardsViewKt$promosTab$$inlined$items$default$4`(
                    reactions,
                    state,
                    scope,
                    pagerState,
                    selectedState,
                    3,
                )
                content.items(size, null, contentType, ComposableLambdaImpl(802480018, itemContent, true))
                return Unit
            }
            // Builds the poll form in display order: the question item, one item per answer, an
            // add-answer item only while canAddAnswer holds, then the footer. Changing the call
            // order changes the on-screen order.
            11 -> {
                val state = arg0 as CreatePollState
                val questionFocusRequester = arg2 as FocusRequester
                val answerFocusRequester = arg1 as FocusRequester
                val scope = arg3 as CoroutineScope
                val listState = arg4 as LazyListState
                val content = o as LazyListIntervalContent
                val questionItem = `CreatePollViewKt$$ExternalSyntheticLambda11`(0, state, questionFocusRequester)
                LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(-1340063234, questionItem, true), 3)
                val answers = state.answers
                val size = answers.size
                val contentType = `PeopleViewKt$PeopleSearchSection$lambda$5$0$$inlined$items$default$3`(20, answers)
                val itemContent = `GlobalSearchViewKt$searchHistory$$inlined$items$default$4`(answers, state, answerFocusRequester, 8)
                content.items(size, null, contentType, ComposableLambdaImpl(2039820996, itemContent, true))
                if (state.canAddAnswer) {
                    val addAnswerItem = `CallStageKt$$ExternalSyntheticLambda18`(state, scope, listState, answerFocusRequester, 12)
                    LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(1484201369, addAnswerItem, true), 3)
                }
                val footerItem = `CreatePollViewKt$$ExternalSyntheticLambda13`(state, 0)
                LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(-258981771, footerItem, true), 3)
                return Unit
            }
            12 -> {
                val state = arg0 as AdminPanelState
                val overview = arg2 as TuBodyAdminOverview?
                val metrics = arg1 as TuBodyAdminHostMetrics?
                val function = arg3 as Function1<*, *>
                val text = arg4 as String?
                val content = o as LazyListIntervalContent
                // The error item is added first so it shows above everything else. The string keys
                // below let each section keep its item state when the loading placeholder appears
                // or disappears. Keys must be unique within the list.
                AdminDesignKt.errorItem(content, state)
                val serverItem = `CallStageKt$$ExternalSyntheticLambda18`(overview, state, metrics, function, 15)
                LazyListIntervalContent.`item$default`(content, "server", ComposableLambdaImpl(1958515011, serverItem, true), 2)
                // The loading placeholder appears only while loading and before any overview
                // exists, so a refresh with data already on screen does not show it.
                if (state.isLoading && overview == null) {
                    LazyListIntervalContent.`item$default`(content, "loading", AdminDesignKt.`_lambda$_631101112`, 2)
                }
                val kpisItem = `CallStageKt$$ExternalSyntheticLambda18`(state, overview, text, function, 16)
                LazyListIntervalContent.`item$default`(content, "kpis", ComposableLambdaImpl(1541437164, kpisItem, true), 2)
                val peopleGroup = `DragGestureDetectorKt$$ExternalSyntheticLambda0`(1, function)
                LazyListIntervalContent.`item$default`(content, "group_people", ComposableLambdaImpl(558443787, peopleGroup, true), 2)
                val serverGroup = `CreatePollViewKt$$ExternalSyntheticLambda11`(13, overview, function)
                LazyListIntervalContent.`item$default`(content, "group_server", ComposableLambdaImpl(-424549590, serverGroup, true), 2)
                val securityGroup = `DragGestureDetectorKt$$ExternalSyntheticLambda0`(2, function)
                LazyListIntervalContent.`item$default`(content, "group_security", ComposableLambdaImpl(-1407542967, securityGroup, true), 2)
                val servicesGroup = `DragGestureDetectorKt$$ExternalSyntheticLambda0`(3, function)
                LazyListIntervalContent.`item$default`(content, "group_services", ComposableLambdaImpl(1904430952, servicesGroup, true), 2)
                return Unit
            }
            // A null uri does nothing. Otherwise a coroutine is launched with the states, the
            // image loader builder and the uri.
            13 -> {
                val scope = arg0 as CoroutineScope
                val state = arg2 as MutableState<*>
                val builder = arg1 as ImageLoader.Builder
                val firstState = arg3 as MutableState<*>
                val secondState = arg4 as MutableState<*>
                val uri = o as Uri?
                if (uri != null) {
                    AwaitKt.`launch$default`(
                        scope,
                        null,
                        null,
                        `RoomWallpaperFiles$save$2`(state, builder, uri, firstState, secondState, null, 2),
                        3,
                    )
                }
                return Unit
            }
            // Same shape as the previous branch, but the coroutine receives the profile appearance
            // presenter in place of the image loader builder. A null uri is ignored.
            14 -> {
                val scope = arg0 as CoroutineScope
                val state = arg2 as MutableState<*>
                val presenter = arg1 as ProfileAppearancePresenter
                val firstState = arg3 as MutableState<*>
                val secondState = arg4 as MutableState<*>
                val uri = o as Uri?
                if (uri != null) {
                    AwaitKt.`launch$default`(
                        scope,
                        null,
                        null,
                        `RoomWallpaperFiles$save$2`(state, presenter, uri, firstState, secondState, null, 4),
                        3,
                    )
                }
                return Unit
            }
            // The header is always added. The empty-state item is shown only when there are no
            // children, the space graph can be edited and no more pages remain. Otherwise the
            // children are listed, followed by a loading item while more can be loaded.
            15 -> {
                val spaceState = arg0 as SpaceState
                val onHeaderAction = arg2 as Function1<*, *>
                val onFirstAction = arg1 as Function0<*>
                val onSecondAction = arg3 as Function0<*>
                val onRoomClick = arg4 as Function1<*, *>
                val content = o as LazyListIntervalContent
                val spaceInfo = spaceState.spaceInfo
                val hasMoreToLoad = spaceState.hasMoreToLoad
                val headerItem = `BufferedChannel$$ExternalSyntheticLambda2`(spaceState, spaceInfo, onHeaderAction, 17)
                LazyListIntervalContent.`item$default`(content, "space_header", ComposableLambdaImpl(1750393590, headerItem, true), 2)
                val children = spaceState.children
                // When there are no children but more can be loaded, the list branch still runs
                // and adds zero child rows plus the loading item.
                if (children.isEmpty() && spaceState.canEditSpaceGraph && !hasMoreToLoad) {
                    val emptyItem = `SpaceViewKt$$ExternalSyntheticLambda29`(onFirstAction, onSecondAction, 0)
                    LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(425795473, emptyItem, true), 3)
                } else {
                    val keyLambda = `SpaceViewKt$$ExternalSyntheticLambda30`(0)
                    val size = children.size
                    val key = `OverridingUtil$7`(7, keyLambda, children)
                    val contentType = `LabsViewKt$LabsView$lambda$1$0$0$$inlined$items$default$3`(23, children)
                    val itemContent = `GlobalSearchViewKt$searchHistory$$inlined$items$default$4`(children, spaceState, onRoomClick, 14)
                    content.items(size, key, contentType, ComposableLambdaImpl(2039820996, itemContent, true))
                    if (hasMoreToLoad) {
                        val loadingItem = `SpaceViewKt$$ExternalSyntheticLambda9`(spaceState, 1)
                        LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(1072142901, loadingItem, true), 3)
                    }
                }
                return Unit
            }
            16 -> {
                val layoutState = arg0 as State<*>
                val string = arg2 as AnnotatedString
                val tag = arg1 as String
                val onClick = arg3 as Function0<*>
                val handler = arg4 as SafeUriHandler
                val offset = o as Offset
                // A tap that lands before the first text layout is ignored, because the layout
                // state is still null.
                val layoutResult = layoutState.value as TextLayoutResult?
                if (layoutResult != null) {
                    // The tap offset becomes a character position, and only annotations covering
                    // that exact position are considered.
                    val position = layoutResult.multiParagraph.getOffsetForPosition(offset)
                    val linkAnnotations = string.getLinkAnnotations(position, position)
                    val links = linkAnnotations.map { range ->
                        AnnotatedString.Range<Any>(item = range.item, start = range.start, end = range.end, tag = tag)
                    }
                    // Link annotations are placed before string annotations carrying the tag, so a
                    // link wins when both cover the tapped character.
                    val annotations = links + string.getStringAnnotations(tag = tag, start = position, end = position)
                    // A tap on plain text falls back to onClick. A tapped annotation that is
                    // neither a URL link nor a string, such as a clickable link annotation, is
                    // only logged.
                    if (annotations.isEmpty()) {
                        onClick.invoke()
                    } else {
                        val item = annotations.first().item
                        if (item != null) {
                            if (item is LinkAnnotation.Url) {
                                handler.openUri(item.url)
                                return Unit
                            }
                            if (item is String) {
                                handler.openUri(item)
                                return Unit
                            }
                        }
                        Timber.e("Unknown link annotation: $item")
                    }
                }
                return Unit
            }
            17 -> {
                val skyGradient = arg0 as LinearGradient
                val stars = arg2 as ArrayList<*>
                val glowGradient = arg1 as RadialGradient
                val backPath = arg3 as AndroidPath
                val frontPath = arg4 as AndroidPath
                val drawScope = o as DrawScope
                // Layers are drawn back to front: sky, stars at 0.7, glow, the back path at alpha
                // 0.9, then the opaque front path covering it.
                drawScope.drawRect(skyGradient)
                _SegmentedByteString.drawStars(drawScope, stars, 0.7f)
                drawScope.drawRect(glowGradient)
                drawScope.drawPath(backPath, Color(4283178389L).copy(alpha = 0.9f))
                drawScope.drawPath(frontPath, Color(4280163147L))
                return Unit
            }
            18 -> return invokeCoverParticles(o)
            // Records the tap position, closes the picker by setting the state to false, passes
            // the emoji to the callback and finally clears the highlighted index to -1.
            19 -> {
                val ref = arg0 as Ref.LongRef
                val onEmojiSelect = arg2 as Function1<Any?, Any?>
                val emoji = arg1 as Emoji
                val state = arg3 as MutableState<Boolean>
                val selectedIndex = arg4 as ParcelableSnapshotMutableIntState
                ref.element = (o as Offset).packedValue
                state.value = false
                onEmojiSelect.invoke(emoji)
                selectedIndex.intValue = -1
                return Unit
            }
            // Builds a grid with a single header interval, added straight to the intervals with a
            // count of 1 and a span lambda, followed by one item per element with keys and content
            // types.
            20 -> {
                val list = arg0 as ImmutableList<*>
                val header = arg2 as String?
                val set = arg1 as ImmutableSet<*>
                val onItemAction = arg3 as Function4<*, *, *, *, *>
                val onItemClick = arg4 as Function1<*, *>
                val content = o as LazyGridIntervalContent
                val headerSpan = `FeatureFlags$$ExternalSyntheticLambda0`(16)
                val headerContent = `DatePickerKt$$ExternalSyntheticLambda34`(header, 15)
                val headerLambda = ComposableLambdaImpl(2134183645, headerContent, true)
                val intervals = content.intervals
                val span = `ElementCallScreenKt$$ExternalSyntheticLambda16`(1, headerSpan)
                val type = `LazyListState$$ExternalSyntheticLambda1`(2)
                val itemLambda = `LazyGridIntervalContent$$ExternalSyntheticLambda3`(headerLambda, 0)
                val itemContent = ComposableLambdaImpl(-291643851, itemLambda, true)
                intervals.addInterval(1, LazyGridInterval(null, span, type, itemContent))
                // Set because the header interval supplies its own span lambda. Spans from that
                // lambda are applied only when this flag is on.
                content.hasCustomSpans = true
                val keyLambda = `FeatureFlags$$ExternalSyntheticLambda0`(17)
                val size = list.size
                val key = `OverridingUtil$7`(10, keyLambda, list)
                val contentType = `LabsViewKt$LabsView$lambda$1$0$0$$inlined$items$default$3`(29, list)
                val rowContent = `PollHistoryViewKt$PollHistoryList$lambda$0$0$$inlined$items$default$4`(list, set, onItemAction, onItemClick)
                content.items(size, key, null, contentType, ComposableLambdaImpl(-1117249557, rowContent, true))
                return Unit
            }
            // Syncs the Markdown view with the editor state on each update. The description, style
            // and enter-key listener are reapplied, and mention spans are refreshed before the
            // text is compared.
            21 -> {
                val description = arg0 as String?
                val style = arg2 as RichTextEditorStyle
                val state = arg1 as MarkdownTextEditorState
                val updater = arg3 as MentionSpanUpdater
                val onEnter = arg4 as Function0<*>
                val text = o as MarkdownEditText
                text.contentDescription = description
                TraceApi29Impl.applyStyleInCompose(text, style)
                text.setOnEnterKeyListener(`Handshake$$ExternalSyntheticLambda0`(9, onEnter))
                val value = state.text.value
                updater.updateMentionSpans(value)
                // The editable content is replaced only when the state asks for it.
                // isModifyingText is held true only around the clear and append, marking the
                // change as programmatic. The state is then updated from the view's text with
                // false as its second argument.
                if (state.text.needsDisplaying) {
                    text.isModifyingText = true
                    text.editableText.clear()
                    text.editableText.append(value)
                    text.isModifyingText = false
                    state.text.update(text.editableText, false)
                }
                val first = state.selection.first
                val last = state.selection.last
                val validRange = 0..text.editableText.length
                // The selection is applied only when it differs from the view's and both ends lie
                // within 0 to the text length. For example, with 5 characters a selection of 3 to
                // 7 is skipped, because setSelection would throw for an out-of-range index.
                if (text.selectionStart != first || text.selectionEnd != last) {
                    if (first in validRange && last in validRange) {
                        text.setSelection(state.selection.first, state.selection.last)
                    }
                }
                return Unit
            }
            else -> {
                // Reached by every selector not matched above. Provisions a service mailbox by
                // sending a POST request with the token to the operator mailbox endpoint and
                // returns the parsed provisioning result.
                val repository = arg0 as DefaultTuBodyMailRepository
                val address = arg2 as String
                val quotaBytes = arg1 as Long?
                val dailySendLimit = arg3 as Int?
                val members = arg4 as List<*>
                val token = o as String
                val api = repository.api
                // The address is always sent. The quota and daily limit are added only when they
                // are non-null, and members only when the list is not empty, so the server
                // receives omitted fields rather than nulls or an empty array.
                val body = JSONObject().put("address", address)
                if (quotaBytes != null) {
                    body.put("quota_bytes", quotaBytes.toLong())
                }
                if (dailySendLimit != null) {
                    body.put("daily_send_limit", dailySendLimit.toInt())
                }
                if (!members.isEmpty()) {
                    body.put("members", JSONArray(members))
                }
                return api.parseProvision(
                    api.requestJson("POST", "/api/mail/v1/operator/service-mailboxes", token, body),
                )
            }
        }
    }
}
