/*
 * A one-argument function whose action is picked by classId, sharing a single canvasSize state
 * across all branches. Most branches store the input, cast or converted, into that state and
 * return Unit. Branch 3 instead reads the state as a Color and paints a white-to-color horizontal
 * gradient with a transparent-to-black vertical gradient over it. Branch 4 turns a hue fraction
 * into an opaque color. Any other id returns an OnDisposeEffect built from the same state.
 */
package me.saket.telephoto.zoomable

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize
import io.element.android.call.ui.OnDisposeEffect
import io.mhssn.colorpicker.data.ColorRange
import kotlin.math.roundToInt

class ZoomableImageLambda(
  private val classId: Int,
  private val canvasSize: MutableState<Any?>,
) : Function1<Any?, Any?> {
  override fun invoke(input: Any?): Any? {
    when (this.classId) {
      0 -> {
        // The IntSize is converted to a float Size before it is stored, unlike branches 2 and 6,
        // which store the IntSize itself.
        canvasSize.value = (input as IntSize).toSize()
      }

      1 -> {
        canvasSize.value = input as androidx.compose.ui.graphics.Color
      }

      2 -> {
        canvasSize.value = input as IntSize
      }

      3 -> {
        (input as DrawScope).drawRect(Brush.horizontalGradient(arrayOf(Color.White, canvasSize.value as Color).toList()))
        input.drawRect(Brush.verticalGradient(arrayOf(Color.Transparent, Color.Black).toList()))
      }

      4 -> {
        // Maps a hue fraction in [0, 1] to a fully saturated, opaque color.
        val fltValue: Float = (input as Number).toFloat()
        val d2: Double = fltValue.toDouble()
        val d3: Double = d2 * 6.0
        var colorRange: ColorRange? = null
        var normalizedV: Int = 0
        // The thresholds are float-precision sixths. Each input picks the first range whose bound
        // it is below, so 0.5 lands in CyanToBlue (index 3), not GreenToCyan.
        if (d2 < 0.1666666716337204) {
          colorRange = ColorRange.RedToYellow
          normalizedV = 0
        } else {
          if (d2 < 0.3333333432674408) {
            colorRange = ColorRange.YellowToGreen
            normalizedV = 1
          } else {
            if (d2 < 0.5) {
              colorRange = ColorRange.GreenToCyan
              normalizedV = 2
            } else {
              if (d2 < 0.6666666865348816) {
                colorRange = ColorRange.CyanToBlue
                normalizedV = 3
              } else {
                if (d2 < 0.8333333134651184) {
                  colorRange = ColorRange.BlueToPurple
                  normalizedV = 4
                } else {
                  colorRange = ColorRange.PurpleToRed
                  normalizedV = 5
                }
              }
            }
          }
        }
        // d4 is the position inside the chosen sixth. For example, input 0.25 gives d3 = 1.5 and
        // normalizedV = 1, so d4 = 0.5.
        val d4: Double = d3 - normalizedV.toDouble()
        val pair: Pair<Double, ColorRange?> = Pair(d4, colorRange)
        val wholeValue: Double = pair.first.toDouble()
        val rgb: ColorRange = pair.second as ColorRange
        val intValue: Int
        val g: Int
        val b: Int
        // The branches match the ranges above only if the ColorRange ordinals follow the same
        // order as the indexes assigned there.
        when (rgb.ordinal) {
          0 -> {
            intValue = 255
            g = (wholeValue * 255.0).roundToInt()
            b = 0
          }
          1 -> {
            // Tracing 0.25: YellowToGreen with wholeValue 0.5 gives red = round(127.5) = 128,
            // green 255 and blue 0.
            intValue = ((1.0 - wholeValue) * 255.0).roundToInt()
            g = 255
            b = 0
          }
          2 -> {
            intValue = 0
            g = 255
            b = (wholeValue * 255.0).roundToInt()
          }
          3 -> {
            intValue = 0
            g = ((1.0 - wholeValue) * 255.0).roundToInt()
            b = 255
          }
          4 -> {
            intValue = (wholeValue * 255.0).roundToInt()
            g = 0
            b = 255
          }
          5 -> {
            intValue = 255
            g = 0
            // Input 1.0 reaches here with wholeValue 1.0, so blue is 0 and the result is pure red,
            // which closes the hue circle.
            b = ((1.0 - wholeValue) * 255.0).roundToInt()
          }
          else -> throw NoWhenBranchMatchedException()
        }
        canvasSize.value = Color(intValue, g, b, 255)
      }

      5 -> {
        // Stores a Float, which branch 3 cannot read as a Color.
        canvasSize.value = (input as Number).toFloat()
      }

      6 -> {
        canvasSize.value = input as IntSize
      }

      else -> {
        return OnDisposeEffect(4, canvasSize)
      }
    }
    return Unit
  }
}
