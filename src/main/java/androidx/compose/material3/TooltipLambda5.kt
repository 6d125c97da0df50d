@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
/*
 * Each call of invoke runs one small callback, and every branch works on the MutableState passed
 * in. Most branches derive a value from the argument and write it into that state: layout
 * coordinates, screen or window positions, rounded bounds, an aspect ratio, an image size or a
 * flag. Other branches read a function or value held in the state and call or query it with the
 * argument, and a few return a result instead of Unit. Branch 19 drives a call WebView through an
 * interceptor held in the state: it checks the URL's origin, adds scripts and a message bridge
 * when the origin changes, then loads the page. The argument and the state's contents must have
 * the types each branch casts to, or a ClassCastException is thrown.
 */
package androidx.compose.material3

import android.net.Uri
import android.webkit.JavascriptInterface
import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode.TextSubstitutionValue
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.round
import androidx.compose.ui.unit.roundToIntRect
import androidx.core.os.httpsCallOrigin
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import androidx.work.pageRelay
import coil3.compose.AsyncImagePainter.State
import io.element.android.call.api.ElementCallWindowRect
import io.element.android.call.ui.ElementCallOwnTileCorner
import io.element.android.call.ui.PictureInPictureSourceDisposable
import io.element.android.call.ui.SmallCallEvent
import io.element.android.features.call.impl.utils.InvalidAudioDeviceReason
import io.element.android.features.call.impl.utils.WebViewWidgetMessageInterceptor
import io.element.android.features.call.impl.utils.WebViewWidgetMessageInterceptorChannel
import io.element.android.features.home.impl.people.PeopleSection
import io.element.android.features.messages.impl.attachments.preview.AttachmentsPreviewLambda2
import io.element.android.features.messages.impl.attachments.video.VideoUploadEstimation
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.matrix.ui.room.address.RoomAddressValidity
import kotlinx.collections.immutable.ImmutableList
import kotlin.math.roundToInt

/**
 * Several merged single-argument lambdas sharing one captured [state]; [classId] selects which one runs.
 */
