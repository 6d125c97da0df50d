/*
 * Tests the admin VPN area against a local server, with admins and ordinary users signed in
 * through one in-memory session store. `Holders` owns the Compose state that both the event sink
 * and the loader write to. The first two tests call the sink and loader directly. The last two
 * render `AdminVpnArea` in a Robolectric activity, edit the defaults dialog, and then reload the
 * overview to check what the server stored. A sink call runs asynchronously and sets `mutating`
 * while it works, so each test polls that flag before it checks results or loads again.
 */
package io.element.android.features.preferences.impl.admin.vpn

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.tubodyvpn.DefaultTuBodyVpnRepository
import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminOverview
import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminUser
import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminUserDetails
import io.element.android.tests.clicks
import io.element.android.tests.show
import io.element.android.tests.shownTexts
import androidx.compose.ui.text.AnnotatedString
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ua.tubody.messenger.R
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
class AdminVpnAreaTest {
    /**
     * Both tests in the class share one session store, backed by an in-memory SQLite database that
     * `SQLiteDatabase.create(null)` opens.
     */
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)

    /**
     * Holds the mutable states that the sink and `AdminVpnLoader` take as separate arguments, so a
     * test can read each one after a call.
     */
    private class Holders {
        val refreshKey = mutableIntStateOf(0)
        val loading = mutableStateOf(false)
        val mutating = mutableStateOf(false)
        val saved = mutableStateOf(false)
        val hasError = mutableStateOf(false)
        val overview = mutableStateOf<TuBodyVpnAdminOverview?>(null)
        val users = mutableStateOf<List<TuBodyVpnAdminUser>>(emptyList())
        val selectedUserId = mutableStateOf<String?>(null)
        val selectedUser = mutableStateOf<TuBodyVpnAdminUserDetails?>(null)

        // Builds a loader over this holder's states, with no selection override, and runs it in
        // the caller's scope; `active = false` is how a hidden area is modelled.
        suspend fun load(scope: kotlinx.coroutines.CoroutineScope, repository: DefaultTuBodyVpnRepository, active: Boolean = true) =
            AdminVpnLoader(active, repository, loading, overview, hasError, users, selectedUserId, selectedUser, null).invoke(scope)
    }

    @Test
    fun `an admin enables a user through the area's sink, then opens that user`() = runBlocking {
        LocalServer.start()
        val admin = DefaultTuBodyVpnRepository(signedInClient("admin", store, true), store, dispatchers, RuntimeEnvironment.getApplication())
        val userId = signedInClient("user", store, false).sessionId.value
        val h = Holders()
        // The sink mutates through the admin repository. On success it sets `saved` and bumps
        // `refreshKey`, which the asserts below check as true and 1 after a single call.
        val sink = AdminVpnEventSink(h.refreshKey, admin, this, h.mutating, h.saved, h.hasError, h.selectedUserId, h.selectedUser)

        sink(AdminVpnEvent.SetUserEnabled(userId, true))
        // The sink returns before its work ends, so the test polls every 10 ms until `mutating`
        // drops.
        while (h.mutating.value) kotlinx.coroutines.delay(10)
        assertTrue(h.saved.value)
        assertEquals(1, h.refreshKey.intValue)

        // `OpenUser` only records the selected id, and the following load fetches that user's
        // details into `selectedUser`.
        sink(AdminVpnEvent.OpenUser(userId))
        h.load(this, admin)
        assertFalse(h.hasError.value)
        assertNotNull(h.overview.value)
        assertTrue(h.users.value.any { it.userId == userId })
        assertEquals(true, h.selectedUser.value?.enabled)
    }

    @Test
    fun `the area loads nothing while hidden, and a non-admin's load sets the error`() = runBlocking {
        LocalServer.start()
        val user = DefaultTuBodyVpnRepository(signedInClient("user", store, false), store, dispatchers, RuntimeEnvironment.getApplication())
        val h = Holders()
        // With `active = false` the loader leaves the error flag unset, even for a user who is not
        // an admin.
        h.load(this, user, active = false)
        assertFalse(h.hasError.value)
        // An active load by a non-admin fails: it sets `hasError`, clears `loading` and leaves the
        // overview null.
        h.load(this, user)
        assertTrue(h.hasError.value)
        assertFalse(h.loading.value)
        assertNull(h.overview.value)
    }

    /**
     * The `h1200dp` qualifier gives the activity a 1200dp-tall screen while the dialog is shown.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    fun `the view's defaults dialog saves the default limits with a traffic limit`() {
        val settings = defaultsSavedAfter { activity ->
            val fields = activity.shownTexts().filter { it.setText != null }
            // Fills the first four editable fields in their shown order, and the assertion below
            // maps them as rate, quota, max devices and max traffic.
            listOf("20", "200", "4", "500").forEachIndexed { i, value -> fields[i].setText!!(AnnotatedString(value)) }
            // `getValue` throws if no clickable text matches the save label, so the test fails
            // when the button is absent.
            activity.shownTexts().clicks().getValue(activity.getString(R.string.screen_admin_vpn_save))!!()
        }.settings
        assertEquals(listOf(20, 200, 4, 500), listOf(settings.defaultRateMbit, settings.defaultQuotaGb, settings.defaultMaxDevices, settings.defaultMaxTrafficGb))
    }

    @Test
    @Config(qualifiers = "h1200dp")
    fun `the defaults dialog saves a new rate with the traffic limit left unset`() {
        // Only the first editable field (the rate) is changed, so the traffic limit keeps its
        // unset value and must come back null.
        val settings = defaultsSavedAfter { activity ->
            activity.shownTexts().first { it.setText != null }.setText!!(AnnotatedString("20"))
            // Picks the last enabled text with the save label, skipping any disabled or earlier
            // one with the same text.
            activity.shownTexts().last { it.text == activity.getString(R.string.screen_admin_vpn_save) && it.enabled }.onClick!!()
        }.settings
        assertEquals(20 to null, settings.defaultRateMbit to settings.defaultMaxTrafficGb)
    }

    /** Opens the VPN area's defaults dialog as an admin, lets [fill] edit and save it, and returns the overview loaded again. */
    private fun defaultsSavedAfter(fill: (ComponentActivity) -> Unit): TuBodyVpnAdminOverview {
        // Runs the dialog against a fresh admin session and loads the overview first, because the
        // state below needs it to show the current defaults.
        LocalServer.start()
        val admin = DefaultTuBodyVpnRepository(signedInClient("admin", store, true), store, dispatchers, RuntimeEnvironment.getApplication())
        val h = Holders()
        runBlocking { h.load(this, admin) }
        // The sink runs on its own IO scope rather than a blocking one, so the save can run while
        // the UI thread drives the dialog.
        val sink = AdminVpnEventSink(h.refreshKey, admin, CoroutineScope(Dispatchers.IO), h.mutating, h.saved, h.hasError, h.selectedUserId, h.selectedUser)
        // The state is built by hand with every flag off, the loaded overview and no users, so
        // only the defaults part matters.
        val state = AdminVpnState(false, false, false, false, h.overview.value, persistentListOf(), null, sink)
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = controller.get()
        // Opens the defaults dialog by clicking its edit label before `fill` edits the fields.
        activity.show { AdminVpnArea(state) }.clicks().getValue(activity.getString(R.string.screen_admin_vpn_defaults_edit))!!()
        fill(activity)
        // This is plain polling with `Thread.sleep`, because the helper is not a coroutine; it
        // waits until the save started by `fill` ends.
        while (h.mutating.value) Thread.sleep(10)
        // Tears the activity down and drains the main looper so that no queued composition work
        // outlives this test.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        // Loads again so that the returned overview reflects what the server stored, not the state
        // the dialog edited.
        runBlocking { h.load(this, admin) }
        return h.overview.value!!
    }
}
