/*
 * Launches the main activity on a stored operator session with admin rights, opens the admin panel
 * through Settings, and drives each area by the texts that its semantics trees expose. The seek,
 * click, type and await helpers poll those texts and, whenever nothing matches, scroll every
 * vertically scrollable node a step, wrapping to the top at the end, so items off a 411×800 dp
 * window are reached. Each test then checks what the clicks did against the stub services, or
 * against repositories called directly as the operator or as the user. Every activity controller
 * is kept and torn down after the test, and the main looper is idled. The last test instead
 * composes the panel screen from a hand-built state whose access is denied.
 */
package io.element.android.features.preferences.impl.admin

import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.view.children
import io.element.android.features.preferences.impl.admin.mail.AdminMailInspectState
import io.element.android.features.preferences.impl.admin.mail.AdminMailState
import io.element.android.features.preferences.impl.admin.rewards.AdminRewardsState
import io.element.android.features.preferences.impl.admin.rewards.AdminRewardsTab
import io.element.android.features.preferences.impl.admin.vpn.AdminVpnState
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAccessState
import io.element.android.libraries.matrix.api.admin.TuBodyAdminOverview
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.admin.DefaultTuBodyAdminRepository
import io.element.android.libraries.matrix.impl.rewards.DefaultTuBodyRewardsRepository
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.tubodymail.DefaultTuBodyMailRepository
import io.element.android.libraries.tubodymail.TuBodyMailAdminMailbox
import io.element.android.libraries.tubodyvpn.DefaultTuBodyVpnRepository
import io.element.android.libraries.tubodyvpn.HttpTuBodyVpnApi
import io.element.android.libraries.tubodyvpn.TuBodyVpnDevice
import io.element.android.tests.ShownText
import io.element.android.tests.TestAndroidKeyStore
import io.element.android.tests.clicks
import io.element.android.tests.show
import io.element.android.tests.shownTexts
import io.element.android.x.ElementXApplication
import io.element.android.x.MainActivity
import io.element.android.x.redPicture
import io.element.android.x.waitUntil
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.junit.After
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import ua.tubody.messenger.R
import ua.tubody.messenger.stubs.AdminService
import ua.tubody.messenger.stubs.LocalServer
import ua.tubody.messenger.stubs.MailAdminService
import ua.tubody.messenger.stubs.MailService
import java.util.Base64

