package io.element.android.libraries.featureflag.api

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading

/**
 * Semantics blocks merged under one class by the minifier; [classId] picks the block. 15: the
 * text is a heading (the title of the room picker's empty state).
 */
class FeatureFlagsLambda(private val classId: Int) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        when (classId) {
            15 -> receiver.heading()
            else -> error("No semantics block $classId")
        }
    }
}
