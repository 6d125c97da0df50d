/*
 * Checks the profile appearance side of the rewards repository. An admin creates a promo for an
 * exclusive frame, and a user redeems it so that they own the frame. The user's saved frame
 * selection is returned by the next load together with the catalog. A separate test uploads a
 * small cover photo and expects an mxc URI back.
 */
package io.element.android.libraries.matrix.impl.rewards

import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.rewards.TuBodyPromoDraft
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ua.tubody.messenger.stubs.LocalServer
import ua.tubody.messenger.stubs.RewardsService
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProfileAppearanceRepositoryTest {
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)

    @Test
    fun `a saved frame comes back with the catalog on the next load`() = runBlocking {
        LocalServer.start()
        RewardsService.putItem("frame.autumn", exclusive = true, title = "Autumn frame")
        val admin = DefaultTuBodyRewardsRepository(signedInClient("admin", store, true), store, dispatchers)
        val code = "AUTUMN${System.nanoTime()}"
        admin.adminCreatePromo(TuBodyPromoDraft("Autumn", "", code, listOf("frame.autumn"), false, null, null, null, null, true)).getOrThrow()
        val user = DefaultTuBodyRewardsRepository(signedInClient("user", store), store, dispatchers)
        // Redeeming is what makes the exclusive frame owned, which the isOwned check below depends
        // on.
        user.redeem(code).getOrThrow()

        val loaded = user.loadAppearance().getOrThrow()
        assertTrue(loaded.items.any { it.id == "frame.autumn" && it.isOwned })
        // Only frameItemId changes; the rest of the loaded selection is saved as it was.
        user.saveAppearance(loaded.selection.copy(frameItemId = "frame.autumn")).getOrThrow()
        // A fresh load, not a cached value, returns the saved frame.
        assertEquals("frame.autumn", user.loadAppearance().getOrThrow().selection.frameItemId)
    }

    @Test
    fun `a cover photo is uploaded to the media repository`() = runBlocking {
        LocalServer.start()
        val user = DefaultTuBodyRewardsRepository(signedInClient("user", store), store, dispatchers)
        // Three bytes in a temp .jpg file are enough for the upload path.
        val file = File.createTempFile("cover", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        assertTrue(user.uploadCoverPhoto(file).getOrThrow().startsWith("mxc://"))
    }
}
