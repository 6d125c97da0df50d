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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import ua.tubody.messenger.stubs.LocalServer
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
        val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
        val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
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

    @Test
    fun `the mail section reserves the name typed in its reserved names dialog, and the mail API lists it`() {
        LocalServer.start()
        val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
        val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
        val admin = DefaultTuBodyMailRepository(RuntimeEnvironment.getApplication(), signedInClient("admin", store, true), store, dispatchers)
        val overview = runBlocking { admin.adminOverview("") }.getOrThrow()
        val mutating = mutableStateOf(false)
        val sink = AdminMailEventSink(
            CoroutineScope(Dispatchers.IO), mutableIntStateOf(0), mutableStateOf(null), mutableStateOf(null), mutableStateOf(""),
            TuBodyJmapClient(null as Any?, admin), mutating, mutableStateOf(overview), mutableStateOf(null), mutableStateOf(AdminMailInspectState()),
        )
        val mail = AdminMailState(false, false, null, null, "", overview, null, AdminMailInspectState(), sink)
        val (activity, texts) = show {
            AdminPanelBody(state(TuBodyAdminAccessState.Authorized("@root:chat.example", "owner", true), AdminPanelSection.MAIL, mail = mail))
        }
        texts.getValue("Служебные адреса")!!.invoke()
        collect(activity.shownTexts())
        fields.getValue("")(AnnotatedString("billing"))
        collect(activity.shownTexts()).getValue("Добавить")!!.invoke()
        while (mutating.value) Thread.sleep(10)
        val reserved = runBlocking { admin.adminOverview("") }.getOrThrow().reservedNames.filterIsInstance<TuBodyMailReservedName>()
        assertTrue(reserved.any { it.name == "billing" && !it.isBuiltin })
    }
}
