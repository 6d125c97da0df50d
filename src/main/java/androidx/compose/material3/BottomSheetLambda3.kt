/*
 * Packs eleven small callbacks into one function object: classId picks the body, captured supplies
 * the object that body casts it to, and value is one number the body uses as a scale, progress,
 * gap or alpha. The arg passed to invoke is likewise cast to what the chosen branch expects, such
 * as a graphics layer scope, a frame time in nanoseconds, a gesture connection, a placement or
 * draw scope, or a camera fly builder. Branches share no state beyond what they write into
 * captured objects or the arg. A mismatched id, captured value or arg fails with
 * ClassCastException, and the gesture branch is the one that returns a Boolean.
 */
@file:OptIn(ExperimentalMaterial3Api::class, androidx.compose.animation.core.ExperimentalDeferredTransitionApi::class)

package androidx.compose.material3

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.TransitionInstance
import androidx.compose.foundation.GestureState
import androidx.compose.foundation.gestures.DraggableGestureConnection
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.material.`SurfaceKt$$ExternalSyntheticOutline0`
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.AndroidImageBitmap
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKtMerged as ColorKt
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Placeable.PlacementScope
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import coil3.decode.`DecodeUtils$$ExternalSyntheticBUOutline0`
import io.element.android.features.messages.impl.timeline.ItemResize
import io.element.android.libraries.emoji.api.animated.TuBodyAnimatedEmoji
import io.element.android.libraries.emoji.api.animated.AccentBlueColor
import io.element.android.libraries.emoji.api.animated.ConfettiColors
import io.element.android.libraries.emoji.api.animated.FireEmberOrange
import io.element.android.libraries.emoji.api.animated.FireEmberYellow
import io.element.android.libraries.emoji.api.animated.FireGlowColor
import io.element.android.libraries.emoji.api.animated.HeartGlowColor
import io.element.android.libraries.emoji.api.animated.HeartSparkleAngles
import io.element.android.libraries.emoji.api.animated.HeartSparkleColor
import io.element.android.libraries.emoji.api.animated.KissPinkColor
import io.element.android.libraries.emoji.api.animated.RageRedColor
import io.element.android.libraries.emoji.api.animated.RageSteamColor
import io.element.android.libraries.emoji.api.animated.TearBlueColor
import io.element.android.libraries.emoji.api.animated.WaveCyanColor
import io.element.android.libraries.emoji.api.animated.expPulse
import io.element.android.libraries.matrix.ui.components.editIconContainerRadius
import kotlin.math.PI
import kotlin.math.roundToLong
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.ranges.coerceIn
import kotlin.time.Duration
import org.maplibre.compose.camera.CameraAnimation
import org.maplibre.compose.map.scaledBy
import androidx.compose.ui.graphics.Color.Companion.Black
import kotlin.jvm.internal.Ref

/**
 * Shared function object for several lambdas; [classId] selects which body [invoke] runs,
 * [captured] and [value] are the values each lambda captured.
 */
