/*
 * Robolectric tests that store a signed-in session, launch MainActivity on it, and drive the
 * Compose screens through their semantic texts, clicks and text setters: the first-run steps, the
 * home, rooms, invites, settings, push registration and recovery. Each test first calls
 * launchSignedIn, whose setUp callback seeds the account (rooms, invites, recovery) before the app
 * starts and which returns only once the root flow has left its splash. Because the app's work
 * runs on other threads, every step polls with waitUntil, which pumps the main looper and redraws
 * the window, and clickWhenShown builds on it. Each test destroys its controller, and tearDown
 * then drains the main looper.
 */
package io.element.android.x

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.bumble.appyx.core.children.ChildEntry
import com.bumble.appyx.core.node.ParentNode
import io.element.android.appnav.LoggedInFlowNode
import io.element.android.appnav.RootFlowNode
import io.element.android.appnav.room.RoomFlowNode
import io.element.android.features.ftue.impl.notifications.NotificationsOptInNode
import io.element.android.features.ftue.impl.sessionverification.choosemode.ChooseSelfVerificationModeNode
import io.element.android.features.home.impl.HomeFlowNode
import io.element.android.features.messages.impl.MessagesNode
import io.element.android.features.preferences.impl.PreferencesFlowNode
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.features.joinroom.impl.JoinRoomFlowNode
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.tests.TestAndroidKeyStore
import io.element.android.tests.clicks
import io.element.android.tests.idleMainLooperBounded
import io.element.android.tests.shownTexts
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import ua.tubody.messenger.R
import ua.tubody.messenger.stubs.LocalServer
import ua.tubody.messenger.stubs.PushersService
import java.io.ByteArrayOutputStream
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * Only initialized child entries count, so a child whose node is not built yet is left out until a
 * later poll.
 */
internal fun ParentNode<*>.childNodes() = children.value.values.mapNotNull { (it as? ChildEntry.Initialized)?.node }

/**
 * Depth-first, pre-order: each child comes before its own descendants, and nodes that are not
 * parents are leaves. Callers test for node types and also pass the list's toString as the
 * assertion message, so a failure prints the whole tree.
 */
internal fun ParentNode<*>.descendants(): List<Any> = childNodes().flatMap { listOf(it) + ((it as? ParentNode<*>)?.descendants() ?: emptyList()) }

/**
 * Runs the main looper and draws [activity]'s window until [done] (the app's work also runs on IO threads, slow on a
 * loaded machine), for at most about 30 s of real time. Under Robolectric's native graphics the window's content is
 * laid out again only when it is drawn.
 */
internal fun waitUntil(activity: MainActivity, done: () -> Boolean) {
    // The condition is checked at most 120 times, with 119 rounds of pumping between checks. Each
    // round sleeps 250 ms, so a timeout takes about 119 × 0.25 ≈ 30 s. On timeout it returns
    // without failing, so each caller asserts the condition again afterwards.
    var waits = 0
    // A condition that throws counts as false. For example, single() on a node tree that is not
    // built yet just means another round.
    while (!runCatching(done).getOrDefault(false) && ++waits < 120) {
        // Runs 1 s of the looper's clock per round, so delayed main-thread tasks such as
        // animations and debounces come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // A 1×1 bitmap is enough: the draw is needed for the layout it triggers, not for its
        // pixels.
        activity.window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        Thread.sleep(250)
    }
}

/** A red picture in [format], as a gallery gives one. */
internal fun redPicture(format: Bitmap.CompressFormat): ByteArray =
    ByteArrayOutputStream().also { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(format, 100, it) }.toByteArray()

/** Whether the red of such a picture (within a JPEG's loss) is drawn in the window: at the centre of [image], or anywhere. */
internal fun redDrawn(activity: MainActivity, image: SemanticsNode? = null): Boolean {
    // Draws the whole window at its full size, so the decor view must already be laid out.
    val view = activity.window.decorView
    val drawn = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    // With an image node, only the pixel at the centre of its window bounds is tested. Without
    // one, every pixel of the window is read.
    val pixels = image?.boundsInWindow?.center?.let { intArrayOf(drawn.getPixel(it.x.toInt(), it.y.toInt())) }
        ?: IntArray(drawn.width * drawn.height).also { drawn.getPixels(it, 0, drawn.width, 0, 0, drawn.width, drawn.height) }
    // The margins allow for JPEG loss. For example, (250, 4, 0) counts as red, while (240, 0, 0)
    // or (255, 12, 0) does not.
    return pixels.any { Color.red(it) > 245 && Color.green(it) < 10 && Color.blue(it) < 10 }
}

