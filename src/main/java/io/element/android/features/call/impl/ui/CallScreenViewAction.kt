/*
 * Holds two actions: the call screen's set-up of each new WebView, and sending a mail over JMAP.
 * Set-up stores the WebView, registers a back bridge limited to the call page's origin, creates
 * the widget message interceptor and the audio manager, hands the interceptor to the screen state,
 * and then installs a picture-in-picture controller. Sending uploads each attachment as a blob and
 * looks up a sender identity. It then makes one request that creates the email, optionally
 * destroys an old draft and submits the message. Each failing step throws a server mail exception.
 */
package io.element.android.features.call.impl.ui

import android.net.Uri
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import com.google.common.math.IntMathMerged as IntMath
import io.element.android.features.call.impl.pip.PictureInPictureEvent
import io.element.android.features.call.impl.pip.PictureInPictureState
import io.element.android.features.call.impl.utils.WebViewAudioManager
import io.element.android.features.call.impl.utils.WebViewPipController
import io.element.android.features.call.impl.utils.WebViewWidgetMessageInterceptor
import io.element.android.libraries.tubodymail.DefaultTuBodyMailRepository
import io.element.android.libraries.tubodymail.StoredMailCredentials
import io.element.android.libraries.tubodymail.TuBodyJmapClient
import io.element.android.libraries.tubodymail.`TuBodyMailException$Server`
import io.element.android.libraries.tubodymail.TuBodyMailOutgoingAttachment
import java.io.BufferedOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject
import kotlin.Triple

private class CallScreenLambda(
    private val scope: CoroutineScope,
    private val state: CallScreenState,
    private val pipState: PictureInPictureState,
    private val webViewHolder: MutableState<WebView?>,
    private val webViewAudioManagerHolder: MutableState<WebViewAudioManager?>,
    private val microphoneGranted: MutableState<Boolean>,
    private val widgetMessageInterceptorHolder: MutableState<WebViewWidgetMessageInterceptor?>,
) : Function1<WebView, Unit> {
    override fun invoke(view: WebView) {
        // Stored first, because handleBack is given this same holder.
        webViewHolder.value = view
        view.keepScreenOn = true

        val onBackPressed = {
            handleBack(
                pictureInPictureState = pipState,
                webViewHolder = webViewHolder,
                isOnCallScreen = false
            )
        }
        // The back is the call page's only: older WebViews' interface reaches every page, so it
        // runs while the WebView shows the call page's origin.
        val origin = originOf(state.url)
        val backHandlerBridge = JavascriptBackHandlerBridge {
            // A null page url never matches the origin, so back is ignored.
            if (view.url?.let(::originOf) == origin) onBackPressed()
        }
        IntMath.addTrustedCallBridge(view, "backHandler", origin, backHandlerBridge, mapOf("onBackPressed" to { onBackPressed() }))

        this.widgetMessageInterceptorHolder.value = WebViewWidgetMessageInterceptor(
            webView = view,
            onUrlChange = {
                state.eventSink(CallScreenEvent.UpdateUrl(it))
            },
            onWidgetLoaded = {
                state.eventSink(CallScreenEvent.OnWebViewLoaded)
            },
            onE2eeUnsupported = {
                state.eventSink(CallScreenEvent.OnE2eeSupportChecked(false))
            },
        )

        this.webViewAudioManagerHolder.value = WebViewAudioManager(
            webView = view,
            coroutineScope = scope,
            getMicrophoneState = {
                microphoneGranted.value
            },
        )

        // The !! holds because the holder was assigned just above, so the event carries that same
        // interceptor.
        state.eventSink(CallScreenEvent.SetupMessageChannels(widgetMessageInterceptorHolder.value!!))

        val pipController = WebViewPipController(view) {
            pipState.eventSink(it)
        }
        // Events raised by the controller flow back into pipState's own event sink.
        pipState.eventSink(PictureInPictureEvent.SetPipController(pipController))
    }
}

