/*
 * Renders the profile editor under Robolectric and checks what it shows and which events its
 * clicks send. The render helper builds an emoji picker presenter over the default emoji base
 * provider and wraps the given profile result in an editor state. That state's event sink appends
 * to a list the caller owns. Each test finds a row by its text, invokes its click, and idles the
 * main looper so posted work runs. It then compares the full list of recorded events.
 */
package io.element.android.features.preferences.impl.user.editprofile

import android.os.Looper
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.emoji.impl.DefaultEmojibaseProvider
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerPresenter
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer
import io.element.android.libraries.matrix.api.user.TuBodyOwnProfile
import io.element.android.libraries.matrix.api.user.TuBodyPublicProfile
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ua.tubody.messenger.R
import io.element.android.tests.showContent
import io.element.android.tests.clicks

@RunWith(RobolectricTestRunner::class)
class TuBodyProfileEditorTest {
    /** Shows the editor for [profile] and gives each text on screen with the click of the row holding it. */
    private fun render(profile: Result<TuBodyOwnProfile>?, events: MutableList<TuBodyProfileEditorEvent>): Map<String, (() -> Boolean)?> {
        // Real IO and Default dispatchers rather than test ones, so emoji data loads on background
        // threads while the editor composes.
        val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
        val presenter = DefaultEmojiPickerPresenter(
            DefaultEmojibaseProvider(RuntimeEnvironment.getApplication(), dispatchers, CoroutineScope(Dispatchers.Default)),
            { Result.success(persistentListOf()) },
            dispatchers,
        )
        // The two middle arguments are fixed at null and false. The sink records every event in
        // arrival order, so the assertions can compare the whole list, not just its last item.
        val state = TuBodyProfileEditorState(profile, null, false) { events += it }
        // A text with no clickable row maps to null, which is why callers use !! before invoking.
        return showContent { TuBodyProfileEditor(state, presenter, DefaultEmojiPickerRenderer()) }.clicks()
    }

    @Test
    fun `the loaded profile lists its details and a tapped row opens that field`() {
        val events = mutableListOf<TuBodyProfileEditorEvent>()
        // Only the about text is set on the public profile, and the second argument is null, so
        // the asserted text can only come from that field.
        val texts = render(Result.success(TuBodyOwnProfile(TuBodyPublicProfile(about = "Hiking and tea"), null)), events)
        // The failure message lists every text found on screen, which shows what rendered instead.
        assertTrue(texts.keys.toString(), "Hiking and tea" in texts)
        // getValue throws if no "About" text was rendered, and !! fails if that text has no
        // clickable row.
        texts.getValue("About")!!.invoke()
        // Runs whatever the click posted to the main looper before the events are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(TuBodyProfileEditorEvent.Edit(TuBodyProfileField.ABOUT)), events)
    }

    @Test
    fun `a profile that failed to load offers a retry`() {
        val events = mutableListOf<TuBodyProfileEditorEvent>()
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        // Only the failure itself matters to the screen here; the exception message is never
        // asserted.
        val texts = render(Result.failure(IllegalStateException("offline")), events)
        // The retry row is looked up by the app's localized string resource rather than a literal,
        // so it follows the configured locale.
        texts.getValue(context.getString(R.string.error_tubody_profile_load))!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<TuBodyProfileEditorEvent>(TuBodyProfileEditorEvent.Retry), events)
    }
}
