/*
 * Composes two `rememberTuBodyStoryRingState` calls inside `TuBodyStoriesHost`, with a new
 * `DefaultTuBodyStoriesRepository` in which no user has stories, and records the ring states they
 * return.
 */
package io.element.android.libraries.matrix.ui.stories

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.stories.TuBodyStoryRingState
import io.element.android.libraries.matrix.impl.stories.DefaultTuBodyStoriesRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TuBodyStoriesHostTest {
    @Test
    fun `inside the stories host, avatars get no story ring while no user has stories up`() {
        val rings = mutableListOf<TuBodyStoryRingState>()
        // `setup()` takes the activity through create, start and resume, so content set afterwards
        // is composed.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            TuBodyStoriesHost(DefaultTuBodyStoriesRepository()) {
                rings += rememberTuBodyStoryRingState(UserId("@alice:example"))
                // A null user id is asked for too, and gets no ring either.
                rings += rememberTuBodyStoryRingState(null)
            }
        }
        // Idling the main looper runs the pending composition, which fills `rings`.
        shadowOf(Looper.getMainLooper()).idle()
        // `take(2)` checks just the first composition's two values; any recomposition would append
        // more.
        assertEquals(listOf<TuBodyStoryRingState>(TuBodyStoryRingState.None, TuBodyStoryRingState.None), rings.take(2))
    }
}
