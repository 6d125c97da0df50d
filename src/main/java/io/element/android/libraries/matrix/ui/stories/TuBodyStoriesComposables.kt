package io.element.android.libraries.matrix.ui.stories

import androidx.compose.runtime.Composable
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.stories.TuBodyStoryRingState
import io.element.android.libraries.matrix.impl.stories.DefaultTuBodyStoriesRepository

/** The stories controller of the screens below (Kotlin view of `TuBodyStoriesControllerKt`'s local). */
@Suppress("UNCHECKED_CAST")
val LocalTuBodyStoriesController: ProvidableCompositionLocal<`TuBodyStoriesController$NoOp`>
    get() = TuBodyStoriesControllerKt.LocalTuBodyStoriesController as ProvidableCompositionLocal<`TuBodyStoriesController$NoOp`>

/** The ring to draw around [userId]'s avatar; none for a null user. */
@Composable
fun rememberTuBodyStoryRingState(userId: UserId?): TuBodyStoryRingState =
    TuBodyStoriesControllerKt.rememberTuBodyStoryRingState_iQ_17rk(userId?.value, currentComposer as GapComposer)

/** Hosts [content] with the session's stories [repository]. */
@Composable
fun TuBodyStoriesHost(repository: DefaultTuBodyStoriesRepository, content: @Composable () -> Unit) {
    TuBodyStoriesControllerKt.TuBodyStoriesHost(
        repository,
        ComposableLambdaImpl(-653736574, true, content),
        currentComposer as GapComposer,
        0,
    )
}
