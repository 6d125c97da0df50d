/*
 * Renders one animated emoji as text inside a fixed-size box, with an optional canvas of effects
 * drawn behind it. Animation runs only when the caller allows it, outside preview, while the
 * lifecycle is resumed and while the device animator scale is above zero. The view must then also
 * get play from its TuBodyAnimatedEmojiBudget pool, which may make it wait. Once playing, one
 * infinite transition drives a phase from 0 to 1 per loop, and that phase feeds both the canvas
 * drawing and a per-ordinal scale, rotation and offset applied to the text through a graphics
 * layer, with expPulse supplying the bell-shaped bumps several motions use.
 */
package io.element.android.libraries.emoji.api.animated

import android.content.Context
import android.provider.Settings
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.sin

/**
 * None of these top-level colors or angles is read by the composable below.
 */
val HeartGlowColor: Color = Color(0xFFFF2E63)
val HeartSparkleColor: Color = Color(0xFFFF5C8A)
val HeartSparkleAngles = floatArrayOf(-2.4f, -0.7f, 0.5f)
val FireGlowColor: Color = Color(0xFFFF7A00)
val FireEmberYellow: Color = Color(0xFFFFD000)
val FireEmberOrange: Color = Color(0xFFFF5E00)
val ConfettiColors = arrayOf(
  Color(0xFF2563EB),
  Color(0xFF06B6D4),
  Color(0xFF7C3AED),
  Color(0xFFFFC107),
  Color(0xFFFF4081),
)
val TearBlueColor: Color = Color(0xFF38BDF8)
val KissPinkColor: Color = Color(0xFFEC4899)
val RageRedColor: Color = Color(0xFFEF4444)
val RageSteamColor: Color = Color(0xFFFCA5A5)
val AccentBlueColor: Color = Color(0xFF2563EB)
val WaveCyanColor: Color = Color(0xFF06B6D4)

