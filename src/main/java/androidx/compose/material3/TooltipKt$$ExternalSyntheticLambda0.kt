package androidx.compose.material3

import androidx.compose.runtime.MutableState

/**
 * A callback of the app that the minifier named after material3's tooltip, chosen by [classId]:
 * 18 (the call window's picture-in-picture video, on its first frame) marks [state] true.
 */
class `TooltipKt$$ExternalSyntheticLambda0`(private val classId: Int, private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        when (classId) {
            18 -> state.value = true
            else -> throw IllegalArgumentException("no merged callback with id $classId")
        }
    }
}
