/*
 * Drives MainActivity under Robolectric through a signed-in user's home profile tab and the
 * screens its entries open, checking both what the window shows and what reached the local stub
 * services. launchOnHome marks the network as online, starts the local server and signs in a
 * client on the app's own session store. It hands that client to the caller's setUp before the
 * activity exists, and returns the controller with the root flow once the first-run prompt is
 * dismissed. launchOnProfile adds the click on the profile tab. Tests act through shown texts and
 * their click or set-text actions, wait on conditions rather than fixed times, read server state
 * back through repositories built on the same store, destroy their controller, and leave tearDown
 * to idle the main looper.
 */
package io.element.android.x

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.text.AnnotatedString
import io.element.android.appnav.RootFlowNode
import io.element.android.features.preferences.impl.cabinet.CabinetNode
import io.element.android.features.preferences.impl.rewards.ProfileAppearanceNode
import io.element.android.features.preferences.impl.user.editprofile.EditUserProfileNode
import io.element.android.features.preferences.impl.user.profile.TuBodyProfileAnketaNode
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.room.RoomNotificationMode
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.rewards.DefaultTuBodyRewardsRepository
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.mediaviewer.impl.avatar.AvatarViewerNode
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.tubodymail.DefaultTuBodyMailRepository
import io.element.android.libraries.tubodyvpn.DefaultTuBodyVpnController
import io.element.android.libraries.tubodyvpn.DefaultTuBodyVpnRepository
import io.element.android.libraries.tubodyvpn.TuBodyVpnDevice
import io.element.android.libraries.tubodyvpn.TuBodyVpnUserUpdate
import io.element.android.tests.TestAndroidKeyStore
import io.element.android.tests.clicks
import io.element.android.tests.idleMainLooperBounded
import io.element.android.tests.shownTexts
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import ua.tubody.messenger.R
import ua.tubody.messenger.stubs.LocalServer
import ua.tubody.messenger.stubs.MailService
import ua.tubody.messenger.stubs.RewardsService

/**
 * The app launched on a stored session of a new user (set up by [setUp]; the local services running), past the first-run
 * step, on the home.
 */
internal fun launchOnHome(setUp: (RustMatrixClient) -> Unit = {}): Pair<ActivityController<MainActivity>, RootFlowNode> {
    // Before anything starts, the shadowed ConnectivityManager reports the active network with the
    // internet capability, so capability queries made from here on see a connected device.
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
    val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
    // The local services must be running before signedInClient below talks to them and before
    // setUp stores anything on them.
    LocalServer.start()
    val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph
    // The session is written to the app graph's DatabaseSessionStore, the store the launched app
    // reads its session from. setUp runs with the new client before the activity is built, so
    // whatever it puts on the server is already there when the app first loads.
    setUp(signedInClient("profile", appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore))
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity = controller.get()
    // singleOrNull gives null while mainNode has no child or several, so the wait goes on through
    // the launch until exactly one RootFlowNode is in place.
    waitUntil(activity) { activity.mainNode.childNodes().singleOrNull() is RootFlowNode }
    // The first-run step is passed by clicking its "not now" label. The single() cast after it
    // throws if the root has more than one child at that point.
    clickWhenShown(activity, activity.getString(R.string.action_not_now))
    return controller to activity.mainNode.childNodes().single() as RootFlowNode
}