private class SendMailAction(
    private val repository: DefaultTuBodyMailRepository,
    private val body: String,
    private val to: List<String>,
    private val cc: List<String>,
    private val bcc: List<String>,
    private val subject: String,
    private val attachments: List<TuBodyMailOutgoingAttachment>,
    private val draftsMailboxId: String,
    private val sentMailboxId: String,
    private val draftIdToDestroy: String?,
) : Function1<StoredMailCredentials, Unit> {
    override fun invoke(credentials: StoredMailCredentials) {
        // The signature comes from the local settings of the current session and is trimmed before
        // use.
        val signature = repository.credentialStore.loadLocalSettings(repository.matrixClient.sessionId).signature.trim()
        // Appended after a "--" line only when non-blank and not already at the end; e.g. body
        // "Hi" with signature "Bob" gives "Hi\n\n--\nBob".
        val fullBody = if (signature.isNotBlank() && !body.endsWith(signature)) "$body\n\n--\n$signature" else body
        val jmap = repository.jmap
        val email = credentials.email
        val appPassword = credentials.appPassword
        val session = jmap.discoverSession(email, appPassword)
        val accountId = session.accountId

        val uploadedAttachments = attachments.map { attachment ->
            val contentType = attachment.contentType
            // A fresh session is discovered for each attachment, and its own accountId,
            // URL-encoded, fills the upload URL's {accountId} placeholder.
            val uploadSession = jmap.discoverSession(email, appPassword)
            val uploadUrl = uploadSession.uploadUrl.replace("{accountId}", URLEncoder.encode(uploadSession.accountId, "UTF-8"))
            val connection = URL(uploadUrl).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.connectTimeout = 15_000
            connection.readTimeout = 30_000
            connection.setRequestProperty("Authorization", TuBodyJmapClient.basicAuth(email, appPassword))
            // A blank type is sent as octet-stream, but the Triple below keeps the original,
            // possibly blank, contentType.
            connection.setRequestProperty("Content-Type", contentType.ifBlank { "application/octet-stream" })
            try {
                BufferedOutputStream(connection.outputStream).use { it.write(attachment.bytes) }
                val responseCode = connection.responseCode
                // A non-2xx status throws, disconnect still runs in finally, and the map stops at
                // the first failing attachment.
                if (responseCode !in 200..299) {
                    throw `TuBodyMailException$Server`("Не удалось загрузить вложение ($responseCode)", null)
                }
                val responseText = connection.inputStream.bufferedReader().use { it.readText() }
                val blobId = JSONObject(responseText).getString("blobId")
                // Each upload yields (blobId, name, contentType) in attachment order, and the list
                // goes to buildOutgoingEmailJson.
                Triple(blobId, attachment.name, contentType)
            } finally {
                connection.disconnect()
            }
        }

        val identityCalls = JSONArray()
            .put(JSONArray().put("Identity/get").put(JSONObject().put("accountId", accountId)).put("id1"))
        // findMethodResponse picks the Identity/get response by method name; a null result leaves
        // identities null, which throws below.
        val identityResponse = TuBodyJmapClient.findMethodResponse(
            jmap.callJmap(
                session,
                email,
                appPassword,
                listOf("urn:ietf:params:jmap:core", "urn:ietf:params:jmap:submission"),
                identityCalls,
            ),
            "Identity/get",
        )
        val identities = identityResponse?.optJSONArray("list")
        // Prefer the identity matching the account address, else fall back to the first one
        val identityId = identities?.let { list ->
            (0 until list.length())
                .mapNotNull { list.optJSONObject(it) }
                .firstOrNull { it.optString("email").equals(email, ignoreCase = true) }
                ?.getString("id")
                ?: if (list.length() > 0) list.getJSONObject(0).getString("id") else null
        } ?: throw `TuBodyMailException$Server`("Не найден профиль отправителя JMAP", null)

        val emailJson = TuBodyJmapClient.buildOutgoingEmailJson(
            email, to, cc, bcc, subject, fullBody, draftsMailboxId, uploadedAttachments
        )
        val emailSet = JSONObject().put("accountId", accountId)
            .put("create", JSONObject().put("msg1", emailJson))
        // Destroying the old draft rides in the same Email/set as the new message's creation.
        if (!draftIdToDestroy.isNullOrBlank()) {
            emailSet.put("destroy", JSONArray().put(draftIdToDestroy))
        }
        // "#msg1" refers back to the email created under the id msg1 earlier in the same request.
        val submission = JSONObject().put("emailId", "#msg1").put("identityId", identityId)
        // Once submitted, move the message from drafts to sent and mark it as read
        val onSuccessUpdate = JSONObject().put(
            "#sub1",
            JSONObject()
                .put("mailboxIds/$draftsMailboxId", JSONObject.NULL)
                .put("mailboxIds/$sentMailboxId", true)
                .put("keywords/\$draft", JSONObject.NULL)
                .put("keywords/\$seen", true),
        )
        val submissionSet = JSONObject().put("accountId", accountId)
            .put("create", JSONObject().put("sub1", submission))
            .put("onSuccessUpdateEmail", onSuccessUpdate)
        // Email/set comes first in one request because the submission refers to msg1 and the
        // update refers to sub1.
        val sendCalls = JSONArray()
            .put(JSONArray().put("Email/set").put(emailSet).put("e1"))
            .put(JSONArray().put("EmailSubmission/set").put(submissionSet).put("s1"))
        val submissionResponse = TuBodyJmapClient.findMethodResponse(
            jmap.callJmap(
                session,
                email,
                appPassword,
                listOf("urn:ietf:params:jmap:core", "urn:ietf:params:jmap:mail", "urn:ietf:params:jmap:submission"),
                sendCalls,
            ),
            "EmailSubmission/set",
        )
        // Success is judged by sub1 under created; otherwise the server's notCreated description,
        // or a fixed message when it is blank or absent, is thrown.
        if (submissionResponse?.optJSONObject("created")?.optJSONObject("sub1") == null) {
            val description = submissionResponse?.optJSONObject("notCreated")?.optJSONObject("sub1")?.optString("description")?.takeIf { it.isNotBlank() }
                ?: "Не удалось отправить письмо"
            throw `TuBodyMailException$Server`(description, null)
        }
    }
}

/** The call screen's set-up of each new WebView, see [CallScreenLambda]. */
internal fun callScreenWebViewSetup(
    scope: CoroutineScope,
    state: CallScreenState,
    pipState: PictureInPictureState,
    webViewHolder: MutableState<WebView?>,
    webViewAudioManagerHolder: MutableState<WebViewAudioManager?>,
    microphoneGranted: MutableState<Boolean>,
    widgetMessageInterceptorHolder: MutableState<WebViewWidgetMessageInterceptor?>,
): (WebView) -> Unit = CallScreenLambda(
    scope, state, pipState, webViewHolder, webViewAudioManagerHolder, microphoneGranted, widgetMessageInterceptorHolder,
)

/** The scheme and authority of [url], e.g. "https://call.example". */
private fun originOf(url: String?): String = Uri.parse(url).let { it.scheme + "://" + it.authority }