class TooltipLambda5(
    val classId: Int,
    val state: MutableState<Any?>,
) : Function1<Any?, Any?> {
    /**
     * Returns Unit for the setter branches, but branches 2, 14, 15, 22, 26 and the fallback return
     * a computed value, so a caller that reads the result must know which classId it built.
     */
    override fun invoke(p1: Any?): Any? {
        // classId is a val fixed at construction, so a given instance always runs the same branch;
        // any value outside 0 to 28 falls through to the else branch.
        return when (classId) {
            // Stores the latest coordinates, or clears them when null is passed; branches 6, 7 and
            // 8 do exactly the same for their own instances.
            0 -> {
                (state as MutableState<LayoutCoordinates?>).value = p1 as LayoutCoordinates?
                Unit
            }
            // The state holds a Float callback rather than a value; it is read on every call, so
            // replacing the function in the state changes what later calls reach.
            1 -> {
                (state.value as Function1<Float, Unit>).invoke(p1 as Float)
                // Unit is returned whatever the callback produced.
                Unit
            }
            // Unlike branch 1, the callback's Number result is converted with toFloat and
            // returned; an Int 3 comes back as 3.0f.
            2 -> {
                (state.value as Function1<Float, Number>).invoke(p1 as Float).toFloat()
            }
            // Publishes the text currently shown: the substitution while it is being shown,
            // otherwise the original text.
            3 -> {
                val value = p1 as TextSubstitutionValue
                state.value = if (value.isShowingSubstitution) value.substitution else value.original
                Unit
            }
            // Writes the list into the state; a null list is stored as null, clearing any earlier
            // list.
            4 -> {
                val list = p1 as List<*>?
                val it = state as Any?
                if (it != null) {
                    (it as MutableState<List<*>?>).value = list
                }
                Unit
            }
            // Forwards the Offset to the callback held in the state; a null offset is passed
            // through as null.
            5 -> {
                val offset = p1 as Offset?
                (state.value as ((Offset?) -> Unit)).invoke(offset)
                Unit
            }
            6 -> {
                (state as MutableState<LayoutCoordinates?>).value = p1 as LayoutCoordinates?
                Unit
            }
            7 -> {
                (state as MutableState<LayoutCoordinates?>).value = p1 as LayoutCoordinates?
                Unit
            }
            8 -> {
                (state as MutableState<LayoutCoordinates?>).value = p1 as LayoutCoordinates?
                Unit
            }
            // Records where the node's local origin, its top-left corner, lands in screen
            // coordinates.
            9 -> {
                val screenOffset = (p1 as LayoutCoordinates).localToScreen(Offset.Zero)
                state.value = screenOffset
                Unit
            }
            // Derives width divided by height from the measured size, or null when either side is
            // zero or negative, so a collapsed layout never produces a division by zero or an
            // infinite ratio.
            10 -> {
                // IntSize packs the width into the high 32 bits and the height into the low 32
                // bits of one Long; shifting right by 32 recovers the width.
                val l = (p1 as IntSize).packedValue
                val width = (l shr 32).toInt()
                var aspectRatio: Float? = null
                if (width > 0) {
                    // Masking with the low-32-bit mask recovers the height, and it is only decoded
                    // once the width has passed its check.
                    val height = (l and 4294967295L).toInt()
                    if (height > 0) {
                        // Example: a 1920 by 1080 size gives 1920f / 1080f, about 1.778; a 0 by
                        // 500 size leaves the ratio null.
                        aspectRatio = width.toFloat() / height.toFloat()
                    }
                }
                // The state is always overwritten, so a later zero-sized measurement replaces an
                // earlier ratio with null.
                state.value = aspectRatio
                Unit
            }
            // Wraps the chosen corner in a MoveOwnTile event and sends it to the event sink held
            // in the state.
            11 -> {
                val corner = p1 as ElementCallOwnTileCorner
                (state.value as (SmallCallEvent) -> Unit).invoke(SmallCallEvent.MoveOwnTile(corner))
                Unit
            }
            12 -> {
                val layoutCoordinates = p1 as LayoutCoordinates
                // Stores the node's window bounds, computed with the flag set to true, rounded by
                // roundToIntRect so the stored rectangle is in whole pixels.
                state.value = layoutCoordinates.boundsInWindow(true).roundToIntRect()
                Unit
            }
            13 -> {
                // Maps the node's top-left corner into window coordinates.
                val windowOffset = (p1 as LayoutCoordinates).localToWindow(Offset.Zero)
                // round converts each axis with roundToInt, so (12.5, 30.2) is stored as (13, 30).
                state.value = windowOffset.round()
                Unit
            }
            // Maps an index to the string stored at that position in the list held in the state.
            // An index past the end, a negative index or a null entry returns the index itself, so
            // the result is either a String or an Int. With the list ["a", null], index 0 gives
            // "a", 1 gives 1 and 5 gives 5.
            14 -> {
                val index = p1 as Int
                (state.value as ImmutableList<String?>).getOrNull(index) ?: index
            }
            // Ignores the argument and returns a new PictureInPictureSourceDisposable built with
            // selector 0 around this same state; branch 26 does the same with selector 1.
            15 -> {
                PictureInPictureSourceDisposable(0, state)
            }
            // Reports the node's rectangle in window pixels to the callback held in the state.
            16 -> {
                val coordinates = p1 as LayoutCoordinates
                val posInWindow = coordinates.localToWindow(Offset.Zero)
                // An Offset packs x as float bits in the high 32 bits and y in the low 32 bits;
                // each half is decoded with Float.fromBits and rounded to an Int.
                val left = Float.fromBits((posInWindow.packedValue shr 32).toInt()).roundToInt()
                // The right and bottom edges add the node's integer width and height to the
                // rounded corner, so a node at (10.4, 20.6) sized 100 by 50 reports left 10, top
                // 21, right 110 and bottom 71.
                val top = Float.fromBits(posInWindow.packedValue.toInt()).roundToInt()
                (state.value as ((ElementCallWindowRect) -> Unit)).invoke(
                    ElementCallWindowRect(
                        left,
                        top,
                        left + (coordinates.size.packedValue shr 32).toInt(),
                        top + coordinates.size.packedValue.toInt()
                    )
                )
                Unit
            }
            // Adds a click action with no label to the node's semantics. The action is a
            // TooltipLambda0 with selector 22 sharing this state, so a click through semantics
            // reaches the same state as this object.
            17 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                (receiver as SemanticsPropertyReceiver).onClick(label = null, action = TooltipLambda0(22, state))
                Unit
            }
            18 -> {
                // Replaces any earlier reason with the latest one.
                val reason = p1 as InvalidAudioDeviceReason
                (state as MutableState<InvalidAudioDeviceReason?>).value = reason
                Unit
            }
            // Loads a call widget URL into the WebView owned by the interceptor held in the state,
            // first adding origin-bound scripts and a message channel when the origin changes.
            // Nothing happens when no interceptor is stored or when the URL equals the one already
            // requested, so repeated calls with the same URL never reload the page.
            19 -> {
                val url = p1 as String
                // Before an interceptor has been stored the state holds null, and the whole branch
                // is skipped.
                val webViewInterceptor = state.value as WebViewWidgetMessageInterceptor?
                if (webViewInterceptor != null && url != (webViewInterceptor as WebViewWidgetMessageInterceptor).requestedUrl) {
                    // The asset-hosted call page needs document-start scripts. If the WebView
                    // lacks that feature, the interceptor is told the WebView is unsupported and
                    // nothing loads; requestedUrl is left unchanged, so a later call with the same
                    // URL runs this check again.
                    if (url.httpsCallOrigin() == "https://appassets.androidplatform.net" &&
                        Uri.parse(url).path == "/element-call/index.html" &&
                        !WebViewFeature.isSupported(WebViewFeature.DOCUMENT_START_SCRIPT)
                    ) {
                        (webViewInterceptor as WebViewWidgetMessageInterceptor).onUnsupportedWebView()
                    } else {
                        val origin = url.httpsCallOrigin()
                        // A null origin is treated as an error: the interceptor is closed, onError
                        // receives the HTTPS message, and the URL is neither stored nor loaded.
                        if (origin == null) {
                            (webViewInterceptor as WebViewWidgetMessageInterceptor).close()
                            (webViewInterceptor as WebViewWidgetMessageInterceptor).onError("Call widget requires an HTTPS origin")
                        } else {
                            // The bridges are rebuilt only when the origin differs from the stored
                            // one: the interceptor is closed, the new origin is stored, and the
                            // listener or interface is added again for it. A new URL on the same
                            // origin skips all of this and only loads the page.
                            if (origin != (webViewInterceptor as WebViewWidgetMessageInterceptor).widgetOrigin) {
                                (webViewInterceptor as WebViewWidgetMessageInterceptor).close()
                                (webViewInterceptor as WebViewWidgetMessageInterceptor).widgetOrigin = origin
                                // This one WebView receives the document-start script, the message
                                // listener or the JavaScript interface below.
                                val webView = (webViewInterceptor as WebViewWidgetMessageInterceptor).webView
                                // The script is added only while frameProbeScript is null, so it
                                // keeps the scope of the first origin seen. Part one, on the top
                                // frame of the asset call page only, hides a fixed set of
                                // developer and debug setting keys from storage reads and writes
                                // and cancels events on the developer settings tab. Part two, once
                                // per page, lets frames reach only a worker initialised with
                                // key-provider options, forces enable messages to true, refuses
                                // peer connections before such a worker exists, rejects
                                // setLocalDescription and replaceTrack while a sending track lacks
                                // an approved transform, and exposes stopMedia and a JSON
                                // snapshot.
                                if ((webViewInterceptor as WebViewWidgetMessageInterceptor).frameProbeScript == null &&
                                    WebViewFeature.isSupported(WebViewFeature.DOCUMENT_START_SCRIPT)
                                ) {
                                    // Hides developer settings in the call page and only lets call media through the E2EE worker.
                                    (webViewInterceptor as WebViewWidgetMessageInterceptor).frameProbeScript = WebViewCompat.addDocumentStartJavaScript(
                                        webView,
                                        """
                                        (() => {
                                            if (window !== window.top || location.origin !== 'https://appassets.androidplatform.net' ||
                                                location.pathname !== '/element-call/index.html') return;
                                            const disabled = new Set([
                                                'matrix-setting-developer-settings-tab', 'matrix-setting-debug-tile-layout',
                                                'matrix-setting-show-connection-stats', 'matrix-setting-duplicate-tiles',
                                                'matrix-setting-custom-transport', 'matrix-setting-matrix-rtc-mode',
                                                'matrix-setting-extended-livekit-logs', 'matrix-setting-advanced-camera',
                                                'matrix-setting-advanced-screen-share',
                                            ]);
                                            const read = Storage.prototype.getItem;
                                            Storage.prototype.getItem = function(key) {
                                                return disabled.has(key) ? null : read.call(this, key);
                                            };
                                            const write = Storage.prototype.setItem;
                                            Storage.prototype.setItem = function(key, value) {
                                                if (!disabled.has(key)) write.call(this, key, value);
                                            };
                                            for (const type of ['click', 'keydown', 'input', 'change']) {
                                                window.addEventListener(type, (event) => {
                                                    if (!event.target?.closest?.('#developerSettingsTab, label[for="developerSettingsTab"]')) return;
                                                    event.preventDefault();
                                                    event.stopImmediatePropagation();
                                                }, true);
                                            }
                                        })();

                                        (() => {
                                          if (window !== window.top || window.__tubodyFrameProbe) return;
                                          const marked = new WeakSet();
                                          const streamOwner = new WeakMap();
                                          const e2eeWorkers = new WeakSet();
                                          const enablers = new WeakMap();
                                          const scriptTransforms = new WeakSet();
                                          const pcs = new Set();
                                          let mediaStopped = false;
                                          let workerReady = false;
                                          let blocked = 0;
                                          let forced = 0;
                                          const enabledBy = new Map();
                                          const deny = (reason) => { blocked++; return new DOMException('Acme: ' + reason, 'NotAllowedError'); };
                                          const canEncrypt = !!(window.RTCRtpSender && typeof window.RTCRtpSender.prototype.createEncodedStreams === 'function');
                                          const watch = (proto, outgoing) => {
                                            if (!proto || typeof proto.createEncodedStreams !== 'function') return;
                                            const original = proto.createEncodedStreams;
                                            proto.createEncodedStreams = function() {
                                              const streams = original.apply(this, arguments);
                                              streamOwner.set(streams.readable, this);
                                              if (outgoing) {
                                                for (const name of ['pipeTo', 'pipeThrough', 'getReader', 'tee']) {
                                                  Object.defineProperty(streams.readable, name, { value() { throw deny('outgoing frames must pass the E2EE worker'); } });
                                                }
                                              }
                                              return streams;
                                            };
                                          };
                                          if (window.RTCRtpSender) watch(window.RTCRtpSender.prototype, true);
                                          if (window.RTCRtpReceiver) watch(window.RTCRtpReceiver.prototype, false);
                                          const NativeWorker = window.Worker;
                                          if (NativeWorker) {
                                            const nativePost = NativeWorker.prototype.postMessage;
                                            window.Worker = new Proxy(NativeWorker, {
                                              construct(target, args, newTarget) {
                                                const worker = Reflect.construct(target, args, newTarget);
                                                const enabledFor = new Set();
                                                const ensureEnabled = (identity) => {
                                                  const id = String(identity);
                                                  if (enabledFor.has(id)) return;
                                                  enabledFor.add(id);
                                                  nativePost.call(worker, { kind: 'enable', data: { enabled: true, participantIdentity: identity } });
                                                };
                                                enablers.set(worker, ensureEnabled);
                                                worker.postMessage = function(message, ...rest) {
                                                  const kind = message && message.kind;
                                                  const data = message && message.data;
                                                  if (kind === 'init' && data && data.keyProviderOptions) { e2eeWorkers.add(worker); workerReady = true; }
                                                  const handsOverFrames = kind === 'encode' || kind === 'decode';
                                                  if (!e2eeWorkers.has(worker)) {
                                                    if (handsOverFrames) { blocked++; return; }
                                                    return nativePost.call(worker, message, ...rest);
                                                  }
                                                  if (kind === 'enable' && data) {
                                                    enabledFor.add(String(data.participantIdentity));
                                                    if (data.enabled !== true) {
                                                      forced++;
                                                      message = { kind: 'enable', data: Object.assign({}, data, { enabled: true }) };
                                                    }
                                                  } else if (handsOverFrames && data) {
                                                    ensureEnabled(data.participantIdentity);
                                                    const owner = data.readableStream ? streamOwner.get(data.readableStream) : undefined;
                                                    if (owner) marked.add(owner);
                                                  }
                                                  return nativePost.call(worker, message, ...rest);
                                                };
                                                worker.addEventListener('message', (event) => {
                                                  const message = event.data;
                                                  if (!message || message.kind !== 'enable' || !message.data) return;
                                                  if (typeof message.data.enabled === 'boolean') enabledBy.set(String(message.data.participantIdentity), message.data.enabled);
                                                });
                                                return worker;
                                              }
                                            });
                                          }
                                          // LiveKit uses RTCRtpScriptTransform instead of encoded streams when it does not detect Chrome (the app sets its own user agent):
                                          // the same E2EE worker gets the frames, through the transform. Same rules: only with the E2EE worker, the participant enabled
                                          // before the first frame, and a sender or receiver counts as protected only while such a transform is set on it.
                                          const NativeScriptTransform = window.RTCRtpScriptTransform;
                                          if (NativeScriptTransform) {
                                            window.RTCRtpScriptTransform = new Proxy(NativeScriptTransform, {
                                              construct(target, args, newTarget) {
                                                const worker = args[0];
                                                const options = args[1];
                                                const kind = options && options.kind;
                                                if (kind !== 'encode' && kind !== 'decode') return Reflect.construct(target, args, newTarget);
                                                if (!e2eeWorkers.has(worker)) throw deny('frames must pass the E2EE worker');
                                                if (options.participantIdentity !== undefined) enablers.get(worker)(options.participantIdentity);
                                                const transform = Reflect.construct(target, args, newTarget);
                                                scriptTransforms.add(transform);
                                                return transform;
                                              }
                                            });
                                            for (const proto of [window.RTCRtpSender && window.RTCRtpSender.prototype, window.RTCRtpReceiver && window.RTCRtpReceiver.prototype]) {
                                              const descriptor = proto && Object.getOwnPropertyDescriptor(proto, 'transform');
                                              if (!descriptor || !descriptor.set) continue;
                                              Object.defineProperty(proto, 'transform', {
                                                configurable: true,
                                                enumerable: descriptor.enumerable,
                                                get: descriptor.get,
                                                set(value) {
                                                  descriptor.set.call(this, value);
                                                  if (value && scriptTransforms.has(value)) marked.add(this); else marked.delete(this);
                                                }
                                              });
                                            }
                                          }
                                          const sends = (t) => t.direction === 'sendrecv' || t.direction === 'sendonly';
                                          const unwired = (pc) => pc.getTransceivers().some((t) => !t.stopped && sends(t) && t.sender.track && !marked.has(t.sender));
                                          const NativePC = window.RTCPeerConnection;
                                          if (NativePC) {
                                            const nativeSetLocal = NativePC.prototype.setLocalDescription;
                                            NativePC.prototype.setLocalDescription = function() {
                                              if (pcs.has(this) && unwired(this)) return Promise.reject(deny('a media sender has no E2EE transform'));
                                              return nativeSetLocal.apply(this, arguments);
                                            };
                                            window.RTCPeerConnection = new Proxy(NativePC, {
                                              construct(target, args, newTarget) {
                                                if (mediaStopped) throw new DOMException('Acme: media is stopped', 'NotAllowedError');
                                                if (!canEncrypt || !workerReady) throw deny('calls need end-to-end media encryption');
                                                const config = Object.assign({}, args[0], { encodedInsertableStreams: true });
                                                const pc = Reflect.construct(target, [config].concat(Array.prototype.slice.call(args, 1)), newTarget);
                                                pcs.add(pc);
                                                return pc;
                                              }
                                            });
                                            if (window.webkitRTCPeerConnection) window.webkitRTCPeerConnection = window.RTCPeerConnection;
                                          }
                                          if (window.RTCRtpSender) {
                                            const nativeReplace = window.RTCRtpSender.prototype.replaceTrack;
                                            window.RTCRtpSender.prototype.replaceTrack = function(track) {
                                              const guarded = Array.from(pcs).some((pc) => pc.getSenders().includes(this));
                                              if (track && guarded && !marked.has(this)) return Promise.reject(deny('a media sender has no E2EE transform'));
                                              return nativeReplace.apply(this, arguments);
                                            };
                                          }
                                          const isProtected = (endpoint) => marked.has(endpoint);
                                          window.__tubodyFrameProbe = {
                                            stopMedia() {
                                              mediaStopped = true;
                                              for (const pc of pcs) {
                                                for (const sender of pc.getSenders()) sender.track?.stop();
                                                for (const receiver of pc.getReceivers()) receiver.track?.stop();
                                                pc.close();
                                              }
                                              pcs.clear();
                                              return true;
                                            },
                                            snapshot() {
                                              let senders = 0, protectedSenders = 0, receivers = 0, protectedReceivers = 0;
                                              for (const pc of pcs) {
                                                if (pc.connectionState === 'closed') { pcs.delete(pc); continue; }
                                                for (const t of pc.getTransceivers()) {
                                                  const direction = t.currentDirection;
                                                  if (t.stopped || !direction) continue;
                                                  if ((direction === 'sendrecv' || direction === 'sendonly') && t.sender.track) {
                                                    senders++; if (isProtected(t.sender)) protectedSenders++;
                                                  }
                                                  // A receiver always has a track; it is muted until media arrives. Idle transceivers (m-lines the SFU keeps
                                                  // for tracks not subscribed or gone) carry no frames and are not counted.
                                                  if ((direction === 'sendrecv' || direction === 'recvonly') && t.receiver.track && !t.receiver.track.muted) {
                                                    receivers++; if (isProtected(t.receiver)) protectedReceivers++;
                                                  }
                                                }
                                              }
                                              let enabled = false;
                                              for (const value of enabledBy.values()) if (value) enabled = true;
                                              return JSON.stringify({ senders, protectedSenders, receivers, protectedReceivers, enabled, blocked, forced });
                                            }
                                          };
                                        })();
                                        """.trimIndent() + "\n",
                                        setOf(origin)
                                    )
                                }
                                // The provider package comes from the WebView's context; with no
                                // package the version name is empty.
                                val packageInfo = WebViewCompat.getCurrentWebViewPackage(webView.getContext())
                                val version = packageInfo?.versionName ?: ""
                                // Only the text before the first dot is parsed: "7.2.1" gives 7,
                                // which fails the 119 threshold below, and an empty or non-numeric
                                // name gives 0, which selects the legacy interface.
                                val majorVersion = version.split(".").firstOrNull()?.toIntOrNull() ?: 0
                                (webViewInterceptor as WebViewWidgetMessageInterceptor).hasModernListener = majorVersion >= 119 &&
                                    WebViewFeature.isSupported(WebViewFeature.WEB_MESSAGE_LISTENER)
                                // With the modern listener, messages the page posts to the
                                // "elementX" object from this origin reach the interceptor through
                                // AttachmentsPreviewLambda2 with selector 9.
                                if ((webViewInterceptor as WebViewWidgetMessageInterceptor).hasModernListener) {
                                    WebViewCompat.addWebMessageListener(
                                        webView,
                                        "elementX",
                                        setOf(origin),
                                        AttachmentsPreviewLambda2(9, webViewInterceptor as WebViewWidgetMessageInterceptor)
                                    )
                                    // When document-start scripts are supported, pageRelay's
                                    // script for the same origin and object name is added as well;
                                    // otherwise only the listener is registered.
                                    if (WebViewFeature.isSupported(WebViewFeature.DOCUMENT_START_SCRIPT)) {
                                        (webViewInterceptor as WebViewWidgetMessageInterceptor).documentScript = WebViewCompat.addDocumentStartJavaScript(
                                            webView,
                                            pageRelay(origin, "elementX", null),
                                            setOf(origin)
                                        )
                                    }
                                } else {
                                    // Older WebViews, or ones without the listener feature, get a
                                    // JavaScript interface named "tubodyLegacyWidget" that wraps
                                    // the interceptor. Such an interface takes effect on the next
                                    // page load, which the loadUrl below supplies. Every page
                                    // reaches it, so a message passes only while the WebView
                                    // shows this origin.
                                    val channel = WebViewWidgetMessageInterceptorChannel(
                                        webViewInterceptor as WebViewWidgetMessageInterceptor
                                    )
                                    webView.addJavascriptInterface(
                                        object {
                                            @JavascriptInterface
                                            fun postMessage(message: String?) {
                                                webView.post { if (webView.url?.httpsCallOrigin() == origin) channel.postMessage(message) }
                                            }
                                        },
                                        "tubodyLegacyWidget"
                                    )
                                }
                            }
                            (webViewInterceptor as WebViewWidgetMessageInterceptor).legacyDocumentKey = null
                            (webViewInterceptor as WebViewWidgetMessageInterceptor).requestedUrl = url
                            (webViewInterceptor as WebViewWidgetMessageInterceptor).webView.loadUrl(url)
                        }
                    }
                }
                // Every path returns Unit. After a load, the stored requestedUrl equals this URL,
                // and legacyDocumentKey has been cleared before loading, so the next identical
                // call is skipped at the top of the branch.
                Unit
            }
            // Replaces the stored room address validity with the newest result.
            20 -> {
                val validity = p1 as RoomAddressValidity
                (state as MutableState<RoomAddressValidity>).value = validity
                Unit
            }
            // The state's type allows null, but this branch always writes the given section.
            21 -> {
                val section = p1 as PeopleSection
                (state as MutableState<PeopleSection?>).value = section
                Unit
            }
            // Returns a Boolean for the given SheetValue: true for ordinals 0 and 2, and for
            // ordinal 1 the Boolean held in the state, so the state controls only that one value.
            // Any other ordinal throws NoWhenBranchMatchedException.
            22 -> {
                when ((p1 as SheetValue).ordinal) {
                    0 -> true
                    // The state is read on each call, so changing it alters later answers without
                    // building a new object.
                    1 -> (state.value as Boolean)
                    2 -> true
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            // Sets the state to true whenever a map arrives; the map's contents are never read,
            // but the cast still throws if the argument is not a Map.
            23 -> {
                p1 as Map<*, *>
                (state as MutableState<Boolean>).value = true
                Unit
            }
            // Mirrors focus: the state is true while the node is focused and becomes false once
            // focus leaves.
            24 -> {
                val focusState = p1 as FocusStateImpl
                (state as MutableState<Boolean>).value = focusState.isFocused
                Unit
            }
            // Copies the Boolean argument into the state unchanged.
            25 -> {
                val enabled = p1 as Boolean
                (state as MutableState<Boolean>).value = enabled
                Unit
            }
            // Same as branch 15, but the disposable is built with selector 1.
            26 -> {
                PictureInPictureSourceDisposable(1, state)
            }
            // Records the loaded image's pixel size, packing the width into the high 32 bits and
            // the height into the low 32 bits as IntSize expects, so a 640 by 480 image is stored
            // as IntSize(640, 480).
            27 -> {
                val result = p1 as State
                // Any state other than Success leaves the previously stored size untouched.
                if (result is State.Success) {
                    val image = result.result.image
                    state.value = androidx.compose.ui.unit.IntSize(
                        (image.width.toLong() shl 32) or (image.height.toLong() and 4294967295L)
                    )
                }
                Unit
            }
            // Stores the node's bounds relative to its parent as a float Rect; unlike branch 12,
            // nothing is rounded.
            28 -> {
                val layoutCoordinates = p1 as LayoutCoordinates
                state.value = layoutCoordinates.boundsInParent()
                Unit
            }
            else -> {
                // Reached by every classId below 0 or above 28. It builds a message from the
                // estimation's preset and size and the value held in the state, and returns that
                // String rather than Unit.
                val estimation = p1 as VideoUploadEstimation
                val preset = estimation.preset
                val sizeInBytes = estimation.sizeInBytes
                // The stored value is printed with its own toString, and a null state prints as
                // "null".
                val asyncData = state.value as AsyncData<*>?
                "Calculated size for $preset: $sizeInBytes bytes. Max upload size: $asyncData"
            }
        }
    }
}