/** The home's profile tab and the screens its entries open, as a signed-in user meets them from [MainActivity]. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileLaunchTest {
    /**
     * The Robolectric application's graph, whose providers give the same store and controller
     * instances the launched app uses, so tests can read and stop what the app wrote or started.
     */
    private val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph

    /**
     * The pair is destructured only to reach the activity for the tab click; the same pair is
     * returned, so callers still get the root flow.
     */
    private fun launchOnProfile(setUp: (RustMatrixClient) -> Unit = {}) = launchOnHome(setUp).also { (controller, _) -> clickWhenShown(controller.get(), "Profile") }

    /** Clicks [label] on the profile tab and waits for the screen [opened] finds, then goes back to the tab. */
    private fun openAndBack(activity: MainActivity, rootFlow: RootFlowNode, label: String, opened: (Any) -> Boolean) {
        // openAndBack needs to start on the profile tab, where label is shown, and leaves it there
        // for the next call.
        clickWhenShown(activity, label)
        // The search covers every descendant of the root flow, since the opened screen's node sits
        // below intermediate flow nodes.
        waitUntil(activity) { rootFlow.descendants().any(opened) }
        // On failure the message lists the descendants found, which shows which screen opened
        // instead.
        assertTrue(label + ": " + rootFlow.descendants(), rootFlow.descendants().any(opened))
        // Back goes through the activity's dispatcher, the same path as the system back button.
        activity.onBackPressedDispatcher.onBackPressed()
        // Both halves are needed: the opened node must be gone and label must again be among the
        // clickable texts, so the next click lands on the tab and not on a screen still closing.
        waitUntil(activity) { rootFlow.descendants().none(opened) && label in activity.shownTexts().clicks() }
    }

    /**
     * Every test destroys its own controller; this runs afterwards.
     */
    @After
    fun tearDown() {
        // Runs the main looper's pending work, within a bound, after each test, so work posted
        // while the activity was being destroyed does not carry into the next test.
        idleMainLooperBounded()
    }

    @Test
    fun `a photo chosen on the profile tab is drawn as the avatar's picture, and its entries open edit profile, profile appearance, the questionnaire, the cabinet, the avatar and the camera`() {
        // No setUp is given: this user has only what launchOnHome creates.
        val (controller, rootFlow) = launchOnProfile()
        val activity = controller.get()
        // The picture goes to the activity's cache directory, and its file Uri is what the gallery
        // answer below carries.
        val picture = File(activity.cacheDir, "red.png").apply { writeBytes(redPicture(Bitmap.CompressFormat.PNG)) }
        // The photo button's sheet repeats its label; the gallery answers with the picture, which is uploaded as JPEG.
        val choose = activity.getString(R.string.screen_profile_action_choose_photo)
        // The first click opens the photo sheet.
        clickWhenShown(activity, choose)
        // The count reaches 2 once the sheet is up, the button plus the sheet's entry; last picks
        // the sheet's, which comes later in the shown texts.
        waitUntil(activity) { activity.shownTexts().count { it.text == choose } == 2 }
        activity.shownTexts().last { it.text == choose }.onClick!!.invoke()
        // The gallery activity is started for a result; the test waits for it before answering,
        // since receiveResult needs the exact intent that was started.
        waitUntil(activity) { shadowOf(activity).peekNextStartedActivityForResult() != null }
        // RESULT_OK with the file Uri as data stands for the user picking the picture in the
        // gallery.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The picture, not only the initial, is drawn in the window (red, within the JPEG's loss).
        waitUntil(activity) { redDrawn(activity) }
        // Checked again after the wait, so a wait that ended without the red picture fails here.
        assertTrue(redDrawn(activity))

        // Each openAndBack ends back on the tab, so these five run in sequence, each from the same
        // starting screen.
        openAndBack(activity, rootFlow, activity.getString(R.string.screen_profile_action_edit)) { it is EditUserProfileNode }
        openAndBack(activity, rootFlow, activity.getString(R.string.screen_profile_action_appearance)) { it is ProfileAppearanceNode }
        openAndBack(activity, rootFlow, activity.getString(R.string.screen_profile_action_anketa)) { it is TuBodyProfileAnketaNode }
        openAndBack(activity, rootFlow, activity.getString(R.string.screen_profile_action_cabinet)) { it is CabinetNode }
        // The avatar entry is found by its accessibility label, not a visible text.
        openAndBack(activity, rootFlow, activity.getString(R.string.a11y_profile_open_avatar)) { it is AvatarViewerNode }

        // The photo button offers the avatar's sources; taking a photo asks for the camera first.
        clickWhenShown(activity, activity.getString(R.string.screen_profile_action_choose_photo))
        // Choosing the camera source is what leads to the permission request checked below.
        clickWhenShown(activity, activity.getString(R.string.screen_room_attachment_source_camera_photo))
        // The CAMERA permission is read from the last permission request the shadow activity
        // recorded.
        waitUntil(activity) { shadowOf(activity).lastRequestedPermission?.requestedPermissions?.contains(Manifest.permission.CAMERA) == true }
        assertTrue(shadowOf(activity).lastRequestedPermission?.requestedPermissions?.contains(Manifest.permission.CAMERA) == true)
        // Destroyed here; tearDown then idles the looper.
        controller.destroy()
    }

    @Test
    fun `a quick status saved on the profile tab is on the server, closes its editor and shows on the chip`() {
        // Captured from the setUp callback, so the test can read the profile back from the server
        // later.
        var client: RustMatrixClient? = null
        // The callback runs before launch; client is set by the time the activity exists.
        val (controller, _) = launchOnProfile { client = it }
        val activity = controller.get()

        // Opens the status editor from the profile tab's add-status action.
        clickWhenShown(activity, activity.getString(R.string.screen_profile_status_add))
        // The editor is known to be open once its status-text label shows.
        val field = activity.getString(R.string.screen_edit_profile_status_text)
        // Waits for the label before any field is filled, so the index below counts the editor's
        // fields.
        waitUntil(activity) { activity.shownTexts().any { it.text == field } }
        // Index 1 is the second text with a set-text action in shown order; it holds only while
        // the editor's fields keep that order.
        activity.shownTexts().filter { it.setText != null }[1].setText!!.invoke(AnnotatedString("Busy"))
        // Saving sends the status to the server.
        clickWhenShown(activity, activity.getString(R.string.setting_user_status_save_action))

        // No set-text action left means the editor has closed; "Busy" showing means the chip took
        // the new status.
        waitUntil(activity) { activity.shownTexts().none { it.setText != null } && activity.shownTexts().any { it.text == "Busy" } }
        assertTrue(activity.shownTexts().map { it.text }.toString(), activity.shownTexts().none { it.setText != null } && activity.shownTexts().any { it.text == "Busy" })
        // The status is read from the server through the same client, not from the screen.
        assertEquals("Busy", runBlocking { client!!.getTuBodyOwnProfile() }.publicProfile.status?.text)
        controller.destroy()
    }

    /**
     * Walks the whole VPN path: the cabinet's status, connecting and disconnecting from the VPN
     * screen, then revoking the device as admin.
     */
    @Test
    fun `the cabinet shows the VPN's state, and its VPN screen connects with a handshake and traffic, disconnects, and a revoked device is refused its handshakes`() {
        // Installed before any VPN repository or the app's VPN code is built.
        TestAndroidKeyStore.install()
        val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
        // The admin session lives in its own in-memory SQLite database (create with null), kept
        // apart from the app's session store.
        val adminStore = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
        // An admin-side repository used to enable the user and later revoke their device on the
        // server.
        val admin = DefaultTuBodyVpnRepository(signedInClient("admin", adminStore, true), adminStore, dispatchers, RuntimeEnvironment.getApplication())
        // Filled in by setUp with the signed-in user's id, used again for the revocation.
        var userId = ""
        val (controller, _) = launchOnProfile { client ->
            userId = client.sessionId.value
            // The user is enabled for the VPN before launch; getOrThrow fails the test if the
            // server refuses.
            runBlocking { admin.adminUpdateUser(userId, TuBodyVpnUserUpdate(enabled = true)).getOrThrow() }
        }
        val activity = controller.get()
        // Exact match on a shown text.
        fun shows(text: String) = activity.shownTexts().any { it.text == text }
        val off = activity.getString(R.string.screen_vpn_status_off)
        val power = activity.getString(R.string.screen_vpn_a11y_power)
        // Waits until a power button is enabled, then clicks the first text carrying that label;
        // pressing it toggles between connecting and disconnecting.
        fun pressPower() {
            waitUntil(activity) { activity.shownTexts().any { it.text == power && it.enabled } }
            activity.shownTexts().first { it.text == power }.onClick!!.invoke()
        }

        clickWhenShown(activity, activity.getString(R.string.screen_profile_action_cabinet))
        // Before any connection the cabinet shows the VPN as off.
        waitUntil(activity) { shows(off) }
        assertTrue(activity.shownTexts().map { it.text }.toString(), shows(off))
        // From the cabinet the VPN entry opens the VPN screen with the power button.
        clickWhenShown(activity, activity.getString(R.string.screen_cabinet_vpn_title))
        pressPower()
        // A connection counts as made only once both the connected status and the traffic counter
        // show.
        waitUntil(activity) { shows(activity.getString(R.string.screen_vpn_status_connected)) && shows(activity.getString(R.string.screen_vpn_traffic_used)) }
        assertTrue(activity.shownTexts().map { it.text }.toString(), shows(activity.getString(R.string.screen_vpn_traffic_used)))
        pressPower()
        waitUntil(activity) { shows(off) }
        assertTrue(shows(off))

        // Connects once more, so there is a live device to revoke.
        pressPower()
        waitUntil(activity) { shows(activity.getString(R.string.screen_vpn_status_connected)) }
        // A revoked device's tunnel is refused its handshakes: it is reconnecting (with no network under Robolectric).
        runBlocking { admin.adminRevokeDevice((admin.adminUser(userId).getOrThrow().devices.single() as TuBodyVpnDevice).id).getOrThrow() }
        // The status that shows after revocation is the no-internet one, so that string is the
        // expected reconnecting state.
        val reconnecting = activity.getString(R.string.screen_vpn_status_no_internet)
        waitUntil(activity) { shows(reconnecting) }
        activity.onBackPressedDispatcher.onBackPressed()
        // After leaving the VPN screen, the cabinet must show the same reconnecting state next to
        // its VPN entry.
        waitUntil(activity) { shows(reconnecting) && shows(activity.getString(R.string.screen_cabinet_vpn_title)) }
        assertTrue(activity.shownTexts().map { it.text }.toString(), shows(reconnecting))
        // The tunnel wanted up would be watched every second after the test.
        (appGraph.defaultTuBodyVpnControllerProvider.invoke() as DefaultTuBodyVpnController).stop()
        controller.destroy()
    }

    @Test
    fun `profile appearance lists an exclusive frame owned from a promo code, whose tile selects it, and Apply saves it`() {
        // Captured so the saved appearance can be read back from the server after Apply.
        var client: RustMatrixClient? = null
        val (controller, _) = launchOnProfile {
            client = it
            // The server gets an exclusive frame item before launch.
            RewardsService.putItem("frame.gold", exclusive = true, title = "Gold frame", style = "gold")
            // A promo code granting that frame is created on the rewards stub.
            val code = RewardsService.createPromo("Gold", listOf("frame.gold"))
            // Redeemed before launch, so the user already owns the frame when the appearance
            // screen loads.
            runBlocking { rewards(it).redeem(code).getOrThrow() }
        }
        val activity = controller.get()
        // Opens profile appearance from the profile tab.
        clickWhenShown(activity, activity.getString(R.string.screen_profile_action_appearance))
        waitUntil(activity) { activity.shownTexts().any { it.text == "Gold frame" } }
        val apply = activity.getString(R.string.screen_profile_appearance_apply)
        // Before anything is picked, there is no enabled, clickable Apply.
        assertTrue(activity.shownTexts().none { it.text == apply && it.onClick != null && it.enabled })

        // The tile's box (its exclusive mark) above the title takes the click.
        val shown = activity.shownTexts()
        // The exclusive badge text that marks the tile's box.
        val exclusive = activity.getString(R.string.screen_profile_appearance_exclusive_badge)
        // Takes the shown texts before the title and the last badge among them, the one nearest
        // above "Gold frame"; this relies on shown texts being in screen order.
        shown.subList(0, shown.indexOfFirst { it.text == "Gold frame" }).last { it.text == exclusive }.onClick!!.invoke()
        // Picking the tile is what enables Apply.
        waitUntil(activity) { activity.shownTexts().any { it.text == apply && it.enabled } }
        activity.shownTexts().first { it.text == apply }.onClick!!.invoke()
        // Polls the server's stored appearance; getOrNull lets a failed or missing load count as
        // not yet saved.
        waitUntil(activity) { runBlocking { rewards(client!!).loadAppearance() }.getOrNull()?.selection?.frameItemId == "frame.gold" }
        // getOrThrow here turns a failed load into a test failure with its cause.
        assertEquals("frame.gold", runBlocking { rewards(client!!).loadAppearance() }.getOrThrow().selection.frameItemId)
        controller.destroy()
    }

    /**
     * A rewards repository on the app's own session store, so reads and redemptions go through the
     * same stored session the app uses.
     */
    private fun rewards(client: RustMatrixClient) = (appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore).let { store ->
        DefaultTuBodyRewardsRepository(client, store, CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))
    }

    @Test
    fun `the cabinet shows the mailbox's unread mail, whose screen shows an HTML message sanitized, its images once allowed, and blocks its sender`() {
        // Installed before the mail repository is built.
        TestAndroidKeyStore.install()
        var email = ""
        val (controller, _) = launchOnProfile { client ->
            val store = appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore
            val mail = DefaultTuBodyMailRepository(RuntimeEnvironment.getApplication(), client, store, CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))
            // The nanoTime suffix is taken modulo 100000, giving 0 to 99999, so a run ending in
            // 12345 asks for "erin12345", making a clash with an earlier mailbox unlikely.
            email = runBlocking { mail.createMailbox("erin${System.nanoTime() % 100000}").getOrThrow().email }
            // The HTML carries a script and a remote image, the two things the viewer must hold
            // back.
            MailService.deliver(email, "news@example.org", "Newsletter", "Hello reader", "<p>Hello reader</p><script>alert(1)</script><img src=\"https://img.example/x.png\">")
        }
        val activity = controller.get()
        fun shows(text: String) = activity.shownTexts().any { it.text == text }
        // Walks the view tree one level at a time from the decor view; a level with no children
        // yields null through takeIf, which ends the sequence. singleOrNull gives null when there
        // is no WebView or more than one.
        fun webView() = generateSequence(listOf<View>(activity.window.decorView)) { views ->
            views.flatMap { (it as? ViewGroup)?.let { group -> (0 until group.childCount).map(group::getChildAt) }.orEmpty() }.takeIf { it.isNotEmpty() }
        }.flatten().filterIsInstance<WebView>().singleOrNull()
        // The HTML last loaded into the WebView through loadDataWithBaseURL, or empty while none
        // is shown.
        fun shownHtml() = webView()?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }.orEmpty()

        clickWhenShown(activity, activity.getString(R.string.screen_profile_action_cabinet))
        // The cabinet lists the new mailbox by its address.
        waitUntil(activity) { shows(email) }
        val cabinet = activity.shownTexts()
        // The text right after the address in the shown order is its unread count, "1" for the one
        // delivered message.
        assertEquals("1", cabinet[cabinet.indexOfFirst { it.text == email } + 1].text)
        // Opens the mailbox, then the message by its subject.
        clickWhenShown(activity, email)
        clickWhenShown(activity, "Newsletter")
        // Waits until the body has been loaded into the WebView.
        waitUntil(activity) { "Hello reader" in shownHtml() }
        // The script and the remote image's host are missing from the loaded HTML, and network
        // images are blocked in the WebView's settings.
        assertTrue(shownHtml(), "<script" !in shownHtml() && "img.example" !in shownHtml() && webView()!!.settings.blockNetworkImage)

        // The button that allows the message's images.
        clickWhenShown(activity, "Показать изображения")
        waitUntil(activity) { "img.example" in shownHtml() }
        // Once allowed, the image's host is in the HTML and network images are unblocked, while
        // the script stays removed.
        assertTrue(shownHtml(), "<script" !in shownHtml() && !webView()!!.settings.blockNetworkImage)

        // Blocks the sender from the message screen.
        clickWhenShown(activity, "Заблокировать отправителя")
        // Waits for the confirmation naming the blocked sender.
        waitUntil(activity) { shows("Отправитель news@example.org заблокирован") }
        // The blocked sender's message is no longer listed.
        assertTrue(activity.shownTexts().map { it.text }.toString(), !shows("Newsletter"))
        controller.destroy()
    }

    @Test
    fun `a device renamed in the settings closes the rename dialog and shows its new name`() {
        // Device rename goes through the app settings' active-devices screen.
        val (controller, _) = launchOnProfile()
        val activity = controller.get()
        clickWhenShown(activity, "Settings")
        clickWhenShown(activity, activity.getString(R.string.screen_active_devices_title))
        // Opens the rename dialog for the listed device.
        clickWhenShown(activity, activity.getString(R.string.action_rename))
        val hint = activity.getString(R.string.screen_active_devices_rename_hint)
        // The dialog's hint showing means its field is ready.
        waitUntil(activity) { activity.shownTexts().any { it.text == hint } }
        // The last editable text is the dialog's field, since the dialog's texts come after the
        // screen's.
        activity.shownTexts().last { it.setText != null }.setText!!.invoke(AnnotatedString("Work phone"))
        // Last Save, for the same reason: the dialog's button.
        activity.shownTexts().last { it.text == activity.getString(R.string.action_save) }.onClick!!.invoke()

        // The hint gone means the dialog closed, and the new name must be listed.
        waitUntil(activity) { activity.shownTexts().none { it.text == hint } && activity.shownTexts().any { it.text == "Work phone" } }
        assertTrue(activity.shownTexts().map { it.text }.toString(), activity.shownTexts().none { it.text == hint } && activity.shownTexts().any { it.text == "Work phone" })
        controller.destroy()
    }

    @Test
    fun `the group chats' default mode is set to all messages in its editor, which lists a muted room with its mode`() {
        // A muted room "Lunch" is created on the server before launch, so the group-chats editor
        // has a room with its own mode to list.
        val (controller, _) = launchOnProfile { client ->
            val lunch = RoomId(client.innerClient.createRoom(CreateRoomParameters(name = "Lunch")))
            // getOrThrow fails the test if muting is refused.
            runBlocking { client.notificationSettingsService.setRoomNotificationMode(lunch, RoomNotificationMode.MUTE).getOrThrow() }
        }
        val activity = controller.get()
        clickWhenShown(activity, "Settings")
        clickWhenShown(activity, activity.getString(R.string.screen_preferences_notifications))
        val mentions = activity.getString(R.string.screen_notification_settings_edit_mode_mentions_and_keywords)
        // The notification settings show group chats on mentions and keywords before any change.
        waitUntil(activity) { mentions in activity.shownTexts().map { it.text } }
        // Opens the group chats' mode editor.
        clickWhenShown(activity, activity.getString(R.string.screen_notification_settings_group_chats))
        val custom = activity.getString(R.string.screen_notification_settings_edit_custom_settings_section_title)
        // The editor's custom section lists "Lunch" with the muted mode.
        waitUntil(activity) { activity.shownTexts().map { it.text }.containsAll(listOf(custom, "Lunch", activity.getString(R.string.common_mute))) }
        assertTrue(activity.shownTexts().map { it.text }.toString(), activity.shownTexts().any { it.text == "Lunch" })
        val allMessages = activity.getString(R.string.screen_notification_settings_edit_mode_all_messages)
        // Picks all messages as the group chats' default.
        clickWhenShown(activity, allMessages)
        activity.onBackPressedDispatcher.onBackPressed()

        // Back on the notification settings, group chats (like direct chats) now notify all messages.
        val groupChats = activity.getString(R.string.screen_notification_settings_group_chats)
        // Back on the settings, mentions-and-keywords is gone from the shown texts.
        waitUntil(activity) { activity.shownTexts().map { it.text }.let { groupChats in it && mentions !in it } }
        // 2 counts the all-messages label twice, once for direct chats and once for group chats.
        assertEquals(activity.shownTexts().map { it.text }.toString(), 2, activity.shownTexts().count { it.text == allMessages })
        controller.destroy()
    }
}