/** A push distributor app installed on a device without the vendor's services (the connector keeps its keys in the platform key store), the services replacement running. */
internal fun installPushDistributor() {
    // The local server and the test key store are started before the package is registered, so
    // both are in place before the app launches and registers.
    LocalServer.start()
    TestAndroidKeyStore.install()
    val distributor = ComponentName("org.example.distributor", "org.example.distributor.Register")
    shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
        // The package needs applicationInfo as well as its name for the package manager to report
        // it as installed.
        installPackage(PackageInfo().apply { packageName = distributor.packageName; applicationInfo = ApplicationInfo().apply { packageName = distributor.packageName } })
        // The receiver is exported and carries the REGISTER action. Broadcast queries for that
        // action from another package can then find it as a distributor.
        addReceiverIfNotPresent(distributor).exported = true
        addIntentFilterForReceiver(distributor, IntentFilter("org.unifiedpush.android.distributor.REGISTER"))
    }
}

/** Waits until a clickable [label] shows in [activity], then clicks it; if it never shows, fails naming what shows and the node tree. */
internal fun clickWhenShown(activity: MainActivity, label: String) {
    // clicks() maps each clickable label to its action, so one label maps to only one action even
    // if it shows twice.
    waitUntil(activity) { label in activity.shownTexts().clicks() }
    // The texts are read again after the wait, because the screen may have changed between the
    // last poll and now.
    val clicks = activity.shownTexts().clicks()
    // When the label never shows, the message lists the clickable labels that did show and the
    // activity's node tree.
    assertTrue("$label never showed; shown: ${clicks.keys}; nodes: ${activity.mainNode.descendants()}", label in clicks)
    clicks.getValue(label)!!.invoke()
}

