package io.element.android.features.preferences.impl.about

import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ua.tubody.messenger.R

@RunWith(RobolectricTestRunner::class)
class AboutPresenterTest {
    @Test
    fun `legal entries are shown in the order given`() = runBlocking {
        val legals = listOf(
            ElementLegal(R.string.screen_about_title, "https://legal.example/terms"),
            ElementLegal(R.string.screen_about_opensource_licenses, "https://legal.example/privacy"),
        )
        val state = moleculeFlow(RecompositionMode.Immediate) { AboutPresenter(legals).present() }.first()
        assertEquals(legals, state.elementLegals)
    }
}