class BottomSheetLambda3 private constructor(
    val classId: Int,
    val captured: Any?,
    val value: Float,
) : (Any?) -> Any? {

    /**
     * Fixes classId at 2, the only branch that reads a Ref.BooleanRef, so callers of the gesture
     * check never pass the id themselves.
     */
    constructor(value: Float, ref: Ref.BooleanRef) : this(2, ref, value)

    /**
     * Takes value first and forwards to the primary constructor in its order; captured must have
     * the type the chosen branch casts it to.
     */
    constructor(value: Float, classId: Int, captured: Any?) : this(classId, captured, value)

    /**
     * Dispatches on classId alone; ids 0 to 9 each have their own branch and every other id takes
     * the final duration branch.
     */
    override fun invoke(arg: Any?): Any? {
        when (classId) {
            0 -> {
                val sheetState = captured as SheetState
                val scope = arg as ReusableGraphicsLayerScope
                val offset = sheetState.anchoredDraggableState.offset
                val height = scope.size.height
                // The sheet offset and the layer height must both be real numbers and the height
                // nonzero, since the origin divides by the height; otherwise the layer keeps its
                // previous scale and origin.
                if (!offset.isNaN() && !height.isNaN() && height != 0f) {
                    scope.scaleX = scope.calculateSheetPredictiveBackScaleX(value)
                    scope.scaleY = scope.calculateSheetPredictiveBackScaleY(value)
                    // The pivot's y fraction is (offset + height) / height, so it sits at the
                    // bottom edge when offset is 0 and passes below it as offset grows: offset 200
                    // with height 800 gives 1.25.
                    scope.transformOrigin = ColorKt.TransformOrigin(
                        0.5f, (offset + height) / height
                    )
                }
                return Unit
            }

            1 -> {
                val transitionInstance = captured as TransitionInstance<*>
                val longValue = arg as Long
                val seeking = transitionInstance.isSeeking
                // While seeking, the frame time is ignored and the instance is left untouched.
                if (!seeking) {
                    // Long.MIN_VALUE marks a start time not yet recorded, so the first frame
                    // outside seeking is passed to onTransitionStart before elapsed time is
                    // measured against startTimeNanos.
                    if (transitionInstance.startTimeNanos == Long.MIN_VALUE) {
                        transitionInstance.onTransitionStart(longValue)
                    }
                    var playTimeNanos = longValue - transitionInstance.startTimeNanos
                    // A nonzero value divides the elapsed time, so 1,000,000 ns with value 2
                    // becomes 500,000 ns; with value 0 the raw elapsed time is kept and no
                    // division happens.
                    if (value != 0f) {
                        playTimeNanos = (playTimeNanos.toDouble() / value).roundToLong()
                    }
                    // Only a transition without a parent stores the play time here; a child
                    // transition only receives the onFrame call.
                    if (transitionInstance.parentTransition == null) {
                        transitionInstance.playTimeNanos = playTimeNanos
                    }
                    // The second argument is true exactly when value is 0, the case in which no
                    // scaling was applied.
                    transitionInstance.onFrame(playTimeNanos, if (value != 0f) false else true)
                }
                return Unit
            }

            2 -> {
                val booleanRef = captured as Ref.BooleanRef
                val draggableGestureConnection = arg as DraggableGestureConnection
                // True only while the connection's gestureState is Waiting.
                val connected =
                    draggableGestureConnection.gestureState == GestureState.Waiting
                val orientation = draggableGestureConnection.orientation
                // With no orientation the check fails; Horizontal accepts value up to 30, and any
                // other orientation accepts values above 30 up to 90, so 45 passes only for a
                // non-horizontal connection.
                val angleMatches =
                    if (orientation != null) {
                        if (orientation == Orientation.Horizontal) value <= 30.0f else value > 30.0f && value <= 90.0f
                    } else false
                // Equals element || (Waiting && angle check), so once the ref turns true it stays
                // true on later calls. The lambda returns the negation: element false, Waiting,
                // Horizontal and value 20 give flag true, store it and return false.
                val flag = if (!booleanRef.element && (!connected || !angleMatches)) false else true
                booleanRef.element = flag
                return !flag
            }

            3 -> {
                val resize = captured as ItemResize
                val animatedValue = (arg as Animatable<*, *>).value as Number
                // The offset is the animatable's current value minus value, so with value 100 and
                // the animation at 120 the item shifts by 20; the animatable's value must be a
                // Number.
                resize.offset = animatedValue.toFloat() - value
                return Unit
            }

            4 -> {
                val state = captured as State<*>
                val scope = arg as ReusableGraphicsLayerScope
                val width = scope.size.width
                // Moves the layer by a fraction of its own width: state 0.5, width 400 and value
                // -1 give -200 px. The state's value must be a Number.
                scope.translationX = (state.value as Number).toFloat() * width * value
                return Unit
            }

            5 -> {
                val list = captured as ArrayList<Placeable>

                // Stacks the children top to bottom at x 0, placing each at the running y before
                // its height and the gap are added.
                var y = 0
                val placeables = list.iterator()
                val placementScope = arg as PlacementScope
                while (placeables.hasNext()) {
                    val placeable = placeables.next()
                    // placeRelative mirrors x in right-to-left layouts, so x 0 keeps every child
                    // at the start edge.
                    with(placementScope) { placeable.placeRelative(0, y) }
                    val height = placeable.height
                    // The gap is value in dp rounded to whole pixels with the scope's density; at
                    // density 2 a gap of 8 gives 16 px, so heights 40, 60 and 30 land at y 0, 56
                    // and 132.
                    val roundToInt = with(placementScope) { value.dp.roundToPx() }
                    y += height + roundToInt
                }
                return Unit
            }

            // Stretches the whole bitmap over the draw area, with the area's size truncated to
            // whole pixels and value used as the alpha.
            6 -> {
                (captured as AndroidImageBitmap).let {
                    (arg as DrawScope).drawImage(
                        image = it,
                        dstSize = IntSize(
                            (arg as DrawScope).size.width.toInt(),
                            (arg as DrawScope).size.height.toInt()
                        ),
                        alpha = value,
                    )
                }

                return Unit
            }

            // value drives each effect as the progress of a repeating cycle: particle phases wrap
            // with % 1 and fades use 1 - value, so inputs from 0 to 1 are expected.
            7 -> {
                val type = captured as TuBodyAnimatedEmoji
                val drawScope = arg as DrawScope
                val angles = HeartSparkleAngles
                // width and height hold the centre point, half of each dimension, and radius is
                // half the shorter side.
                val width = drawScope.size.width / 2f
                val height = drawScope.size.height / 2f
                val radius = drawScope.size.minDimension / 2f
                // The effect is picked by the emoji's position in TuBodyAnimatedEmoji
                when (type.ordinal) {
                    0, 9, 11 -> {
                        // Glow alpha swings between 0.1 and 0.18, peaking at value 0.25 and 0.75,
                        // so the halo pulses twice per cycle; the gradient reaches transparent at
                        // 0.85 of the radius.
                        val glowAlpha = abs(sin(value * 2f * PI.toFloat())) * 0.08f + 0.1f
                        val glowRadius = radius * 0.85f
                        drawScope.drawCircle(
                            brush = Brush.radialGradient(
                                colors = listOf(
                                    AccentBlueColor.copy(alpha = glowAlpha),
                                    Color.Transparent,
                                ),
                                center = Offset(width, height),
                                radius = glowRadius,
                            ),
                            radius = glowRadius,
                            center = Offset(width, height),
                        )
                    }

                    1, 2 -> {
                        // Two drops mirrored about the centre, index 0 on the left, drift outward
                        // from 0.45 to 0.83 radius while y moves from 0.1 radius above centre at
                        // value 0 to 0.08 below it at value 1, fading from 0.85 alpha to none.
                        repeat(2) { index ->
                            val eyeX = (value * 0.38f + 0.45f) * ((if (index == 0) -1f else 1f) * radius) + width
                            val tearY = value * value * radius * 0.4f + (height - radius * 0.1f) - value * radius * 0.22f
                            val tearAlpha = (1f - value) * 0.85f
                            drawScope.drawCircle(
                                color = TearBlueColor.copy(alpha = tearAlpha),
                                radius = radius * 0.065f,
                                center = Offset(eyeX, tearY),
                            )
                        }
                    }

                    3 -> {
                        // Glow alpha is 0.14 plus 0.18 times the expPulse result, and the gradient
                        // spans the full radius.
                        val glowAlpha = expPulse(value, 0.22f, 0.15f) * 0.18f + 0.14f
                        drawScope.drawCircle(
                            brush = Brush.radialGradient(
                                colors = listOf(
                                    HeartGlowColor.copy(alpha = glowAlpha),
                                    Color.Transparent,
                                ),
                                center = Offset(width, height),
                                radius = radius,
                            ),
                            radius = radius,
                            center = Offset(width, height),
                        )
                        // Each entry in HeartSparkleAngles gets one sparkle; phases are staggered
                        // by 0.33 and wrap, so at value 0.8 index 1 is at 0.13. A higher phase
                        // lifts the sparkle by up to 0.18 radius, halves its size and fades its
                        // alpha from 0.85 toward 0.
                        angles.forEachIndexed { i, angleRadians ->
                            val position = (i * 0.33f + value) % 1f
                            val currentRadius =
                                `SurfaceKt$$ExternalSyntheticOutline0`.`m$1`(position, 0.42f, 0.48f, radius)
                            val x = cos(angleRadians.toDouble()).toFloat() * currentRadius + width
                            val particleY = sin(angleRadians.toDouble()).toFloat() * currentRadius + height -
                                    radius * 0.18f * position

                            drawScope.drawCircle(
                                color = HeartSparkleColor.copy(alpha = (1f - position) * 0.85f),
                                radius = (1f - position * 0.5f) * 0.07f * radius,
                                center = Offset(x, particleY)
                            )
                        }
                    }

                    4, 5 -> {
                        // Three particles with phases 0.33 apart; for Kiss every one goes right,
                        // otherwise odd indices go right and even ones left. Each moves outward
                        // from 0.28 to 0.70 radius and rises from 0.12 to 0.74 radius above
                        // centre, fading from 0.85 alpha.
                        repeat(3) { index ->
                            val position = (index * 0.33f + value) % 1f
                            val side = if (type == TuBodyAnimatedEmoji.Kiss || index % 2 != 0) 1f else -1f
                            val x = (position * 0.42f + 0.28f) * radius * side + width
                            val kissY = height - (0.62f * position + 0.12f) * radius
                            val kissAlpha = (1f - position) * 0.85f
                            drawScope.drawCircle(
                                color = KissPinkColor.copy(alpha = kissAlpha),
                                radius = radius * 0.065f,
                                center = Offset(x, kissY),
                            )
                        }
                    }

                    6 -> {
                        // Scaled by 1.6, the sweep ends at value 0.625 and then stays clamped at
                        // 1, where sin(pi) makes the alpha 0, so the shine is invisible for the
                        // rest of the cycle. It travels from half a radius left of centre to half
                        // right, peaking at 0.55 alpha mid-sweep.
                        val shineProgress = (value * 1.6f).coerceIn(0f, 1f)
                        val shineAlpha = sin(shineProgress * PI.toFloat()) * 0.55f
                        val shineX = shineProgress * radius + (width - radius * 0.5f)
                        val shineY = height - radius * 0.25f
                        // The stroke is a short diagonal rising left to right, 0.24 radius along
                        // each axis.
                        val halfLength = radius * 0.12f
                        drawScope.drawLine(
                            color = Color.White.copy(alpha = shineAlpha),
                            start = Offset(shineX - halfLength, shineY + halfLength),
                            end = Offset(shineX + halfLength, shineY - halfLength),
                            strokeWidth = radius * 0.08f,
                            cap = StrokeCap.Round,
                        )
                    }

                    7 -> {
                        repeat(4) { index ->
                            val side = if (index % 2 == 0) -1f else 1f
                            // Integer division pairs the four drops: indices 0 and 1 share phase
                            // value, 2 and 3 run half a cycle ahead, and side alternates left for
                            // even and right for odd. Alpha fades from 0.8 as the phase grows.
                            val position = (index / 2 * 0.5f + value) % 1f
                            val tearX = `SurfaceKt$$ExternalSyntheticOutline0`.`m$2`(side, radius, 0.28f, width)
                            val tearY = `SurfaceKt$$ExternalSyntheticOutline0`.`m$2`(
                                position,
                                radius,
                                0.72f,
                                radius * 0.05f + height
                            )
                            drawScope.drawCircle(
                                color = TearBlueColor.copy(alpha = (1f - position) * 0.8f),
                                radius = radius * 0.06f,
                                center = Offset(tearX, tearY),
                            )
                        }
                    }

                    8 -> {
                        // Glow alpha swings between 0.16 and 0.30 twice per cycle, with the
                        // gradient over 0.9 of the radius.
                        val glowAlpha = abs(sin(value * 2f * PI.toFloat())) * 0.14f + 0.16f
                        val rageGlowRadius = radius * 0.9f
                        drawScope.drawCircle(
                            brush = Brush.radialGradient(
                                colors = listOf(
                                    RageRedColor.copy(alpha = glowAlpha),
                                    Color.Transparent,
                                ),
                                center = Offset(width, height),
                                radius = rageGlowRadius,
                            ),
                            radius = rageGlowRadius,
                            center = Offset(width, height),
                        )
                        // Two puffs mirrored about centre drift outward from 0.22 to 0.40 radius
                        // and rise from 0.45 to 0.87 radius above centre, fading from 0.65 alpha
                        // as value reaches 1.
                        repeat(2) { index ->
                            val steamX = (value * 0.18f + 0.22f) * ((if (index == 0) -1f else 1f) * radius) + width
                            val steamY = height - (value * 0.42f + 0.45f) * radius
                            val steamAlpha = (1f - value) * 0.65f
                            drawScope.drawCircle(
                                color = RageSteamColor.copy(alpha = steamAlpha),
                                radius = `SurfaceKt$$ExternalSyntheticOutline0`.`m$1`(value, 0.04f, 0.06f, radius),
                                center = Offset(steamX, steamY),
                            )
                        }
                    }

                    10 -> {
                        val joyPulse = expPulse(value, 0.35f, 0.18f)
                        // Rays are skipped while the pulse is 0.05 or less; when drawn, their
                        // alpha and outer reach grow with the pulse.
                        if (joyPulse > 0.05f) {
                            repeat(5) { index ->
                                val innerRadius = radius * 0.56f
                                val outerRadius =
                                    `SurfaceKt$$ExternalSyntheticOutline0`.`m$1`(joyPulse, 0.18f, 0.72f, radius)
                                val color = AccentBlueColor.copy(alpha = 0.75f * joyPulse)
                                // Five angles from -2.4 to -0.6 radians in steps of 0.45; all
                                // their sines are negative, so with y growing downward every ray
                                // points above the centre, starting 0.56 radius out.
                                val angle = (index * 0.45f + -2.4f).toDouble()

                                val startX = cos(angle).toFloat() * innerRadius + width
                                val startY = sin(angle).toFloat() * innerRadius + height
                                val endX = cos(angle).toFloat() * outerRadius + width
                                val endY = sin(angle).toFloat() * outerRadius + height

                                drawScope.drawLine(
                                    color = color,
                                    start = Offset(startX, startY),
                                    end = Offset(endX, endY),
                                    strokeWidth = radius * 0.06f,
                                    cap = StrokeCap.Round
                                )
                            }
                        }
                    }

                    12 -> {
                        val glowAlpha = abs(sin(value * 2f * PI.toFloat())) * 0.12f + 0.16f
                        // The flame glow and embers are anchored 0.1 radius below centre, and the
                        // glow alpha swings between 0.16 and 0.28 twice per cycle.
                        val flameBaseY = radius * 0.1f + height
                        val fireGlowRadius = radius * 0.95f
                        drawScope.drawCircle(
                            brush = Brush.radialGradient(
                                colors = listOf(
                                    FireGlowColor.copy(alpha = glowAlpha),
                                    Color.Transparent,
                                ),
                                center = Offset(width, flameBaseY),
                                radius = fireGlowRadius,
                            ),
                            radius = fireGlowRadius,
                            center = Offset(width, flameBaseY),
                        )
                        // Four embers a quarter cycle apart rise up to 0.95 radius above the
                        // anchor, yellow for even and orange for odd indices, shrinking to half
                        // size and fading from 0.9 alpha.
                        repeat(4) { index ->
                            val indexOffset = index.toFloat()
                            val position = (indexOffset * 0.25f + value) % 1f
                            val spread = sin(
                                `SurfaceKt$$ExternalSyntheticOutline0`.`m$1`(position, 4f, indexOffset, PI.toFloat())
                            )
                            val flameX = `SurfaceKt$$ExternalSyntheticOutline0`.`m$2`(spread, radius, 0.28f, width)
                            val flameY = flameBaseY - position * radius * 0.95f

                            drawScope.drawCircle(
                                color = (if (index % 2 == 0) {
                                    FireEmberYellow
                                } else {
                                    FireEmberOrange
                                }).copy(alpha = (1f - position) * 0.9f),
                                radius = (1f - position * 0.5f) * 0.06f * radius,
                                center = Offset(flameX, flameY),
                            )
                        }
                    }

                    13 -> {
                        // Eight particles with phases 0.08 apart sit on angles from -2.35 to -0.53
                        // radians; the squared phase term pulls each one down by up to 0.35 radius
                        // late in its life.
                        repeat(8) { index ->
                            val indexOffset = index.toFloat()
                            val position = (indexOffset * 0.08f + value) % 1f
                            val distance =
                                `SurfaceKt$$ExternalSyntheticOutline0`.`m$1`(position, 0.72f, 0.25f, radius)
                            val angle = (indexOffset * 0.26f + -2.35f).toDouble()
                            val sparkleX = cos(angle).toFloat() * distance + width
                            val sparkleY = position * position * radius * 0.35f +
                                    (sin(angle).toFloat() * distance + height)
                            // Alpha stays clamped at 1 until the phase passes about 0.13, since
                            // 1.15 times 0.87 is 1, and then fades to 0.
                            val sparkleAlpha = ((1f - position) * 1.15f).coerceIn(0f, 1f)
                            val colors = ConfettiColors

                            // Colours cycle through ConfettiColors by index, so the list must not
                            // be empty: index % 0 throws.
                            drawScope.drawCircle(
                                color = colors[index % colors.size].copy(alpha = sparkleAlpha),
                                radius = radius * 0.055f, center = Offset(sparkleX, sparkleY)
                            )
                        }
                    }

                    14 -> {
                        // Using 4 pi gives four alpha peaks per cycle, between 0.25 and 0.60,
                        // shared by both strokes.
                        val waveAlpha = abs(sin(value * 4f * PI.toFloat())) * 0.35f + 0.25f
                        val waveColor = WaveCyanColor
                        val outerOffset = 0.68f * radius
                        val outerY = height - radius * 0.38f
                        val innerOffset = 0.52f * radius
                        val innerY = height - radius * 0.56f
                        val strokeWidth = radius * 0.06f
                        // Two mirrored strokes above centre, each from 0.68 radius out and 0.38 up
                        // to 0.52 out and 0.56 up, so they lean inward as they rise.
                        drawScope.drawLine(
                            color = waveColor.copy(alpha = waveAlpha),
                            start = Offset(width - outerOffset, outerY),
                            end = Offset(width - innerOffset, innerY),
                            strokeWidth = strokeWidth,
                            cap = StrokeCap.Round,
                        )
                        drawScope.drawLine(
                            color = waveColor.copy(alpha = waveAlpha),
                            start = Offset(innerOffset + width, innerY),
                            end = Offset(width + outerOffset, outerY),
                            strokeWidth = strokeWidth,
                            cap = StrokeCap.Round,
                        )
                    }

                    else -> {
                        `DecodeUtils$$ExternalSyntheticBUOutline0`.m_2()
                        // Ordinals without a branch return null instead of Unit after that call,
                        // and nothing is drawn.
                        return null
                    }
                }
                return Unit
            }

            8 -> {
                val layoutDirection = captured as LayoutDirection
                val contentDrawScope = arg as ContentDrawScope
                val dimension = editIconContainerRadius
                // Content is drawn first so the Clear circle that follows erases a round hole in
                // it; drawing content afterwards would paint over the hole.
                contentDrawScope.drawContent()
                // In left-to-right layouts the hole's centre is measured from value dp, otherwise
                // from the left edge: with value 48 and a 12 dp editIconContainerRadius it sits at
                // 44 dp, or at 4 dp in right-to-left.
                val circleX = if (layoutDirection == LayoutDirection.Ltr) {
                    with(contentDrawScope) { (value.dp - dimension + 8.dp).toPx() }
                } else {
                    with(contentDrawScope) { (dimension - 8.dp).toPx() }
                }
                val circleY = with(contentDrawScope) {
                    // The centre sits one editIconContainerRadius above the bottom edge, and the
                    // hole's radius is 4 dp larger than editIconContainerRadius.
                    size.height - dimension.toPx()
                }
                contentDrawScope.drawCircle(
                    Black,
                    with(contentDrawScope) { (dimension + 4.dp).toPx() },
                    Offset(circleX, circleY),
                    blendMode = BlendMode.Clear,
                )
                return Unit
            }

            9 -> {
                val cameraAnimation = captured as CameraAnimation
                val cameraAnimationFlyBuilder = arg as CameraAnimation.Fly.Builder
                // The captured animation must be a Fly; its speed is divided by value, so speed
                // 1.2 with value 2 puts 0.6 on the builder.
                cameraAnimationFlyBuilder.speed =
                    with(cameraAnimation as CameraAnimation.Fly) { speed } / value
                return Unit
            }

            else -> {
                // Any classId outside 0 to 9 lands here and scales the captured Duration by value
                // through scaledBy before storing it on the builder.
                val duration = captured as Duration
                val builder = arg as CameraAnimation.Fly.Builder
                builder.duration = duration.scaledBy(value)
                return Unit
            }
        }
    }
}
