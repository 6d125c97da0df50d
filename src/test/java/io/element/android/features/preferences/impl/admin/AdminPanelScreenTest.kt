package io.element.android.features.preferences.impl.admin

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.tubodyvpn.DefaultTuBodyVpnRepository
import io.element.android.features.preferences.impl.admin.mail.AdminMailEventSink
import io.element.android.libraries.tubodymail.DefaultTuBodyMailRepository
import io.element.android.libraries.tubodymail.TuBodyJmapClient
import io.element.android.libraries.tubodymail.TuBodyMailReservedName
import io.element.android.libraries.tubodymail.TuBodyMailAdminMailbox
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import ua.tubody.messenger.stubs.LocalServer
import ua.tubody.messenger.stubs.MailService
import io.element.android.tests.TestAndroidKeyStore
import org.junit.Assert.assertNull
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import io.element.android.features.preferences.impl.admin.mail.AdminMailInspectState
import io.element.android.features.preferences.impl.admin.mail.AdminMailState
import io.element.android.features.preferences.impl.admin.rewards.AdminRewardsEvent
import io.element.android.features.preferences.impl.admin.rewards.AdminRewardsState
import io.element.android.features.preferences.impl.admin.rewards.AdminRewardsTab
import io.element.android.features.preferences.impl.admin.vpn.AdminVpnEvent
import io.element.android.features.preferences.impl.admin.vpn.AdminVpnEventSink
import io.element.android.features.preferences.impl.admin.vpn.AdminVpnState
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAccessState
import io.element.android.libraries.matrix.api.admin.TuBodyAdminOverview
import io.element.android.libraries.matrix.api.rewards.TuBodyCreatedPromo
import kotlinx.collections.immutable.persistentListOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import ua.tubody.messenger.R
import io.element.android.tests.ShownText
import io.element.android.tests.show
import io.element.android.tests.shownTexts
import io.element.android.tests.clicks

@RunWith(RobolectricTestRunner::class)
class AdminPanelScreenTest {
    private val events = mutableListOf<AdminPanelEvent>()

    private val rewardsEvents = mutableListOf<AdminRewardsEvent>()
    private val vpnEvents = mutableListOf<AdminVpnEvent>()
    private val fields = mutableMapOf<String, (AnnotatedString) -> Boolean>()

    private fun state(
        access: TuBodyAdminAccessState,
        section: AdminPanelSection,
        created: TuBodyCreatedPromo? = null,
        vpnSink: (AdminVpnEvent) -> Unit = { vpnEvents += it },
        mail: AdminMailState = AdminMailState(false, false, null, null, "", null, null, AdminMailInspectState(), {}),
    ) = AdminPanelState(
        access, section, false, false, null, null, "24h",
        TuBodyAdminOverview(0L, 12, 5, 1, 2, 3, 0, "ok", 0),
        persistentListOf(), "", "all", null, persistentListOf(), null, null, null, null, persistentListOf(), null, persistentListOf(), "",
        AdminRewardsState(
            AdminRewardsTab.PROMOS, false, false, null, null, null, persistentListOf(), false, persistentListOf(), persistentListOf(), null, "",
            persistentListOf(), persistentListOf(), created, null, false,
        ) { rewardsEvents += it },
        AdminVpnState(false, false, false, false, null, persistentListOf(), null, vpnSink),
        mail,
    ) { events += it }

    private val activities = mutableListOf<ActivityController<ComponentActivity>>()

