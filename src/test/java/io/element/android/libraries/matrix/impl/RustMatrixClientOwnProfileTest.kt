package io.element.android.libraries.matrix.impl

import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.user.TuBodyBirthdayVisibility
import io.element.android.libraries.matrix.api.user.TuBodyProfileStatus
import io.element.android.libraries.matrix.api.user.TuBodyProfileUpdate
import io.element.android.libraries.matrix.api.user.TuBodyStatusDuration
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ua.tubody.messenger.stubs.LocalServer
import ua.tubody.messenger.stubs.ProfileService

/** The own profile as the profile screen and its questionnaire editor write and read it. */
@RunWith(RobolectricTestRunner::class)
class RustMatrixClientOwnProfileTest {
    @Test
    fun `the quick status and a birthday without its year are written and read back`() = runBlocking {
        LocalServer.start()
        val client = signedInClient("own", DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)))
        client.setTuBodyProfileStatus(TuBodyProfileStatus("", " Reading ", TuBodyStatusDuration.MANUAL, null)).getOrThrow()
        assertEquals("Reading", (ProfileService.field(client.sessionId.value, "ua.tubody.messenger.status") as JSONObject).getString("text"))
        val date = LocalDate.of(1990, 3, 15)
        client.updateTuBodyProfile(TuBodyProfileUpdate.Birthday(date, TuBodyBirthdayVisibility.WITHOUT_YEAR)).getOrThrow()
        val profile = client.getTuBodyOwnProfile()
        assertEquals("Reading", profile.publicProfile.status?.text)
        assertEquals(date, profile.birthday)
        assertEquals(15, profile.publicProfile.birthday?.monthDay?.dayOfMonth)
        assertNull(profile.publicProfile.birthday?.year)
        client.setTuBodyProfileStatus(null).getOrThrow()
        assertNull(client.getTuBodyOwnProfile().publicProfile.status)
        assertTrue(client.updateTuBodyProfile(TuBodyProfileUpdate.Birthday(LocalDate.now().plusDays(1), TuBodyBirthdayVisibility.HIDDEN)).isFailure)
    }
}