@Composable
public fun TuBodyAnimatedEmojiView(
  emoji: TuBodyAnimatedEmoji,
  modifier: Modifier = Modifier,
  size: Dp,
  animate: Boolean = true,
  pool: TuBodyAnimatedEmojiPool,
) {
  val isPreview: Boolean = LocalInspectionMode.current
  val context: Context = LocalContext.current
  val lifecycle: LifecycleOwner = LocalLifecycleOwner.current
  // Seeded from the owner's current state so a view composed while already resumed can animate
  // without waiting for an ON_RESUME event; the state is re-created when the owner changes.
  var resumed: Boolean by remember(lifecycle) {
    mutableStateOf(lifecycle.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
  }
  // Pause and stop both clear the flag, and the observer is removed on dispose or on a new owner,
  // so it never outlives the owner it was added to.
  DisposableEffect(lifecycle) {
    val observer: LifecycleEventObserver = LifecycleEventObserver { _: LifecycleOwner, event: Lifecycle.Event ->
      when (event) {
        Lifecycle.Event.ON_RESUME -> resumed = true
        Lifecycle.Event.ON_PAUSE -> resumed = false
        Lifecycle.Event.ON_STOP -> resumed = false
        else -> Unit
      }
    }
    lifecycle.lifecycle.addObserver(observer)
    onDispose {
      lifecycle.lifecycle.removeObserver(observer)
    }
  }
  // Preview counts as enabled here, but animateInPool still excludes preview on its own.
  val systemAnimationsEnabled: Boolean = if (isPreview) true else resumed
  // System "animator duration scale"; 0 means the user turned animations off.
  val deviceAnimationScale: Float = remember(context, resumed) {
    if (isPreview) {
      1f
    } else {
      runCatching {
        Settings.Global.getFloat(context.contentResolver, "animator_duration_scale", 1f)
      }.getOrDefault(1f)
    }
  }
  // Example: animate true, not preview, resumed and scale 0.5 give true; scale 0 gives false
  // whatever the rest.
  val animateInPool: Boolean = (animate && !isPreview && systemAnimationsEnabled) && deviceAnimationScale > 0.0f
  // getValue throws if the pool has no entry in pools; the collected version is a key of the
  // effect below, so each change re-runs the play request.
  val slotVersionFlow = TuBodyAnimatedEmojiBudget.pools.getValue(pool).slotVersion
  val poolSlotVersion: Long by slotVersionFlow.collectAsState()
  var playInPool: Boolean by remember { mutableStateOf(false) }
  // A slot taken below is released exactly once, when the keys change or the view leaves
  // composition; a view still waiting holds none.
  DisposableEffect(animateInPool, false, pool) {
    if (animateInPool) {
      playInPool = false
      onDispose {
        if (playInPool) TuBodyAnimatedEmojiBudget.release(pool)
      }
    } else {
      playInPool = false
      onDispose {
      }
    }
  }
  // Restarts on every key change, cancelling any pending delay, so a view that is still waiting
  // asks again after each slot version change.
  LaunchedEffect(animateInPool, false, pool, poolSlotVersion) {
    if (animateInPool) {
      // A playing view holds its slot already and does not ask again.
      if (playInPool) return@LaunchedEffect
      // The returned delay decides when play starts: 0 or less starts at once, while 250 starts a
      // quarter second later unless the effect is cancelled first.
      val delayMs: Long = TuBodyAnimatedEmojiBudget.onPlayRequested(pool, System.currentTimeMillis())
      if (delayMs > 0) {
        delay(delayMs)
      }
      playInPool = true
    } else {
      playInPool = false
    }
  }
  // Needs both the gate and a granted slot; while waiting, the emoji shows static with no canvas.
  val effectiveAnimate: Boolean = animateInPool && playInPool
  // Its value multiplies both scales in the graphics layer; at its initial 1 the transform scales
  // pass through unchanged.
  val displayAlpha = remember {
    Animatable(1.0f)
  }
  val imageScope: CoroutineScope = rememberCoroutineScope()
  // When not animating, no transition is created and phase stays 0, which pairs with the Identity
  // transform below.
  val phase: Float = if (effectiveAnimate) {
    val infiniteTransition: InfiniteTransition = rememberInfiniteTransition("tubody_emoji_${emoji.name}")
    // Loop length in ms per ordinal; ordinal 13 takes 1550 ms, so its phase rises from 0 to 1 over
    // 1.55 s and then restarts at 0.
    val loopMs: Int = when (emoji.ordinal) {
      3 -> 1150
      8, 9 -> 780
      12 -> 950
      13 -> 1550
      14 -> 1100
      else -> 1320
    }
    val phase0 by infiniteTransition.animateFloat(
      initialValue = 0.0f,
      targetValue = 1.0f,
      animationSpec = infiniteRepeatable(
        animation = tween(durationMillis = loopMs, easing = LinearEasing),
        repeatMode = RepeatMode.Restart,
      ),
      label = "phase",
    )
    phase0
  } else {
    0.0f
  }
  val density: Density = LocalDensity.current
  // Glyph size is 70% of the box; Dp.toSp divides out the font scale, so a 40 dp box always gets
  // text sized like 28 dp whatever the user's font size setting.
  val fontSize = remember(size, density) {
    with(density) { (size * 0.7f).toSp() }
  }
  val interopBlendStyle: TextStyle = remember(fontSize) {
    TextStyle(fontSize = fontSize)
  }
  // Screen readers get the emoji's unicode text as the description of the whole box.
  Box(
    modifier = modifier
      .size(size)
      .semantics { contentDescription = emoji.unicode },
    contentAlignment = Alignment.Center,
  ) {
    if (effectiveAnimate) {
      // The canvas comes first in the box, so its effects paint under the text.
      Canvas(modifier = Modifier.size(size)) {
        drawTuBodyEmojiEffects(emoji, phase)
      }
    }
    BasicText(
      text = emoji.unicode,
      modifier = Modifier.graphicsLayer {
        val transform: EmojiTransform = if (effectiveAnimate) {
          // Phase maps to one full turn: phase 0.25 gives angle π/2, wave 1 and doubleWave 0.
          val angle: Float = phase * 2.0f * PI.toFloat()
          val wave: Float = sin(angle)
          val doubleWave: Float = sin(2.0f * angle)
          // Only ordinals 0 to 14 have a motion, and any other ordinal throws while animating;
          // arguments left out use EmojiTransform's defaults.
          when (emoji.ordinal) {
            // At phase 0.25, amplitude 1 gives scaleX 0.94, scaleY 1.08, a 5° tilt and a lift of
            // 7% of the height, since negative Y moves up.
            0 -> {
              val amplitude = abs(wave)
              EmojiTransform(
                scaleX = 1.0f - amplitude * 0.06f,
                scaleY = 0.08f * amplitude + 1.0f,
                rotationZ = wave * 5.0f,
                translationYFactor = amplitude * -0.07f,
              )
            }
            1 -> {
              val amplitude = abs(doubleWave)
              EmojiTransform(
                scaleX = amplitude * 0.06f + 1.0f,
                scaleY = (1.0f - amplitude * 0.06f) * (1.0f - 0.04f * amplitude),
                rotationZ = wave * 12.0f,
                translationYFactor = amplitude * -0.06f,
              )
            }
            2 -> {
              val amplitude = abs(doubleWave)
              EmojiTransform(
                scaleX = amplitude * 0.05f + 1.0f,
                scaleY = 1.0f - amplitude * 0.05f,
                rotationZ = wave * 18.0f + 8.0f,
                translationYFactor = amplitude * -0.05f,
              )
            }
            3 -> {
              // Two short beats per loop.
              val pulse = expPulse(phase, 0.18f, 0.09f) * 0.19f + 1.0f +
                expPulse(phase, 0.42f, 0.08f) * 0.13f
              // At phase 0.18 the first beat peaks near scale 1.19, and at 0.42 the second gives
              // about 1.13, each bump falling to nothing about three spreads from its centre.
              EmojiTransform(scaleX = pulse, scaleY = pulse)
            }
            4 -> {
              val scale = abs(wave) * 0.09f + 1.0f
              EmojiTransform(
                scaleX = scale,
                scaleY = scale,
                rotationZ = wave * 7.0f,
                translationYFactor = abs(wave) * -0.04f,
              )
            }
            5 -> {
              val scale = expPulse(phase, 0.35f, 0.12f) * 0.12f + 1.0f
              EmojiTransform(scaleX = scale, scaleY = scale, rotationZ = wave * 8.0f)
            }
            6 -> {
              val scale = 0.04f * wave + 1.0f
              EmojiTransform(
                scaleX = scale,
                scaleY = scale,
                rotationZ = wave * 6.0f,
                translationYFactor = wave * -0.03f,
              )
            }
            // The fourfold sine gives four sideways jitters per loop, while squash widens and
            // shortens by the same amount.
            7 -> {
              val jitter = sin(angle * 4.0f) * 0.025f
              val squash = doubleWave * 0.03f
              EmojiTransform(
                scaleX = squash + 1.0f,
                scaleY = 1.0f - squash,
                rotationZ = wave * 4.0f,
                translationXFactor = jitter,
                translationYFactor = abs(wave) * 0.02f,
              )
            }
            // Six shakes per loop; on a 100 px wide layer a full shake shifts 3.5 px and tilts 5°.
            8 -> {
              val shake = sin(angle * 6.0f)
              val scale = abs(wave) * 0.08f + 1.0f
              EmojiTransform(
                scaleX = scale,
                scaleY = scale,
                rotationZ = shake * 5.0f,
                translationXFactor = shake * 0.035f,
              )
            }
            9 -> {
              val shake = sin(angle * 5.0f)
              EmojiTransform(
                scaleX = 1.0f - abs(wave) * 0.03f,
                scaleY = abs(wave) * 0.09f + 1.0f,
                translationXFactor = shake * 0.03f,
                translationYFactor = abs(wave) * -0.04f,
              )
            }
            // Ordinals 10 and 11 share a pulse but turn and move in opposite directions, pivoting
            // near the lower left and upper left respectively.
            10 -> {
              val pulse = expPulse(phase, 0.35f, 0.16f)
              val scale = pulse * 0.13f + 1.0f
              EmojiTransform(
                scaleX = scale,
                scaleY = scale,
                rotationZ = wave * 4.0f + -14.0f * pulse,
                translationYFactor = pulse * -0.09f,
                origin = TransformOrigin(0.3f, 0.8f),
              )
            }
            11 -> {
              val pulse = expPulse(phase, 0.35f, 0.16f)
              val scale = 0.1f * pulse + 1.0f
              EmojiTransform(
                scaleX = scale,
                scaleY = scale,
                rotationZ = wave * 4.0f + 14.0f * pulse,
                translationYFactor = pulse * 0.09f,
                origin = TransformOrigin(0.3f, 0.2f),
              )
            }
            12 -> {
              val tripleWave = sin(angle * 3.0f)
              EmojiTransform(
                scaleX = 0.03f * tripleWave + (1.0f - 0.05f * wave),
                scaleY = tripleWave * 0.04f + (abs(wave) * 0.09f + 1.0f),
                rotationZ = wave * 5.0f,
                origin = TransformOrigin(0.5f, 0.9f),
              )
            }
            13 -> {
              val pulse = expPulse(phase, 0.22f, 0.12f)
              val scale = 0.14f * pulse + 1.0f
              EmojiTransform(
                scaleX = scale,
                scaleY = scale,
                rotationZ = wave * 5.0f + pulse * -10.0f,
                origin = TransformOrigin(0.25f, 0.85f),
              )
            }
            // The only case with a fixed scale; rotation swings up to 20° each way twice per loop
            // around a pivot near the bottom right.
            14 -> EmojiTransform(
              scaleX = 1.03f,
              scaleY = 1.03f,
              rotationZ = doubleWave * 20.0f,
              origin = TransformOrigin(0.75f, 0.85f),
            )
            else -> throw NoWhenBranchMatchedException()
          }
        } else {
          EmojiTransform.Identity
        }
        val animatedScale: Float = displayAlpha.value
        scaleX = transform.scaleX * animatedScale
        scaleY = transform.scaleY * animatedScale
        rotationZ = transform.rotationZ
        // Offsets are fractions of the layer's own pixel size, so motion grows with the view:
        // factor -0.07 on a 100 px tall layer moves it 7 px up.
        translationX = this.size.width * transform.translationXFactor
        translationY = this.size.height * transform.translationYFactor
        transformOrigin = TransformOriginCalls.unpack(transform.origin)
      },
      style = interopBlendStyle,
    )
  }
}

/**
 * Gaussian bump exp(-z²) centred on center with width spread, reaching 1 exactly at t equal to
 * center.
 */
internal fun expPulse(t: Float, center: Float, spread: Float): Float {
  val z: Float = (t - center) / spread
  val sq: Float = z * z
  // Example: t 0.45, center 0.18 and spread 0.09 give z 3 and sq 9, which still returns exp(-9) ≈
  // 0.000123, while any t farther away returns exactly 0.
  if (sq > 9.0f) return 0.0f
  return exp(-sq)
}