/**
 * The admin panel as an operator meets it: the app launched on the operator's stored session, Settings → Admin panel,
 * then each area (users and server, rewards, VPN, mail) driven through what it shows, on a phone's window: what is
 * looked for is scrolled to ([seek]).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h800dp")
class AdminPanelScreenTest {
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    /**
     * An in-memory session store for the accounts that the panel acts on; the operator's own
     * session lives in the app graph's store.
     */
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
    /**
     * Every activity that a test launches, so that tearDown can take each one through pause, stop
     * and destroy.
     */
    private val controllers = mutableListOf<ActivityController<*>>()
    /**
     * Set by openPanel, so tests that build repositories as the operator must call openPanel
     * first.
     */
    private lateinit var operator: RustMatrixClient

    @After
    fun tearDown() {
        // Takes each activity through its lifecycle in order before the looper runs what that
        // queued.
        controllers.forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** An operator's stored session ([LocalServer.addUser] with admin), the app launched on it and Settings → Admin panel opened. */
    private fun openPanel(): MainActivity {
        LocalServer.start()
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        // Marks the active network as having the internet capability.
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph
        // The operator is signed into the app graph's store with admin set, so the launched app
        // starts on this session.
        operator = signedInClient("operator", appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore, admin = true)
        // setup() takes the activity through to resume; its controller is kept for tearDown.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { controllers += it }.get()
        // Each click waits until its label shows and can be clicked, so these steps follow the
        // screens as they appear.
        activity.click(activity.getString(R.string.action_not_now))
        activity.click("Settings")
        activity.click(activity.getString(R.string.screen_admin_panel_title))
        // Returns only once the panel shows its accounts section, so tests start on a loaded
        // overview.
        activity.await(activity.getString(R.string.screen_admin_section_accounts))
        return activity
    }

    /**
     * Waits until [find] gives something among the texts shown; meanwhile the screen's lists scroll a step down at a
     * time, back to their top once at their end, as a user looks for it on a phone.
     */
    private fun <T : Any> MainActivity.seek(find: (List<ShownText>) -> T?): T? {
        var found: T? = null
        // find runs on every poll of waitUntil; a miss scrolls the lists once and tries again, and
        // the last result is kept in found.
        waitUntil(this) { (find(shownTexts()).also { found = it } != null).also { if (!it) scroll() } }
        return found
    }

    /** The screen's semantics nodes (its window's, not a dialog's). */
    private fun MainActivity.nodes() = generateSequence(listOf<View>(window.decorView)) { level -> level.flatMap { (it as? ViewGroup)?.children.orEmpty() }.ifEmpty { null } }
        .flatten().filterIsInstance<RootForTest>().flatMap { it.semanticsOwner.getAllSemanticsNodes(false) }

    /** Scrolls the screen's lists a step down, or back to their top once at their end. */
    private fun MainActivity.scroll() = nodes().forEach { node ->
        val range = node.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) ?: return@forEach
        // Scrolls down by 500 px until the list reaches its maximum, then by -100000 px, far
        // enough to get back to the top.
        node.config.getOrNull(SemanticsActions.ScrollBy)?.action?.invoke(0f, if (range.value() < range.maxValue()) 500f else -100_000f)
    }

    /** Clicks the last enabled [label] shown (a dialog's button comes after the screen's), once it shows. */
    private fun MainActivity.click(label: String) = seek { texts -> texts.lastOrNull { it.text == label && it.enabled }?.onClick?.invoke()?.takeIf { it } }

    /** Clicks the first enabled [label] shown (a tab before a tile of the same name). */
    private fun MainActivity.clickFirst(label: String) = seek { texts -> texts.firstOrNull { it.text == label && it.enabled }?.onClick?.invoke()?.takeIf { it } }

    /** Types [text] into the field [fromLast] places before the last one shown (a dialog's fields come last). */
    private fun MainActivity.type(text: String, fromLast: Int = 0) =
        seek { texts -> texts.filter { it.setText != null }.reversed().getOrNull(fromLast) }!!.setText!!.invoke(AnnotatedString(text))

    /** Waits until [text] shows (not as a field's content), and says whether it does. */
    private fun MainActivity.await(text: String) = seek { texts -> texts.firstOrNull { it.text == text && it.setText == null } } != null

    /** Whether [text] is laid out with a width, so that the user sees and can tap it. */
    private fun MainActivity.laidOut(text: String) = nodes().any { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true && node.size.width > 0 }

    /** Leaves the open section for the overview, then opens [section]. */
    private fun MainActivity.openSection(section: String) {
        // Back returns to the overview; clickFirst then picks the section tile.
        click(getString(R.string.action_back))
        clickFirst(section)
    }

    @Test
    fun `an operator manages an account from its page, then reads the server's sections and finds each change in the audit`() {
        // An id long enough to take two lines as the deactivate field's label, on a phone; a name and a picture in its chat profile.
        val targetClient = signedInClient("target", store)
        val target = targetClient.sessionId.value
        runBlocking { targetClient.setDisplayName("Target Person") }.getOrThrow()
        runBlocking { targetClient.uploadAvatar("image/png", redPicture(Bitmap.CompressFormat.PNG)) }.getOrThrow()
        // The target is also added to the local server's users.
        LocalServer.addUser(target)
        // A second account, locked below through the repository, so that the blocked section has
        // an entry.
        val blocked = signedInClient("b", store).sessionId.value
        // Switches on deactivation in the stub before the panel loads.
        AdminService.deactivateEnabled = true
        val activity = openPanel()
        // Locks the second account as the operator through the repository, outside the UI.
        runBlocking { DefaultTuBodyAdminRepository(operator, operatorStore(), dispatchers).lockUser(blocked, "Spam") }.getOrThrow()
        val ok = activity.getString(android.R.string.ok)
        activity.click(activity.getString(R.string.screen_admin_section_accounts))
        // Searches by the id's local part: for "@x:host", the part before ':' without its first
        // character gives "x".
        activity.type(target.substringBefore(':').drop(1))
        // The list names the account as its chats do.
        activity.click("Target Person")

        activity.click(activity.getString(R.string.screen_admin_action_lock))
        activity.type("Spam")
        activity.click(ok)
        // Both the button's change to unlock and the stub's state must show the lock.
        assertTrue(activity.await(activity.getString(R.string.screen_admin_action_unlock)) && AdminService.isLocked(target))
        activity.click(activity.getString(R.string.screen_admin_action_unlock))
        assertTrue(activity.await(activity.getString(R.string.screen_admin_action_lock)) && !AdminService.isLocked(target))
        // The open page shows the new name and username once the server has them.
        activity.click(activity.getString(R.string.screen_admin_action_rename))
        activity.type("Renamed Target")
        activity.click(ok)
        assertTrue(activity.await("Renamed Target"))
        // The rename reaches the target's own profile, not just the panel.
        assertEquals("Renamed Target", runBlocking { targetClient.getUserProfile() }.getOrThrow().displayName)
        activity.click(activity.getString(R.string.screen_admin_action_username))
        activity.type("newname")
        activity.click(ok)
        assertTrue(activity.await("@newname"))
        activity.click(activity.getString(R.string.screen_admin_action_clear_avatar))
        activity.click(activity.getString(R.string.action_remove))
        // Waits until the remove label shows exactly once before reading the profile.
        waitUntil(activity) { activity.shownTexts().count { it.text == activity.getString(R.string.action_remove) } == 1 }
        // The user's own picture, the one the chats show, is cleared.
        val avatar = { runBlocking { targetClient.getUserProfile() }.getOrThrow().avatarUrl }
        // The cleared picture reaches the server only after a delay, so the test polls for it
        // first.
        waitUntil(activity) { avatar() == null }
        assertNull(avatar())
        activity.click(activity.getString(R.string.screen_admin_action_logout_all))
        // After logging out every device, the page shows its no-data text.
        assertTrue(activity.await(activity.getString(R.string.screen_admin_no_data)))
        // A generated password is shown once, and the account signs in with it.
        activity.click(activity.getString(R.string.screen_admin_action_reset_password))
        activity.click(ok)
        // The generated password is found as a shown text of 16 characters with no whitespace.
        waitUntil(activity) { activity.shownTexts().any { it.text.length == 16 && it.text.none(Char::isWhitespace) } }
        val password = activity.shownTexts().first { it.text.length == 16 && it.text.none(Char::isWhitespace) }.text
        // Logs in on the in-memory homeserver with the target's local part and the shown password.
        InMemoryHomeserver.forServer("homeserver.example").login(target.substringBefore(':').drop(1), password, null)
        activity.click(ok)
        activity.click(activity.getString(R.string.screen_admin_action_deactivate))
        // The dialog asks for the full id to be typed.
        activity.type(target)
        activity.click(ok)
        // Once the account is deactivated, its profile page is gone.
        waitUntil(activity) { activity.shownTexts().none { it.text == activity.getString(R.string.screen_admin_user_profile) } }

        activity.openSection(activity.getString(R.string.screen_admin_section_blocked))
        assertTrue(activity.await(blocked))
        activity.openSection(activity.getString(R.string.screen_admin_section_stats))
        activity.click("7d")
        assertTrue(activity.await(activity.getString(R.string.screen_admin_chart_users)))
        activity.openSection(activity.getString(R.string.screen_admin_section_monitoring))
        // The monitoring section shows its containers label in upper case.
        assertTrue(activity.await(activity.getString(R.string.screen_admin_mon_containers).uppercase()))
        activity.openSection(activity.getString(R.string.screen_admin_section_backups))
        assertTrue(activity.await("PostgreSQL"))
        activity.openSection(activity.getString(R.string.screen_admin_section_alerts))
        assertTrue(activity.await(activity.getString(R.string.screen_admin_section_alerts)))
        activity.openSection(activity.getString(R.string.screen_admin_section_security))
        assertTrue(activity.await(activity.getString(R.string.screen_admin_sec_admins_count)))
        activity.openSection(activity.getString(R.string.screen_admin_section_audit))
        // Each entry shows its action, its result, then "operator → account"; the list is read as it scrolls.
        val expected = setOf("lock", "unlock", "displayname", "username", "avatar_clear", "device_delete", "logout_all", "password_reset", "deactivate")
        val actions = mutableSetOf<String>()
        activity.seek { texts ->
            texts.indices.filter { texts[it].text == "${operator.sessionId.value} → $target" }.mapTo(actions) { texts[it - 2].text }
            actions.takeIf { it.containsAll(expected) }
        }
        // Equality with the expected set also fails on any unexpected action recorded against the
        // target.
        assertEquals(expected, actions)
    }

    /**
     * The app graph's store, where the operator's session is kept, for repositories that act as
     * the operator.
     */
    private fun operatorStore() = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore

    @Test
    fun `an operator saves a catalog item, grants and revokes it, and creates, switches off and archives a promo code that a user redeemed`() {
        val user = signedInClient("r", store)
        val target = user.sessionId.value
        val activity = openPanel()
        // A rewards repository acting as the operator, used to read what the panel saved on the
        // server.
        val admin = DefaultTuBodyRewardsRepository(operator, operatorStore(), dispatchers)
        val ok = activity.getString(android.R.string.ok)
        activity.click(activity.getString(R.string.screen_admin_section_rewards))
        activity.clickFirst(activity.getString(R.string.screen_admin_rewards_tab_catalog))
        // Saves twice under the same id with different titles, so the second save must replace the
        // first.
        for (title in listOf("Gold frame", "Golden frame")) {
            activity.click(activity.getString(R.string.screen_admin_rewards_create))
            // The id goes into the field before the last, and the title into the last field.
            activity.type("frame.gold", fromLast = 1)
            activity.type(title)
            activity.click(ok)
            assertTrue(activity.await(title))
        }
        // Only one catalog item has that id, and it has the second title.
        assertEquals("Golden frame", runBlocking { admin.adminCatalog() }.getOrThrow().single { it.id == "frame.gold" }.title)

        activity.clickFirst(activity.getString(R.string.screen_admin_rewards_tab_grants))
        activity.click(activity.getString(R.string.screen_admin_vpn_grant))
        // The user's id goes into the field before the last, and the reward is then picked by its
        // title.
        activity.type(target, fromLast = 1)
        activity.click("Golden frame")
        activity.click(ok)
        activity.click(activity.getString(R.string.screen_admin_rewards_revoke))
        // Revoking the grant shows it as REVOKED.
        assertTrue(activity.await("REVOKED"))

        activity.clickFirst(activity.getString(R.string.screen_admin_rewards_tab_promos))
        activity.click(activity.getString(R.string.screen_admin_rewards_create))
        // The title, code and reward id fill the three fields before the last, working from the
        // fourth-last field forward; the last field is not typed into.
        activity.type("Spring", fromLast = 3)
        activity.type("SPRING1", fromLast = 2)
        activity.type("frame.gold", fromLast = 1)
        activity.click(ok)
        // The server gives the code in full once, in the dialog that follows.
        assertTrue(activity.await("SPRING1"))
        activity.click(ok)
        // The user redeems the code through a repository as that user; a null result would fail
        // the test.
        assertNotNull(runBlocking { DefaultTuBodyRewardsRepository(user, store, dispatchers).redeem("SPRING1") }.getOrThrow())
        activity.clickFirst("Spring")
        // The promo's activations page, titled in upper case, lists the user who redeemed it.
        assertTrue(activity.await(activity.getString(R.string.screen_admin_rewards_activations_for, "Spring").uppercase()) && activity.await(target))
        activity.clickFirst(activity.getString(R.string.screen_admin_rewards_tab_promos))
        // A promo code switched off shows only with the archived ones; an archived one no more.
        activity.click("checkbox")
        // A promo that is switched off no longer shows in the default list.
        waitUntil(activity) { activity.shownTexts().none { it.text == "Spring" } }
        activity.click(activity.getString(R.string.screen_admin_rewards_show_archived))
        activity.await("Spring")
        activity.click(activity.getString(R.string.screen_admin_rewards_archive))
        waitUntil(activity) { activity.shownTexts().none { it.text == "Spring" } }
        // The server's promo list, asked with true, holds no entry titled Spring either.
        assertTrue(runBlocking { admin.adminListPromos(true) }.getOrThrow().none { it.title == "Spring" })
        // Every tab is laid out on a phone's width.
        assertTrue(activity.laidOut(activity.getString(R.string.screen_admin_rewards_tab_audit)))
        activity.clickFirst(activity.getString(R.string.screen_admin_rewards_tab_audit))
        assertTrue(activity.await("promo.create"))
    }

    @Test
    fun `an operator grants the VPN, switches the service, saves the defaults and a user's limits, and revokes the user's device`() {
        val user = signedInClient("v", store)
        val target = user.sessionId.value
        val activity = openPanel()
        // A VPN repository acting as the operator, used to read back the saved settings.
        val admin = DefaultTuBodyVpnRepository(operator, operatorStore(), dispatchers, RuntimeEnvironment.getApplication())
        activity.click(activity.getString(R.string.screen_admin_section_vpn))
        activity.click(activity.getString(R.string.screen_admin_vpn_grant))
        activity.type(target)
        // The second click on the grant label hits the dialog's button, the last one shown.
        activity.click(activity.getString(R.string.screen_admin_vpn_grant))
        assertTrue(activity.await(target))
        val token = runBlocking { store.getSession(target)!!.accessToken }
        // The user registers a device named Phone, with a 32-byte key in Base64, so that there is
        // a device to revoke at the end.
        HttpTuBodyVpnApi().register(token, Base64.getEncoder().encodeToString(ByteArray(32) { 7 }), "Phone")

        // Each switch shows once the area has loaded again, as the defaults dialog then opens on the settings it keeps.
        activity.click("checkbox")
        assertTrue(activity.await(activity.getString(R.string.screen_admin_vpn_state_disabled)))
        activity.click("checkbox")
        assertTrue(activity.await(activity.getString(R.string.screen_admin_vpn_state_active)))
        activity.click(activity.getString(R.string.screen_admin_vpn_defaults_edit))
        // Save takes all four: rate, quota, devices, traffic; the user's row then reads the new rate.
        listOf("60", "100", "3", "500").forEachIndexed { index, value -> activity.type(value, fromLast = 3 - index) }
        activity.click(activity.getString(R.string.screen_admin_vpn_save))
        // Waits for a row starting with "60 Mbit/s", then checks that the server default is 60.
        activity.seek { texts -> texts.firstOrNull { it.text.startsWith("60 Mbit/s") } }
        assertEquals(60, runBlocking { admin.adminOverview() }.getOrThrow().settings.defaultRateMbit)

        // Clicks the user's row to open their page.
        activity.click(target)
        // The user's page shows once the area's load has run again (a list row also reads "Mbit/s").
        activity.await(activity.getString(R.string.screen_admin_vpn_revoke))
        // The user's own limits are the page's fields (rate, quota, devices); the saved ones read "rate · quota · devices".
        activity.type("20", fromLast = 2)
        activity.click(activity.getString(R.string.screen_admin_vpn_save))
        activity.seek { texts -> texts.firstOrNull { it.text.startsWith("20 Mbit/s") } }
        assertEquals(20, runBlocking { admin.adminUser(target) }.getOrThrow().limits.rateMbit)
        activity.click(activity.getString(R.string.screen_admin_vpn_revoke))
        assertTrue(activity.await(activity.getString(R.string.screen_admin_vpn_revoked)))
        // The user has a single device, and its revoke time is now set.
        assertNotNull(runBlocking { admin.adminUser(target) }.getOrThrow().devices.filterIsInstance<TuBodyVpnDevice>().single().revokedAtMillis)
    }

    @Test
    fun `an operator creates a mailbox for an account, changes its quota, mark and state, refuses a user mail, reserves a name and deletes the mailbox`() {
        val owner = signedInClient("m", store).sessionId.value
        val refused = signedInClient("n", store).sessionId.value
        val activity = openPanel()
        // A mail repository acting as the operator, used to read the server's mailboxes.
        val admin = DefaultTuBodyMailRepository(RuntimeEnvironment.getApplication(), operator, operatorStore(), dispatchers)
        activity.click(activity.getString(R.string.screen_admin_section_mail))
        // This label is clicked twice, first to open the dialog and then, as the last one shown,
        // to confirm it; the owner's id goes into the fourth-last field and "shop" into the
        // third-last.
        activity.click("Создать ящик")
        activity.type(owner, fromLast = 3)
        activity.type("shop", fromLast = 2)
        activity.click("Создать ящик")
        // The mailbox appears on the server only after a delay, so the test polls until it exists.
        waitUntil(activity) { runBlocking { admin.adminOverview("shop") }.getOrThrow().mailboxes.isNotEmpty() }
        val box = runBlocking { admin.adminOverview("shop") }.getOrThrow().mailboxes.filterIsInstance<TuBodyMailAdminMailbox>().single()
        // The new mailbox belongs to the owner and has a 500 MiB quota, which is 524,288,000
        // bytes.
        assertEquals(owner to 500L * 1024 * 1024, box.tubodyUserId to box.quotaBytes)
        assertTrue(activity.await(box.email))
        // The quota dialog is labelled with the address; each change shows in the mailbox's row once the area has loaded again.
        activity.type("shop")
        // Waits until the quota label shows exactly once before clicking it.
        waitUntil(activity) { activity.shownTexts().count { it.text == "Квота" } == 1 }
        activity.click("Квота")
        activity.type("750")
        activity.click(activity.getString(android.R.string.ok))
        // The row reads the 750 typed into the quota dialog.
        assertTrue(activity.await("0 B / 750.0 MB"))
        activity.click("Служебный")
        assertTrue(activity.await("Снять галочку"))
        activity.click("Заблокировать")
        assertTrue(activity.await("Разблокировать"))
        val changed = runBlocking { admin.adminOverview("shop") }.getOrThrow().mailboxes.filterIsInstance<TuBodyMailAdminMailbox>().single()
        // 750 MiB is 786,432,000 bytes, and both of the mailbox's flags are now set.
        assertEquals(Triple(750L * 1024 * 1024, true, true), Triple(changed.quotaBytes, changed.isOfficial, changed.suspended))

        // The service's switch is busy until the change is stored.
        activity.click("Доступ пользователей")
        activity.type(refused)
        activity.click("Запретить")
        // Waits until the "checkbox" toggle is enabled again, which marks the end of the change.
        activity.seek { texts -> texts.firstOrNull { it.text == "checkbox" && it.enabled } }
        // The stub now refuses mail for that user.
        assertFalse(MailAdminService.mailAllowed(refused))

        activity.click("Служебные адреса")
        activity.type("billing")
        activity.click("Добавить")
        waitUntil(activity) { activity.shownTexts().any { it.text.startsWith("billing@") } }
        activity.click("Готово")
        // Another account, trying to create the reserved name, gets an error with this exact
        // message.
        assertEquals("Адрес зарезервирован", runBlocking { DefaultTuBodyMailRepository(RuntimeEnvironment.getApplication(), signedInClient("u", store), store, dispatchers).createMailbox("billing") }.exceptionOrNull()?.message)

        // The delete label must show exactly once before it is clicked, and the deletion is then
        // confirmed with the remove action.
        waitUntil(activity) { activity.shownTexts().count { it.text == "Удалить" } == 1 }
        activity.click("Удалить")
        activity.click(activity.getString(R.string.action_remove))
        waitUntil(activity) { activity.shownTexts().none { it.text == box.email } }
        // The server lists no mailbox for "shop" any more.
        assertTrue(runBlocking { admin.adminOverview("shop") }.getOrThrow().mailboxes.isEmpty())
    }

    @Test
    fun `an operator inspects a user's mailbox with the right password and a reason, after a wrong password is refused`() {
        TestAndroidKeyStore.install()
        LocalServer.start()
        // The key store comes before the mailbox is created. The name ends with the nanoTime
        // modulo 100000, and the message delivered next is the one opened at the end.
        val email = runBlocking { DefaultTuBodyMailRepository(RuntimeEnvironment.getApplication(), signedInClient("box", store), store, dispatchers).createMailbox("seen${System.nanoTime() % 100000}") }.getOrThrow().email
        MailService.deliver(email, "bob@example.org", "Hello", "Hi there")
        val activity = openPanel()
        activity.click(activity.getString(R.string.screen_admin_section_mail))
        activity.type(email)
        waitUntil(activity) { activity.shownTexts().count { it.text == "Просмотреть почту" } == 1 }
        // Tries a wrong password first and then the right one; each time, the password goes into
        // the field before the last and the reason into the last field.
        for (password in listOf("wrong", "secret")) {
            activity.click("Просмотреть почту")
            activity.type(password, fromLast = 1)
            activity.type("Abuse report 42")
            activity.click("Подтвердить и открыть")
            // The refusal shows in the area's banner, and the prompt stays open.
            if (password == "wrong") assertTrue(activity.await("Invalid password"))
        }
        activity.click("Hello")
        // Opening the message shows its body.
        assertTrue(activity.await("Hi there"))
    }

    @Test
    fun `an account the admin API denies sees none of the panel, and back leaves through the node's action`() {
        var backs = 0
        // Built from positional values with access set to Denied; the overview carries 12 as a
        // count, so not finding "12" shows that the overview's numbers stay hidden. Each trailing
        // empty lambda is an event sink that ignores what it gets.
        val state = AdminPanelState(
            TuBodyAdminAccessState.Denied, AdminPanelSection.OVERVIEW, false, false, null, null, "24h",
            TuBodyAdminOverview(0L, 12, 5, 1, 2, 3, 0, "ok", 0),
            persistentListOf(), "", "all", null, persistentListOf(), null, null, null, null, persistentListOf(), null, persistentListOf(), "",
            AdminRewardsState(
                AdminRewardsTab.PROMOS, false, false, null, null, null, persistentListOf(), false, persistentListOf(), persistentListOf(), null, "",
                persistentListOf(), persistentListOf(), null, null, false,
            ) {},
            AdminVpnState(false, false, false, false, null, persistentListOf(), null) {},
            AdminMailState(false, false, null, null, "", null, null, AdminMailInspectState()) {},
        ) {}
        // A plain ComponentActivity, so only the screen's composable is shown, with no app
        // navigation.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).also { controllers += it }.setup().get()
        // clicks() maps each shown text to its click action; the back action increments backs.
        val texts = activity.show { AdminPanelScreen(state, { backs++ }) }.clicks()
        assertFalse(texts.containsKey(activity.getString(R.string.screen_admin_section_vpn)))
        // "12" comes only from the overview's counts, so its absence shows they are hidden.
        assertFalse(texts.containsKey("12"))
        texts.getValue(activity.getString(R.string.action_back))!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        // A single back click calls the node's action exactly once.
        assertEquals(1, backs)
    }
}