    /** Closes the dialogs and activities a test showed, so that no composition outlives it. */
    @After
    fun tearDown() {
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        activities.forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Shows [content] and returns the click action of each text (and icon description) on it. */
    private fun show(content: @Composable () -> Unit): Pair<ComponentActivity, Map<String, (() -> Boolean)?>> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).also { activities += it }.setup().get()
        return activity to collect(activity.show(content))
    }

    private fun collect(shown: List<ShownText>): Map<String, (() -> Boolean)?> {
        shown.forEach { field -> field.setText?.let { fields[field.text] = it } }
        return shown.clicks()
    }

    @Test
    fun `an account the admin API denies sees none of the panel, and back leaves through the node's action`() {
        var backs = 0
        val (activity, texts) = show { AdminPanelScreen(state(TuBodyAdminAccessState.Denied, AdminPanelSection.OVERVIEW), { backs++ }) }
        assertFalse(texts.containsKey(activity.getString(R.string.screen_admin_section_vpn)))
        assertFalse(texts.containsKey("12"))
        texts.getValue(activity.getString(R.string.action_back))!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, backs)
    }

    @Test
    fun `the rewards section of the panel switches the rewards area's tab`() {
        val (activity, texts) = show {
            AdminPanelBody(state(TuBodyAdminAccessState.Authorized("@root:chat.example", "owner", true), AdminPanelSection.REWARDS))
        }
        assertTrue(texts.containsKey(activity.getString(R.string.screen_admin_rewards_create)))
        texts.getValue(activity.getString(R.string.screen_admin_rewards_tab_catalog))!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<AdminRewardsEvent>(AdminRewardsEvent.SelectTab(AdminRewardsTab.CATALOG)), rewardsEvents)
        assertTrue(events.isEmpty())
    }

    @Test
    fun `the VPN section grants access to the user id typed in its dialog, and the VPN API records it`() {
        LocalServer.start()
        val admin = DefaultTuBodyVpnRepository(signedInClient("admin", store, true), store, dispatchers, RuntimeEnvironment.getApplication())
        val userId = signedInClient("user", store).sessionId.value
        val mutating = mutableStateOf(false)
        val sink = AdminVpnEventSink(
            mutableIntStateOf(0), admin, CoroutineScope(Dispatchers.IO), mutating, mutableStateOf(false), mutableStateOf(false), mutableStateOf(null), mutableStateOf(null),
        )
        val (activity, texts) = show {
            AdminPanelBody(state(TuBodyAdminAccessState.Authorized("@root:chat.example", "owner", true), AdminPanelSection.VPN, vpnSink = sink))
        }
        texts.getValue(activity.getString(R.string.screen_admin_vpn_grant))!!.invoke()
        collect(activity.shownTexts())
        fields.getValue("")(AnnotatedString(userId))
        collect(activity.shownTexts()).getValue(activity.getString(R.string.screen_admin_vpn_grant))!!.invoke()
        while (mutating.value) Thread.sleep(10)
        assertTrue(runBlocking { admin.adminUsers() }.getOrThrow().single { it.userId == userId }.enabled)
    }

    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
    private val mutating = mutableStateOf(false)

    /** The panel's mail section over the mail stand-in, as [admin] (an operator) sees it, its mailboxes found by [query]. */
    private fun showMail(admin: DefaultTuBodyMailRepository, query: String = ""): Pair<ComponentActivity, Map<String, (() -> Boolean)?>> {
        val overview = runBlocking { admin.adminOverview(query) }.getOrThrow()
        val sink = AdminMailEventSink(
            CoroutineScope(Dispatchers.IO), mutableIntStateOf(0), mutableStateOf(null), mutableStateOf(null), mutableStateOf(""),
            TuBodyJmapClient(null as Any?, admin), mutating, mutableStateOf(overview), mutableStateOf(null), mutableStateOf(AdminMailInspectState()),
        )
        val mail = AdminMailState(false, false, null, null, "", overview, null, AdminMailInspectState(), sink)
        return show { AdminPanelBody(state(TuBodyAdminAccessState.Authorized("@root:chat.example", "owner", true), AdminPanelSection.MAIL, mail = mail)) }
    }

    private fun mailRepository(name: String, admin: Boolean = false) =
        DefaultTuBodyMailRepository(RuntimeEnvironment.getApplication(), signedInClient(name, store, admin), store, dispatchers)

    @Test
    fun `the mail section reserves the name typed in its reserved names dialog, and the mail API lists it and refuses it to a user`() {
        LocalServer.start()
        val admin = mailRepository("admin", true)
        val (activity, texts) = showMail(admin)
        texts.getValue("Служебные адреса")!!.invoke()
        collect(activity.shownTexts())
        fields.getValue("")(AnnotatedString("billing"))
        collect(activity.shownTexts()).getValue("Добавить")!!.invoke()
        while (mutating.value) Thread.sleep(10)
        val reserved = runBlocking { admin.adminOverview("") }.getOrThrow().reservedNames.filterIsInstance<TuBodyMailReservedName>()
        assertTrue(reserved.any { it.name == "billing" && !it.isBuiltin })
        assertEquals("Адрес зарезервирован", runBlocking { mailRepository("mailuser").createMailbox("billing") }.exceptionOrNull()?.message)
    }

    @Test
    fun `the mail section creates a mailbox for the account and address typed in its dialog`() {
        LocalServer.start()
        val admin = mailRepository("admin", true)
        val owner = signedInClient("boxowner", store).sessionId.value
        val (activity, texts) = showMail(admin)
        texts.getValue("Создать ящик")!!.invoke()
        collect(activity.shownTexts())
        fields.getValue("")(AnnotatedString("shop"))
        collect(activity.shownTexts())
        fields.getValue("")(AnnotatedString(owner))
        collect(activity.shownTexts()).getValue("Создать ящик")!!.invoke()
        while (mutating.value) Thread.sleep(10)
        val box = runBlocking { admin.adminOverview("shop") }.getOrThrow().mailboxes.filterIsInstance<TuBodyMailAdminMailbox>().single()
        assertEquals(owner to 500L * 1024 * 1024, box.tubodyUserId to box.quotaBytes)
    }

    @Test
    fun `a mailbox deleted from the mail section, once confirmed, is gone from the mail API`() {
        LocalServer.start()
        val admin = mailRepository("admin", true)
        val email = runBlocking { admin.adminCreateMailbox(signedInClient("boxowner", store).sessionId.value, "gone", null, false, null) }.getOrThrow().email
        val (activity, texts) = showMail(admin, email)
        texts.getValue("Удалить")!!.invoke()
        collect(activity.shownTexts()).getValue(activity.getString(R.string.action_remove))!!.invoke()
        while (mutating.value) Thread.sleep(10)
        assertTrue(runBlocking { admin.adminOverview("") }.getOrThrow().mailboxes.filterIsInstance<TuBodyMailAdminMailbox>().none { it.email == email })
    }

    private val inspectPrompt = mutableStateOf<String?>(null)
    private val inspect = mutableStateOf(AdminMailInspectState())
    private val mailError = mutableStateOf<String?>(null)

    /** The mail section for the user mailbox [email], its prompt, inspection and error following [admin]'s sink. */
    private fun showInspect(admin: DefaultTuBodyMailRepository, email: String): Pair<ComponentActivity, Map<String, (() -> Boolean)?>> {
        val overview = runBlocking { admin.adminOverview(email) }.getOrThrow()
        val sink = AdminMailEventSink(
            CoroutineScope(Dispatchers.IO), mutableIntStateOf(0), mailError, mutableStateOf(null), mutableStateOf(""),
            TuBodyJmapClient(null as Any?, admin), mutating, mutableStateOf(overview), inspectPrompt, inspect,
        )
        return show {
            val mail = AdminMailState(false, mutating.value, mailError.value, null, "", overview, inspectPrompt.value, inspect.value, sink)
            AdminPanelBody(state(TuBodyAdminAccessState.Authorized("@root:chat.example", "owner", true), AdminPanelSection.MAIL, mail = mail))
        }
    }

    /** Asks to view the mailbox and confirms the prompt with [password] and a reason. */
    private fun confirmInspect(activity: ComponentActivity, texts: Map<String, (() -> Boolean)?>, password: String) {
        texts.getValue("Просмотреть почту")!!.invoke()
        collect(activity.shownTexts())
        fields.getValue("")(AnnotatedString("Abuse report 42"))
        collect(activity.shownTexts())
        fields.getValue("")(AnnotatedString(password))
        collect(activity.shownTexts()).getValue("Подтвердить и открыть")!!.invoke()
    }

    /** What the activity shows once it shows [text] (within ten seconds). */
    private fun awaitShown(activity: ComponentActivity, text: String): Map<String, (() -> Boolean)?> {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            val shown = collect(activity.shownTexts())
            if (shown.containsKey(text) || System.currentTimeMillis() > deadline) return shown
            Thread.sleep(20)
        }
    }

    private fun userMailbox(): String {
        TestAndroidKeyStore.install()
        return runBlocking { mailRepository("boxowner").createMailbox("seen${System.nanoTime() % 100000}") }.getOrThrow().email
    }

    @Test
    fun `an operator inspects a mailbox from the mail section with password and reason, then opens a folder and a message`() {
        LocalServer.start()
        val admin = mailRepository("admin", true)
        val email = userMailbox()
        MailService.deliver(email, "bob@example.org", "Hello", "Hi there")
        val (activity, texts) = showInspect(admin, email)
        confirmInspect(activity, texts, "secret")
        awaitShown(activity, "Hello").getValue("Отправленные (0)")!!.invoke()
        awaitShown(activity, "В папке «Отправленные» нет писем").getValue("Входящие (1)")!!.invoke()
        awaitShown(activity, "Hello").getValue("Hello")!!.invoke()
        assertTrue(awaitShown(activity, "Hi there").containsKey("Hi there"))
        assertEquals(email, inspect.value.session?.targetEmail)
    }

    @Test
    fun `a wrong password opens no inspection, and the mail section shows the refusal`() {
        LocalServer.start()
        val admin = mailRepository("admin", true)
        val (activity, texts) = showInspect(admin, userMailbox())
        confirmInspect(activity, texts, "wrong")
        assertTrue(awaitShown(activity, "Invalid password").containsKey("Invalid password"))
        assertNull(inspect.value.session)
    }
}
