/*
 * Drives the app under Robolectric through verifying this session from another device of the same
 * user. The test gives the network an internet capability, stores a signed-in session, starts
 * MainActivity and waits for the home. A second client then logs in as the same user, and its
 * verification delegate records events into `events` and the emoji data into `otherData`. The test
 * alternates between the app's screens and calls on the other controller: it requests, accepts
 * through the app, starts SAS only after "accepted", and approves only after the app's match. It
 * ends by checking the homeserver's list of verified devices.
 */
package io.element.android.appnav

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Parcel
import io.element.android.appnav.verification.OtherSessionIncomingVerificationNode
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.tests.shownTexts
import io.element.android.x.ElementXApplication
import io.element.android.x.MainActivity
import io.element.android.x.childNodes
import io.element.android.x.clickWhenShown
import io.element.android.x.descendants
import io.element.android.x.waitUntil
import org.gallarel.rustcomponents.sdk.ClientBuilder
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.gallarel.rustcomponents.sdk.SessionVerificationControllerDelegate
import io.element.android.libraries.matrix.api.verification.VerificationEmoji
import io.element.android.libraries.matrix.api.verification.description
import io.element.android.libraries.matrix.api.verification.emoji
import org.gallarel.rustcomponents.sdk.SessionVerificationData
import org.gallarel.rustcomponents.sdk.`SessionVerificationData$Emojis`
import org.gallarel.rustcomponents.sdk.SessionVerificationRequestDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import ua.tubody.messenger.R

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IncomingVerificationFromStartTest {
    @Test
    fun `a request from another device of the user opens the answering screen, whose state the app can save, where the emojis are compared and both sessions end verified`() {
        // The shadow connectivity service reports the active network as having internet, so the
        // app's network checks see a connection.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph
        // The session is stored before the activity is built, so it is already there when the
        // activity starts.
        val client = signedInClient("verify", appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // This dismisses the first-run prompt, which is labelled with the "not now" action.
        clickWhenShown(activity, activity.getString(R.string.action_not_now))
        // The home's Settings tab is taken as the sign that the signed-in home is ready.
        waitUntil(activity) { "Settings" in activity.shownTexts().map { it.text } }

        // The user's other device asks this session to verify it.
        val other = ClientBuilder().serverNameOrHomeserverUrl("homeserver.example").build().apply { login(client.sessionId.value, "secret", null, null) }
        // The delegate callbacks write `events` and `otherData`, and the `waitUntil` loops and
        // asserts below read them.
        val events = mutableListOf<String>()
        var otherData: SessionVerificationData? = null
        val otherVerification = other.getSessionVerificationController().apply {
            setDelegate(object : SessionVerificationControllerDelegate {
                override fun didReceiveVerificationRequest(details: SessionVerificationRequestDetails) = Unit
                override fun didAcceptVerificationRequest() { events += "accepted" }
                override fun didStartSasVerification() = Unit
                override fun didReceiveVerificationData(data: SessionVerificationData) { otherData = data }
                override fun didFail() = Unit
                override fun didCancel() = Unit
                override fun didFinish() { events += "finished" }
            })
        }
        // The request comes from the other device, so this session is the one answering it.
        otherVerification.requestDeviceVerification()
        // `single()` throws unless the main node has exactly one child, and the cast throws if
        // that child is not the root flow.
        val rootFlow = activity.mainNode.childNodes().single() as RootFlowNode
        waitUntil(activity) { rootFlow.descendants().any { it is OtherSessionIncomingVerificationNode } && activity.getString(R.string.action_continue) in activity.shownTexts().map { it.text } }
        // The system writes the saved state to a parcel; the screen's target, request included, reads back whole.
        Parcel.obtain().apply { writeBundle(Bundle().also { controller.saveInstanceState(it) }) }.recycle()
        val target = rootFlow.currentNavTarget
        // `setDataPosition(0)` rewinds so the read starts at the written bytes; `assertEquals`
        // uses `equals`, so any field lost in the round trip fails it.
        val parcel = Parcel.obtain().apply { writeParcelable(target, 0); setDataPosition(0) }
        assertEquals(target, parcel.readParcelable<RootFlowNode.NavTarget>(javaClass.classLoader))
        parcel.recycle()
        // Continue accepts the request, and the other side's `didAcceptVerificationRequest` then
        // adds "accepted".
        clickWhenShown(activity, activity.getString(R.string.action_continue))
        waitUntil(activity) { "accepted" in events }
        // SAS is started from the other device only after the acceptance has reached it.
        otherVerification.startSasVerification()

        // The seven emojis that the other device shows too, each with its name.
        val match = activity.getString(R.string.screen_session_verification_they_match)
        waitUntil(activity) { match in activity.shownTexts().map { it.text } }
        // The cast assumes emoji data. Each index becomes its emoji and description, and the
        // entries are joined by two spaces; indices 3 and 5 give the pair for 3, two spaces, then
        // the pair for 5. The whole line must match a single shown text.
        val emojis = (otherData as `SessionVerificationData$Emojis`).indices.joinToString("  ") { VerificationEmoji(it.toInt()).let { e -> "${e.emoji} ${e.description}" } }
        // The message lists every shown text, so a mismatch shows what the screen held.
        assertTrue(activity.shownTexts().map { it.text }.toString(), emojis in activity.shownTexts().map { it.text })
        clickWhenShown(activity, match)
        // Both sides must confirm: the app through its match button, the other device through
        // `approveVerification`.
        otherVerification.approveVerification()
        waitUntil(activity) { activity.getString(R.string.screen_session_verification_complete) in activity.shownTexts().map { it.text } }
        assertTrue("finished" in events)
        // The homeserver's account record must hold both device ids as verified.
        val verified = InMemoryHomeserver.forServer("homeserver.example").account(client.sessionId.value).verifiedDevices
        assertTrue(verified.toString(), client.deviceId.value in verified && other.deviceId() in verified)
        controller.destroy()
    }
}