/**
 * Native graphics are needed because waitUntil and redDrawn lay out and draw the real window.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SignedInLaunchTest {
    /**
     * Taken from the application instance, so the tests use the same session store as the launched
     * app.
     */
    private val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph

    /** A session stored for a new user (set up by [setUp]), then the app launched on it up to its logged-in flow. */
    private fun launchSignedIn(setUp: (RustMatrixClient) -> Unit): Pair<ActivityController<MainActivity>, RootFlowNode> {
        // Robolectric's default network has no internet capability; the network monitor wants it to let the sync run.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        // The capability is set on the active network before the activity is built, so the app's
        // network monitor sees internet from its first check.
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        // The client writes its session into the app's own DatabaseSessionStore, so the app
        // launched next restores it. setUp runs before launch, so what it creates already exists
        // when the app first syncs.
        setUp(signedInClient("start", appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore))
        // setup() drives the activity through create, start and resume in one call.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The migrations run off the main thread; the node tree shows once they have succeeded, then the session is restored.
        waitUntil(controller.get()) { (controller.get().mainNode.childNodes().single() as RootFlowNode).currentNavTarget != RootFlowNode.NavTarget.SplashScreen }
        // The main node is expected to have exactly one child, the root flow; single() fails
        // otherwise.
        val rootFlow = controller.get().mainNode.childNodes().single() as RootFlowNode
        // A root flow that leaves the splash for any target other than the logged-in flow fails
        // here, with the actual target in the message.
        assertTrue(rootFlow.currentNavTarget.toString(), rootFlow.currentNavTarget is RootFlowNode.NavTarget.LoggedInFlow)
        // Callers own the controller and must destroy it at the end of each test.
        return controller to rootFlow
    }

    /**
     * Runs after every test, including one that failed before destroying its controller.
     */
    @After
    fun tearDown() {
        // Compose's main-thread dispatcher outlives the test in this sandbox: its pending work runs before the looper is reset.
        idleMainLooperBounded()
    }

    @Test
    fun `with a stored session the app starts on the first-run step, then the home lists the session's rooms and opens settings`() {
        // The setUp callback creates the room "Lunch" for the new account before the app starts.
        val (controller, rootFlow) = launchSignedIn { client -> client.innerClient.createRoom(CreateRoomParameters(name = "Lunch")) }
        val activity = controller.get()

        // Android 13 and up: the first run asks for the notifications permission, never asked yet.
        waitUntil(activity) { rootFlow.descendants().any { it is NotificationsOptInNode } && activity.getString(R.string.action_not_now) in activity.shownTexts().clicks() }
        assertTrue(rootFlow.descendants().toString(), rootFlow.descendants().any { it is LoggedInFlowNode } && rootFlow.descendants().any { it is NotificationsOptInNode })
        activity.shownTexts().clicks().getValue(activity.getString(R.string.action_not_now))!!.invoke()

        // The room's name shows as a clickable entry once the home has synced its room list.
        waitUntil(activity) { "Lunch" in activity.shownTexts().clicks() }
        assertTrue(rootFlow.descendants().toString(), rootFlow.descendants().any { it is HomeFlowNode })
        assertTrue(activity.shownTexts().map { it.text }.toString(), "Lunch" in activity.shownTexts().clicks())
        // The process lifecycle (set up by androidx.startup's provider) sees the app in the foreground, as the sync needs.
        assertTrue(ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
        // An "Offline" text still showing means the app never saw a working connection.
        waitUntil(activity) { activity.shownTexts().none { it.text == "Offline" } }
        assertTrue(activity.shownTexts().map { it.text }.toString(), activity.shownTexts().none { it.text == "Offline" })

        // The home's settings tab; a settings screen opens as the settings flow over the home.
        activity.shownTexts().clicks().getValue("Settings")!!.invoke()
        // "Appearance" is a label on the settings screen, so finding it shows the settings tab has
        // opened.
        clickWhenShown(activity, "Appearance")
        waitUntil(activity) { rootFlow.descendants().any { it is PreferencesFlowNode } }
        assertTrue(rootFlow.descendants().toString(), rootFlow.descendants().any { it is PreferencesFlowNode })
        controller.destroy()
    }

    @Test
    fun `once the notifications permission was asked for, Continue again ends the first-run step`() {
        val (controller, rootFlow) = launchSignedIn { client -> client.innerClient.createRoom(CreateRoomParameters(name = "Lunch")) }
        val activity = controller.get()
        // The system's answer never comes (denied for good); the second press goes on to the home.
        clickWhenShown(activity, activity.getString(R.string.action_continue))
        // The second press ends the step, as no answer ever came.
        clickWhenShown(activity, activity.getString(R.string.action_continue))
        waitUntil(activity) { "Lunch" in activity.shownTexts().clicks() }
        // The opt-in node has left the tree, not merely been covered by the home.
        assertTrue(rootFlow.descendants().toString(), rootFlow.descendants().none { it is NotificationsOptInNode })
        controller.destroy()
    }

    @Test
    fun `a new account registers its pusher through the device's push distributor, with no manual step`() {
        // A distributor app on a device without the vendor's services; it answers the app's registration with an endpoint.
        installPushDistributor()
        val app = RuntimeEnvironment.getApplication()
        // lateinit is safe to read here because setUp sets it inside launchSignedIn, before any
        // later line runs.
        lateinit var userId: String
        val (controller, _) = launchSignedIn { userId = it.sessionId.value }
        // A lambda, so each call reads the broadcasts sent so far and takes the latest REGISTER
        // one.
        val register = { shadowOf(app).broadcastIntents.lastOrNull { it.action == "org.unifiedpush.android.distributor.REGISTER" } }
        waitUntil(controller.get()) { register() != null }
        // The reply is sent only to the app's package and copies the token from the REGISTER
        // intent, so the app can match the endpoint to its own registration.
        app.sendBroadcast(Intent("org.unifiedpush.android.connector.NEW_ENDPOINT").setPackage(app.packageName)
            .putExtra("token", register()!!.getStringExtra("token")).putExtra("endpoint", "https://homeserver.example/up/new"))
        // Polls the stub server until a pusher shows for this user; its pushkey must be exactly
        // the endpoint sent above.
        waitUntil(controller.get()) { PushersService.pushersOf(userId).isNotEmpty() }
        assertEquals("https://homeserver.example/up/new", PushersService.pushersOf(userId).single().getString("pushkey"))
        controller.destroy()
    }

    @Test
    fun `a room opened from the home shows its screen, where a text sent shows in the timeline, and its title opens its details, where leaving closes the room`() {
        val (controller, rootFlow) = launchSignedIn { client -> client.innerClient.createRoom(CreateRoomParameters(name = "Lunch")) }
        val activity = controller.get()
        // The notifications opt-in comes first, so it must be dismissed before the home shows.
        clickWhenShown(activity, activity.getString(R.string.action_not_now))
        clickWhenShown(activity, "Lunch")

        // An editable node, the message composer, shows once the room screen is up.
        waitUntil(activity) { activity.shownTexts().any { it.setText != null } }
        assertTrue(rootFlow.descendants().toString(), rootFlow.descendants().any { it is MessagesNode })
        activity.shownTexts().first { it.setText != null }.setText!!.invoke(AnnotatedString("Hi all"))
        // The last "Send" node is taken, since more than one node can carry that text.
        activity.shownTexts().last { it.text == "Send" }.onClick!!.invoke()
        // The same text on a node that is not editable is the timeline's copy, not the composer's.
        waitUntil(activity) { activity.shownTexts().any { it.text == "Hi all" && it.setText == null } }
        assertTrue(activity.shownTexts().map { it.text }.toString(), activity.shownTexts().any { it.text == "Hi all" && it.setText == null })

        // The room's name in the room screen's title is clickable and opens the room details.
        activity.shownTexts().clicks().getValue("Lunch")!!.invoke()
        clickWhenShown(activity, "Leave room")
        // The confirmation dialog's button; once left, the room flow closes.
        waitUntil(activity) { activity.shownTexts().count { it.text == "Leave room" } > 1 }
        // The last node with this text is the dialog's button; the earlier one is the details
        // entry pressed before.
        activity.shownTexts().last { it.text == "Leave room" }.onClick!!.invoke()
        waitUntil(activity) { rootFlow.descendants().none { it is RoomFlowNode } }
        assertTrue(rootFlow.descendants().toString(), rootFlow.descendants().none { it is RoomFlowNode })
        controller.destroy()
    }

    @Test
    fun `a room's details offer to add a topic, which the edit screen sets, and then show it`() {
        val (controller, rootFlow) = launchSignedIn { client -> client.innerClient.createRoom(CreateRoomParameters(name = "Lunch")) }
        val activity = controller.get()
        clickWhenShown(activity, activity.getString(R.string.action_not_now))
        clickWhenShown(activity, "Lunch")
        // Waits for the room screen and its clickable title, so the click below opens the details
        // and not the home entry.
        waitUntil(activity) { rootFlow.descendants().any { it is MessagesNode } && "Lunch" in activity.shownTexts().clicks() }
        activity.shownTexts().clicks().getValue("Lunch")!!.invoke()

        clickWhenShown(activity, activity.getString(R.string.screen_room_details_add_topic_title))
        // The edit screen shows two editable fields; the second one in shown order receives the
        // topic.
        waitUntil(activity) { activity.shownTexts().count { it.setText != null } == 2 }
        activity.shownTexts().filter { it.setText != null }[1].setText!!.invoke(AnnotatedString("Sandwiches at noon"))
        clickWhenShown(activity, activity.getString(R.string.action_save))
        waitUntil(activity) { activity.shownTexts().any { it.text == "Sandwiches at noon" && it.setText == null } }
        // Once the room has a topic, the offer to add one is gone.
        assertTrue(activity.shownTexts().map { it.text }.toString(), activity.getString(R.string.screen_room_details_add_topic_title) !in activity.shownTexts().map { it.text })
        controller.destroy()
    }

    @Test
    fun `an invite opened from the home shows the join screen, where accepting it opens the room`() {
        val (controller, rootFlow) = launchSignedIn { client ->
            val alice = signedInClient("alice", DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)))
            // The invite names the launched account's user id, so the room shows on its home as an
            // invite.
            alice.innerClient.createRoom(CreateRoomParameters(name = "Plans", invite = listOf(client.sessionId.value)))
        }
        val activity = controller.get()
        clickWhenShown(activity, activity.getString(R.string.action_not_now))
        clickWhenShown(activity, "Plans")

        val accept = activity.getString(R.string.action_accept)
        waitUntil(activity) { accept in activity.shownTexts().clicks() }
        assertTrue(rootFlow.descendants().toString(), rootFlow.descendants().any { it is JoinRoomFlowNode })
        activity.shownTexts().clicks().getValue(accept)!!.invoke()
        waitUntil(activity) { rootFlow.descendants().any { it is MessagesNode } }
        assertTrue(rootFlow.descendants().toString(), rootFlow.descendants().any { it is MessagesNode })
        controller.destroy()
    }

    @Test
    fun `an unverified session of an account with recovery set up starts on the session verification step, which the recovery key passes`() {
        lateinit var recoveryKey: String
        lateinit var client: RustMatrixClient
        // runBlocking is needed because setUp runs synchronously. The recovery key returned is
        // kept to enter on the verification screen.
        val (controller, rootFlow) = launchSignedIn { signedIn -> client = signedIn; recoveryKey = runBlocking { signedIn.encryptionService.enableRecovery().getOrThrow() } }
        val activity = controller.get()

        waitUntil(activity) { rootFlow.descendants().any { it is ChooseSelfVerificationModeNode } }
        assertTrue(rootFlow.descendants().toString(), rootFlow.descendants().any { it is ChooseSelfVerificationModeNode })
        clickWhenShown(activity, activity.getString(R.string.screen_session_verification_enter_recovery_key))
        waitUntil(activity) { activity.shownTexts().any { it.setText != null } }
        // The first editable node on the recovery screen receives the key.
        activity.shownTexts().first { it.setText != null }.setText!!(AnnotatedString(recoveryKey))
        clickWhenShown(activity, activity.getString(R.string.screen_recovery_key_confirm_submit))
        // Verified, the session goes on to its next first-run step.
        waitUntil(activity) { rootFlow.descendants().any { it is NotificationsOptInNode } }
        assertTrue(rootFlow.descendants().toString(), rootFlow.descendants().any { it is NotificationsOptInNode })
        // Checks the encryption state directly, not only that the screen moved on.
        assertTrue(runBlocking { client.encryptionService.isDeviceVerified() })
        controller.destroy()
    }

    @Test
    fun `the chat backup protects recovery with a passphrase, refusing a weak one`() {
        lateinit var client: RustMatrixClient
        val (controller, _) = launchSignedIn { client = it }
        val activity = controller.get()
        clickWhenShown(activity, activity.getString(R.string.action_not_now))
        clickWhenShown(activity, "Settings")
        clickWhenShown(activity, activity.getString(R.string.screen_preferences_privacy))
        clickWhenShown(activity, activity.getString(R.string.screen_preferences_secure_backup))
        clickWhenShown(activity, activity.getString(R.string.screen_recovery_passphrase_title))
        clickWhenShown(activity, activity.getString(R.string.screen_recovery_passphrase_mode_create))
        // Fills both editable fields, the passphrase and its confirmation, with the same text and
        // then submits.
        fun submit(passphrase: String) {
            waitUntil(activity) { activity.shownTexts().count { it.setText != null } == 2 }
            activity.shownTexts().filter { it.setText != null }.forEach { it.setText!!(AnnotatedString(passphrase)) }
            clickWhenShown(activity, activity.getString(R.string.screen_recovery_key_confirm_submit))
        }
        // This passphrase must be refused as weak, with the "weak" message shown.
        submit("12345678")
        val weak = activity.getString(R.string.screen_recovery_passphrase_weak)
        waitUntil(activity) { activity.shownTexts().any { it.text == weak } }
        assertTrue(activity.shownTexts().any { it.text == weak })
        // Dismisses the "weak" message so the form shows again for the second attempt.
        clickWhenShown(activity, activity.getString(R.string.action_ok))
        val strong = "Orchard lantern 47 quietly drifts north!"
        submit(strong)
        // Back on the chat backup settings, which show recovery set up; the passphrase unlocks it.
        waitUntil(activity) { activity.shownTexts().any { it.text == activity.getString(R.string.screen_chat_backup_recovery_enabled) } }
        // Recovery with the strong passphrase must succeed, which shows it was the one stored.
        assertTrue(runBlocking { client.encryptionService.recover(strong) }.isSuccess)
        controller.destroy()
    }

    @Test
    fun `a lost recovery key is left behind by resetting the identity with the account password, which verifies the session`() {
        lateinit var client: RustMatrixClient
        // Recovery is set up but its key is discarded, so the session starts unverified, with
        // nothing to enter.
        val (controller, rootFlow) = launchSignedIn { signedIn -> client = signedIn; runBlocking { signedIn.encryptionService.enableRecovery().getOrThrow() } }
        val activity = controller.get()
        // Opens the recovery-key path only to reach its link to resetting the identity.
        clickWhenShown(activity, activity.getString(R.string.screen_session_verification_enter_recovery_key))
        clickWhenShown(activity, activity.getString(R.string.screen_reset_identity_title))
        val confirm = activity.getString(R.string.screen_reset_identity_confirm)
        clickWhenShown(activity, confirm)
        // The confirmation dialog's button.
        waitUntil(activity) { activity.shownTexts().count { it.text == confirm } > 1 }
        activity.shownTexts().last { it.text == confirm }.onClick!!.invoke()
        waitUntil(activity) { activity.shownTexts().any { it.setText != null } }
        // The first editable node, the password field, receives "secret", which this test takes as
        // the account password.
        activity.shownTexts().first { it.setText != null }.setText!!(AnnotatedString("secret"))
        clickWhenShown(activity, activity.getString(R.string.screen_reset_identity_password_submit))
        waitUntil(activity) { rootFlow.descendants().any { it is NotificationsOptInNode } }
        assertTrue(rootFlow.descendants().toString(), rootFlow.descendants().any { it is NotificationsOptInNode })
        // A reset that succeeded leaves this device verified.
        assertTrue(runBlocking { client.encryptionService.isDeviceVerified() })
        controller.destroy()
    }
}
