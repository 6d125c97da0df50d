package io.element.android.features.preferences.impl.mail

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click handler shared by several views, [classId] selecting the body. Id 2 (the gift-box message
 * of the timeline) opens the box: a tap while [enabled] gives haptic feedback and runs
 * [animatable] from where it stands to 1 (open); [onClickLabel] is the action's label.
 */
class TuBodyMailViewClickAction(
    private val classId: Int,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val feedback: HapticFeedback,
    private val scope: CoroutineScope,
    val onClickLabel: String,
    private val enabled: Boolean,
) : () -> Unit {
    override fun invoke() {
        if (classId != 2 || !enabled || animatable.targetValue >= 1f) return
        feedback.performHapticFeedback(HapticFeedbackType.LongPress)
        scope.launch { animatable.animateTo(1f, tween(durationMillis = 600)) }
    }
}
