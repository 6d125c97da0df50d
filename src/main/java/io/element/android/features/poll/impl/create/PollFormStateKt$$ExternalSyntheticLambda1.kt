package io.element.android.features.poll.impl.create

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith

/**
 * Merged holder under a minified name; `classId` picks the body. 17: the admin panel's section
 * transition, a short cross-fade.
 */
class `PollFormStateKt$$ExternalSyntheticLambda1`(
    private val classId: Int,
) : (AnimatedContentTransitionScope<*>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<*>): ContentTransform = when (classId) {
        17 -> fadeIn(tween(220)) togetherWith fadeOut(tween(120))
        else -> throw IllegalStateException("No lambda body $classId")
    }
}
