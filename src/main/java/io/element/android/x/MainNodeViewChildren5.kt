/*
 * Passes a measured IntSize, together with the transition-bounds MutableState it holds, to one of
 * two helpers chosen by an integer. Called as a one-argument function, invoke casts its argument
 * to IntSize and passes its packedValue, which packs width and height into one Long.
 */
package io.element.android.x

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import coil3.decode.DecodeUtilsMerged as DecodeUtils
import kotlin.jvm.functions.Function1
import io.element.android.x.merged.`SafeChildren$lambda_3`

/**
 * Stores the measured size into the transition bounds state; [classId] selects which setter is used.
 */
class MainNodeViewChildren5(
    val classId: Int,
    val transitionBounds: MutableState<IntSize>,
) : Function1<Any?, Any?> {
    /**
     * Always returns Unit. In every branch an argument that is not an IntSize throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        // Only 0, 1 and 7 call DecodeUtils.`Children$lambda_3`. Every other value, including any
        // outside 0 to 15, goes to `SafeChildren$lambda_3`, so branches 2 to 6, 8 to 15 and the
        // fallback all behave the same.
        when (classId) {
            0 -> {
                DecodeUtils.`Children$lambda_3`(transitionBounds, (p1 as IntSize).packedValue)
                return Unit
            }
            1 -> {
                DecodeUtils.`Children$lambda_3`(transitionBounds, (p1 as IntSize).packedValue)
                return Unit
            }
            2 -> {
                `SafeChildren$lambda_3`(transitionBounds, (p1 as IntSize).packedValue)
                return Unit
            }
            3 -> {
                `SafeChildren$lambda_3`(transitionBounds, (p1 as IntSize).packedValue)
                return Unit
            }
            4 -> {
                `SafeChildren$lambda_3`(transitionBounds, (p1 as IntSize).packedValue)
                return Unit
            }
            5 -> {
                `SafeChildren$lambda_3`(transitionBounds, (p1 as IntSize).packedValue)
                return Unit
            }
            6 -> {
                `SafeChildren$lambda_3`(transitionBounds, (p1 as IntSize).packedValue)
                return Unit
            }
            7 -> {
                // Value 7 uses the Children helper like 0 and 1, unlike its neighbours 6 and 8.
                DecodeUtils.`Children$lambda_3`(transitionBounds, (p1 as IntSize).packedValue)
                return Unit
            }
            8 -> {
                `SafeChildren$lambda_3`(transitionBounds, (p1 as IntSize).packedValue)
                return Unit
            }
            9 -> {
                `SafeChildren$lambda_3`(transitionBounds, (p1 as IntSize).packedValue)
                return Unit
            }
            10 -> {
                `SafeChildren$lambda_3`(transitionBounds, (p1 as IntSize).packedValue)
                return Unit
            }
            11 -> {
                `SafeChildren$lambda_3`(transitionBounds, (p1 as IntSize).packedValue)
                return Unit
            }
            12 -> {
                `SafeChildren$lambda_3`(transitionBounds, (p1 as IntSize).packedValue)
                return Unit
            }
            13 -> {
                `SafeChildren$lambda_3`(transitionBounds, (p1 as IntSize).packedValue)
                return Unit
            }
            14 -> {
                `SafeChildren$lambda_3`(transitionBounds, (p1 as IntSize).packedValue)
                return Unit
            }
            15 -> {
                `SafeChildren$lambda_3`(transitionBounds, (p1 as IntSize).packedValue)
                return Unit
            }
            else -> {
                // Fallback for 16 and for any number not listed above, including negatives.
                `SafeChildren$lambda_3`(transitionBounds, (p1 as IntSize).packedValue)
                return Unit
            }
        }
    }
}
