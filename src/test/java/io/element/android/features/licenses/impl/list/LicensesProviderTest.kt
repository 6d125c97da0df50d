/*
 * Loads the license list through `LicensesProvider` from the application's assets, checks one
 * known entry's license names, and checks that the list is sorted by name regardless of case.
 */
package io.element.android.features.licenses.impl.list

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LicensesProviderTest {
    @Test
    fun `the app's libraries and their licences come from the shipped asset, sorted by name`() = runBlocking {
        // Unconfined dispatchers make the provider's work run on the test's own thread.
        val provider = LicensesProvider(RuntimeEnvironment.getApplication(), CoroutineDispatchers(Dispatchers.Unconfined, Dispatchers.Unconfined))

        val licenses = provider.provideLicenses()

        val jsoup = licenses.single { it.groupId == "org.jsoup" }
        assertEquals(listOf("The MIT License"), jsoup.licenses)
        // `zipWithNext` compares each adjacent pair, so one out-of-order pair fails the test.
        assertTrue(licenses.zipWithNext().all { (a, b) -> a.safeName.lowercase() <= b.safeName.lowercase() })
    }
}
