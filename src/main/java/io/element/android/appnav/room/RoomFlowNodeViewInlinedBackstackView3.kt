/*
 * Adapts a one-argument callback into a call on one of two static helpers, handing each the shared
 * transitionBounds state together with an incoming size. The argument arrives as Any?, is cast to
 * IntSize and reduced to its packed Long before the hand-off, so callers must pass an IntSize or
 * the cast throws ClassCastException. classId is fixed at construction and alone decides the
 * target: ids 1, 7, 8 and 10 go to DecodeUtils, and every other value, including any outside 0 to
 * 28, goes to CharsKt.
 */
package io.element.android.appnav.room

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import coil3.decode.DecodeUtilsMerged as DecodeUtils
import io.element.android.x.merged.CharsKtMerged as CharsKt

/**
 * Holds no mutable fields of its own; the one MutableState given at construction is handed
 * unchanged to the helper on every call, so all calls through one instance act on the same state
 * object.
 */
class RoomFlowNodeViewInlinedBackstackView3(
    val classId: Int,
    val transitionBounds: MutableState<IntSize>,
) : (Any?) -> Unit {
    /**
     * packedValue is the IntSize's single Long, with width in the upper 32 bits and height in the
     * lower 32; for an IntSize of width 3 and height 2 it is 3 shl 32 or 2, which is 12884901890.
     */
    override fun invoke(size: Any?) {
        when (classId) {
            0 -> CharsKt.`SafeChildren$lambda_3`(transitionBounds, (size as IntSize).packedValue)
            // Ids 1, 7, 8 and 10 are the only ones routed to DecodeUtils; the call shape is
            // identical on both sides, so moving an id to the other helper changes only which
            // helper runs.
            1 -> DecodeUtils.`Children$lambda_3`(transitionBounds, (size as IntSize).packedValue)
            2 -> CharsKt.`SafeChildren$lambda_3`(transitionBounds, (size as IntSize).packedValue)
            3 -> CharsKt.`SafeChildren$lambda_3`(transitionBounds, (size as IntSize).packedValue)
            4 -> CharsKt.`SafeChildren$lambda_3`(transitionBounds, (size as IntSize).packedValue)
            5 -> CharsKt.`SafeChildren$lambda_3`(transitionBounds, (size as IntSize).packedValue)
            6 -> CharsKt.`SafeChildren$lambda_3`(transitionBounds, (size as IntSize).packedValue)
            7 -> DecodeUtils.`Children$lambda_3`(transitionBounds, (size as IntSize).packedValue)
            8 -> DecodeUtils.`Children$lambda_3`(transitionBounds, (size as IntSize).packedValue)
            9 -> CharsKt.`SafeChildren$lambda_3`(transitionBounds, (size as IntSize).packedValue)
            10 -> DecodeUtils.`Children$lambda_3`(transitionBounds, (size as IntSize).packedValue)
            11 -> CharsKt.`SafeChildren$lambda_3`(transitionBounds, (size as IntSize).packedValue)
            12 -> CharsKt.`SafeChildren$lambda_3`(transitionBounds, (size as IntSize).packedValue)
            13 -> CharsKt.`SafeChildren$lambda_3`(transitionBounds, (size as IntSize).packedValue)
            14 -> CharsKt.`SafeChildren$lambda_3`(transitionBounds, (size as IntSize).packedValue)
            15 -> CharsKt.`SafeChildren$lambda_3`(transitionBounds, (size as IntSize).packedValue)
            16 -> CharsKt.`SafeChildren$lambda_3`(transitionBounds, (size as IntSize).packedValue)
            17 -> CharsKt.`SafeChildren$lambda_3`(transitionBounds, (size as IntSize).packedValue)
            18 -> CharsKt.`SafeChildren$lambda_3`(transitionBounds, (size as IntSize).packedValue)
            19 -> CharsKt.`SafeChildren$lambda_3`(transitionBounds, (size as IntSize).packedValue)
            20 -> CharsKt.`SafeChildren$lambda_3`(transitionBounds, (size as IntSize).packedValue)
            21 -> CharsKt.`SafeChildren$lambda_3`(transitionBounds, (size as IntSize).packedValue)
            22 -> CharsKt.`SafeChildren$lambda_3`(transitionBounds, (size as IntSize).packedValue)
            23 -> CharsKt.`SafeChildren$lambda_3`(transitionBounds, (size as IntSize).packedValue)
            24 -> CharsKt.`SafeChildren$lambda_3`(transitionBounds, (size as IntSize).packedValue)
            25 -> CharsKt.`SafeChildren$lambda_3`(transitionBounds, (size as IntSize).packedValue)
            26 -> CharsKt.`SafeChildren$lambda_3`(transitionBounds, (size as IntSize).packedValue)
            27 -> CharsKt.`SafeChildren$lambda_3`(transitionBounds, (size as IntSize).packedValue)
            // Id 28 repeats the default target, so removing this branch would not change
            // behaviour; the else below also catches negative ids.
            28 -> CharsKt.`SafeChildren$lambda_3`(transitionBounds, (size as IntSize).packedValue)
            else -> CharsKt.`SafeChildren$lambda_3`(transitionBounds, (size as IntSize).packedValue)
        }
    }
}
