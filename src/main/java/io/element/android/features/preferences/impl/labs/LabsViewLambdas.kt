package io.element.android.features.preferences.impl.labs

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading

/**
 * Semantics blocks of the settings screens, picked by [classId]; 15 marks a screen title as a
 * heading for accessibility services.
 */
class LabsViewLambdas(private val classId: Int) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        when (classId) {
            15 -> receiver.heading()
            else -> Unit
        }
    }
}
