/*
 * Converts HTML nodes to styled text, queues IPC requests, batches text-field edits and builds
 * camera objects, with one set of four untyped fields serving each role. The constructor or
 * factory that builds an instance decides the role. As the getInstance singleton, it hands each
 * request to a connection object held in context and swaps in a new connection when the current
 * one refuses. When upstream holds an AnnotatedString builder, append and appendChildren walk a
 * jsoup tree recursively, writing text, styles, annotations and numbered mention placeholders.
 * When upstream holds a TransformedTextFieldState, the edit-scope methods track batch depth and
 * apply queued edits at depth zero; as a Provider, get switches on extraBufferCapacity to build
 * one of twelve camera objects.
 */
package kotlinx.coroutines.flow;

import android.content.Context;
import android.util.Log;

import androidx.camera.camera2.adapter.CameraStateAdapter;
import androidx.camera.camera2.adapter.CaptureConfigAdapter;
import androidx.camera.camera2.adapter.SessionConfigAdapter;
import androidx.camera.camera2.adapter.ZslControl;
import androidx.camera.camera2.compat.quirk.CameraQuirks;
import androidx.camera.camera2.compat.quirk.ConfigureSurfaceToSecondarySessionFailQuirk;
import androidx.camera.camera2.compat.quirk.PreviewOrientationIncorrectQuirk;
import androidx.camera.camera2.compat.quirk.TextureViewIsClosedQuirk;
import androidx.camera.camera2.compat.quirk.UseTorchAsFlashQuirk;
import androidx.camera.camera2.compat.workaround.CapturePipelineTorchCorrection;
import androidx.camera.camera2.compat.workaround.InactiveSurfaceCloser;
import androidx.camera.camera2.compat.workaround.TargetAspectRatio;
import androidx.camera.camera2.compat.workaround.TemplateParamsOverride;
import androidx.camera.camera2.compat.workaround.UseTorchAsFlash;
import androidx.camera.camera2.config.DaggerCameraAppComponent.CameraAppComponentImpl;
import androidx.camera.camera2.config.DaggerCameraAppComponent.CameraComponentImpl;
import androidx.camera.camera2.config.UseCaseCameraConfig;
import androidx.camera.camera2.config.UseCaseCameraConfig$$ExternalSyntheticLambda0;
import androidx.camera.camera2.config.UseCaseCameraContext;
import androidx.camera.camera2.impl.CameraPipeCameraProperties;
import androidx.camera.camera2.impl.CapturePipeline;
import androidx.camera.camera2.impl.CapturePipelineImpl;
import androidx.camera.camera2.impl.ComboRequestListener;
import androidx.camera.camera2.impl.DeferredUseCaseCameraRequestControl;
import androidx.camera.camera2.impl.FlashControl;
import androidx.camera.camera2.impl.LowLightBoostControl;
import androidx.camera.camera2.impl.TorchControl;
import androidx.camera.camera2.impl.UseCaseCameraImpl;
import androidx.camera.camera2.impl.UseCaseCameraRequestControl;
import androidx.camera.camera2.impl.UseCaseCameraRequestControlImpl;
import androidx.camera.camera2.impl.UseCaseCameraState;
import androidx.camera.camera2.impl.UseCaseSurfaceManager;
import androidx.camera.camera2.impl.UseCaseThreads;
import androidx.camera.camera2.impl.VideoUsageControl;
import androidx.camera.camera2.internal.IntrinsicZoomCalculatorImpl;
import androidx.camera.camera2.pipe.CameraMetadata;
import androidx.camera.camera2.pipe.CameraMetadata.Companion;
import androidx.camera.camera2.pipe.CameraPipeImpl;
import androidx.camera.camera2.pipe.internal.CameraDevicesImpl;
import androidx.camera.core.CameraXConfig;
import androidx.camera.core.impl.Quirks;
import androidx.compose.foundation.text.BasicTextKt;
import androidx.compose.foundation.text.input.TextFieldBuffer;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.foundation.text.input.internal.ImeEditCommandScope;
import androidx.compose.foundation.text.input.internal.TransformedTextFieldState;
import androidx.compose.foundation.text.input.internal.undo.TextFieldEditUndoBehavior;
import androidx.compose.material3.DateInputTransformationSpec;
import androidx.compose.runtime.collection.MutableVector;
import androidx.compose.ui.text.AnnotatedString.Builder;
import androidx.compose.ui.text.SpanStyle;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextDecoration;
import androidx.datastore.core.AtomicInt;

import coil3.decode.DecodeUtils;
import coil3.util.UtilsKt;

import com.google.android.datatransport.runtime.TransportImpl$$ExternalSyntheticLambda0;
import com.google.android.gms.cloudmessaging.zzp;
import com.google.android.gms.cloudmessaging.zzr;
import com.google.android.gms.common.internal.Objects.ToStringHelper;
import com.google.android.gms.common.util.concurrent.NamedThreadFactory;
import com.google.android.gms.tasks.zzw;

import dagger.internal.Provider;

import io.element.android.features.home.impl.HomeFlowNode$MetroFactory;
import io.element.android.libraries.htmlrenderer.api.MentionNodeContent;
import io.element.android.libraries.htmlrenderer.api.MentionNodeContent$Room;
import io.element.android.libraries.htmlrenderer.api.MentionNodeContent$User;
import io.element.android.libraries.htmlrenderer.api.spans.InlineCodeSpanStyleKt;
import io.element.android.libraries.htmlrenderer.impl.DefaultHtmlMessageParser;
import io.element.android.libraries.matrix.api.permalink.PermalinkData;
import io.element.android.libraries.matrix.api.permalink.PermalinkData$RoomLink;
import io.element.android.libraries.matrix.api.permalink.PermalinkData$UserLink;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.channels.BufferOverflow;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

public final class SharedFlowConfig implements Provider, ImeEditCommandScope {
    /**
     * Holds the connection object in the IPC role, the DefaultHtmlMessageParser in the HTML role,
     * the MutableVector of pending edit lambdas in the edit role, and the
     * HomeFlowNode$MetroFactory in the provider role.
     */
    public Object context;
    /**
     * Set to 1 in the IPC role; used as the next mention number in the HTML role, the open batch
     * depth in the edit role, and the case selector read by get in the provider role.
     */
    public int extraBufferCapacity;
    /**
     * Holds the scheduled executor in the IPC role, the LinkedHashMap of mention keys to content
     * in the HTML role, the main TextFieldBuffer once endBatchEdit records it, and the camera
     * component in the provider role.
     */
    public Object onBufferOverflow;
    /**
     * Holds the application context in the IPC role, the AnnotatedString builder that append and
     * withStyle write into, the TransformedTextFieldState in the edit role, and the app component
     * in the provider role.
     */
    public Object upstream;

    /**
     * Builds the provider role; extraBufferCapacity selects what get returns, where 0 to 11 are
     * handled and any other value only fails when get is called, with an AssertionError.
     */
    public SharedFlowConfig(DaggerCameraAppComponent$CameraAppComponentImpl appComponent, DaggerCameraAppComponent$CameraComponentImpl cameraComponent, HomeFlowNode$MetroFactory factory, int extraBufferCapacity) {
        this.upstream = appComponent;
        this.onBufferOverflow = cameraComponent;
        this.context = factory;
        this.extraBufferCapacity = extraBufferCapacity;
    }

    /**
     * Leaves every field null or zero; getInstance fills them in right after construction.
     */
    public SharedFlowConfig() {
    }

    /**
     * Stores the flow parameters under the same four fields: the flow in upstream, the coroutine
     * context in context and the overflow policy in onBufferOverflow.
     */
    public SharedFlowConfig(int extraBufferCapacity, CoroutineContext coroutineContext, BufferOverflow bufferOverflow, Flow flow) {
        this.upstream = flow;
        this.extraBufferCapacity = extraBufferCapacity;
        this.onBufferOverflow = bufferOverflow;
        this.context = coroutineContext;
    }

    /**
     * Lazily created process-wide client, written and read only under the class monitor in
     * getInstance.
     */
    public static SharedFlowConfig instance;

    /**
     * Synchronized so that offering the request and replacing the connection cannot interleave
     * between threads. The current connection gets the request first; if its zza returns false, a
     * new zzp bound to this client replaces it in context and receives the same request, and the
     * result of that second call is not checked. The returned value is read from the request's
     * zzb.zza field whichever connection took it.
     */
    public synchronized zzw enqueue(zzr request) {
        // Level 3 is Log.DEBUG, so the request's toString is only built when debug logging is on
        // for this tag.
        if (Log.isLoggable("MessengerIpcClient", 3)) {
            Log.d("MessengerIpcClient", "Queueing ".concat(request.toString()));
        }
        if (!((zzp) this.context).zza(request)) {
            zzp connection = new zzp(this);
            this.context = connection;
            connection.zza(request);
        }
        return request.zzb.zza;
    }

    /**
     * The static synchronized method and the inner block lock the same class monitor, so the inner
     * lock just re-enters. Only the first call builds the client; later calls return it and ignore
     * their context argument.
     */
    public static synchronized SharedFlowConfig getInstance(Context context) {
        SharedFlowConfig result;
        synchronized (SharedFlowConfig.class) {
            if (instance == null) {
                // A single thread named after the client, wrapped so callers cannot reconfigure
                // the pool.
                ScheduledExecutorService unconfigurableScheduledExecutorService = Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1, new NamedThreadFactory("MessengerIpcClient")));
                SharedFlowConfig created = new SharedFlowConfig();
                // The connection keeps a back-reference to its client and is installed before the
                // instance is published to other callers.
                created.context = new zzp(created);
                created.extraBufferCapacity = 1;
                created.onBufferOverflow = unconfigurableScheduledExecutorService;
                // Stores the application context rather than the caller's context.
                created.upstream = context.getApplicationContext();
                instance = created;
            }
            result = instance;
        }
        return result;
    }

    /**
     * Text nodes append their text unchanged, elements are dispatched on tag name, and any other
     * node kind adds nothing to the builder.
     */
    public void append(Node node) {
        AnnotatedString$Builder builder = (AnnotatedString$Builder) this.upstream;
        StringBuilder sb = builder.text;
        if (node instanceof TextNode) {
            String text = ((TextNode) node).text();
            // These getClass calls only act as null checks, throwing NullPointerException on a
            // null value.
            text.getClass();
            builder.append(text);
            return;
        }
        if (node instanceof Element) {
            Element element = (Element) node;
            String tagName = element.tag.tagName;
            String inlineCodeTag = "inline_code";
            switch (tagName) {
                case "a":
                    String attr = element.attr("href");
                    attr.getClass();
                    int length = attr.length();
                    // An empty href counts as no URL, so the permalink parser is skipped and the
                    // element can only become a plain link.
                    String url = length > 0 ? attr : null;
                    MentionNodeContent mentionNodeContent = null;
                    if (url != null) {
                        // Only user links and room links without an event id become mentions;
                        // every other parse result leaves mentionNodeContent null.
                        PermalinkData permalinkData = ((DefaultHtmlMessageParser) this.context).permalinkParser.parse(url);
                        if (permalinkData instanceof PermalinkData$UserLink) {
                            mentionNodeContent = new MentionNodeContent$User(Objects.requireNonNull(element.text()), ((PermalinkData$UserLink) permalinkData).userId, url);
                        } else if (permalinkData instanceof PermalinkData$RoomLink) {
                            PermalinkData$RoomLink roomLink = (PermalinkData$RoomLink) permalinkData;
                            // A room link that points at an event is not a mention and falls
                            // through to the plain-link path below.
                            if (roomLink.eventId == null) {
                                mentionNodeContent = new MentionNodeContent$Room(Objects.requireNonNull(element.text()), roomLink.roomIdOrAlias, url, null);
                            }
                        }
                    }
                    // Plain link: the children are rendered first, and the "URL" annotation covers
                    // exactly their text. For example, with 5 characters already written, <a
                    // href="x">hi</a> annotates 5 to 7 with value x. An empty href or children
                    // that add no text leave the children unannotated.
                    if (mentionNodeContent == null) {
                        int linkStart = sb.length();
                        appendChildren(element);
                        if (attr.length() <= 0 || sb.length() <= linkStart) {
                            return;
                        }
                        builder.addStringAnnotation(linkStart, sb.length(), "URL", attr);
                        return;
                    }
                    // Mention: the counter gives unique keys per instance, such as mention_0 and
                    // then mention_1. The map ties each key to its content, and only the display
                    // text is appended as inline content, so the element's children are not
                    // rendered.
                    int mentionIndex = this.extraBufferCapacity;
                    this.extraBufferCapacity = mentionIndex + 1;
                    String key = "mention_" + mentionIndex;
                    ((LinkedHashMap) this.onBufferOverflow).put(key, mentionNodeContent);
                    BasicTextKt.appendInlineContent(builder, key, mentionNodeContent.getDisplayText());
                    return;
                // Both "b" and "strong" break out of the switch to the bold style applied after
                // it.
                case "b":
                    break;
                case "br":
                    builder.append("\n");
                    return;
                // Code spans get both the inline code style and an "inline_code" annotation with
                // an empty value over the same range; empty code elements get neither.
                case "code":
                    int codeStart = sb.length();
                    appendChildren(element);
                    if (sb.length() <= codeStart) {
                        return;
                    }
                    builder.addStyle(InlineCodeSpanStyleKt.InlineCodeSpanStyle, codeStart, sb.length());
                    builder.addStringAnnotation(codeStart, sb.length(), inlineCodeTag, "");
                    return;
                case "del":
                    // "del", "s" and "strike" all add a line-through decoration over the
                    // children's text.
                    withStyle(new SpanStyle(0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, TextDecoration.LineThrough, null, 61439), element);
                    return;
                case "em":
                case "i":
                    // "em" and "i" share one SpanStyle that sets only a FontStyle.
                    withStyle(new SpanStyle(0L, 0L, null, new FontStyle(1), null, null, null, 0L, null, null, null, 0L, null, null, 65527), element);
                    return;
                // Reply elements are dropped together with all their children.
                case "mx-reply":
                    return;
                case "s":
                case "strike":
                    withStyle(new SpanStyle(0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, TextDecoration.LineThrough, null, 61439), element);
                    return;
                case "strong":
                    break;
                case "u":
                    withStyle(new SpanStyle(0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, TextDecoration.Underline, null, 61439), element);
                    return;
                // Unknown tags, such as p or span, keep their children's text without any styling.
                default:
                    appendChildren(element);
                    return;
            }
            // Reached only from "b" and "strong".
            withStyle(new SpanStyle(0L, 0L, FontWeight.Bold, null, null, null, null, 0L, null, null, null, 0L, null, null, 65531), element);
            return;
        }
    }

    /**
     * Visits the children in document order and recurses through append, so the Java stack depth
     * grows with the nesting depth of the tree.
     */
    public void appendChildren(Element element) {
        Iterable childNodes = element.childNodes();
        childNodes.getClass();
        Iterator it = childNodes.iterator();
        while (it.hasNext()) {
            Node node = (Node) it.next();
            node.getClass();
            append(node);
        }
    }

    /**
     * Closes one batch level and returns true while an outer batch is still open. For example, at
     * depth 2 the first call leaves 1, applies nothing and returns true; the second call reaches
     * 0, applies the queued edits and returns false.
     */
    public boolean endBatchEdit() {
        TransformedTextFieldState transformedTextFieldState = (TransformedTextFieldState) this.upstream;
        MutableVector mutableVector = (MutableVector) this.context;
        int remaining = this.extraBufferCapacity - 1;
        this.extraBufferCapacity = remaining;
        // Reaching depth zero with no queued edits commits nothing.
        if (remaining == 0 && mutableVector.size != 0) {
            TextFieldState textFieldState = transformedTextFieldState.textFieldState;
            DateInputTransformationSpec dateInputTransformation = transformedTextFieldState.inputTransformation;
            // Clears the tracked changes before replaying, so the change tracker only reflects the
            // edits applied in this batch.
            textFieldState.mainBuffer.getChangeTracker$foundation().clearChanges();
            TextFieldBuffer textFieldBuffer = textFieldState.mainBuffer;
            // With neither an output nor a codepoint transformation, the main buffer is recorded
            // so getTransformedLength measures it directly.
            if (transformedTextFieldState.outputTransformation == null && transformedTextFieldState.codepointTransformation == null) {
                this.onBufferOverflow = textFieldBuffer;
            }
            Object[] edits = mutableVector.content;
            int size = mutableVector.size;
            // Edits run in the order they were queued, each mutating the same main buffer.
            for (int index = 0; index < size; index++) {
                ((Function1) edits[index]).invoke(textFieldBuffer);
            }
            transformedTextFieldState.updateWedgeAffinity(textFieldBuffer);
            // Commits the batch as a user edit through the input transformation, letting undo
            // merge it with the previous entry where possible.
            textFieldState.commitEditAsUser(dateInputTransformation, false, TextFieldEditUndoBehavior.MergeIfPossible);
            textFieldState.setUserCommit(true);
            textFieldState.setSuggestionSelected(textFieldState.mainBuffer.suggestionSelected);
            // Emptying the queue stops these edits from replaying in the next batch.
            mutableVector.clear();
        }
        return this.extraBufferCapacity > 0;
    }

    /**
     * Each call builds new objects, except case 11, which returns a field from the config, and
     * case 2, which returns null after a null check.
     */
    @Override
    public Object get() {
        Object pipeline;
        switch (this.extraBufferCapacity) {
            case 0:
                UseCaseCameraContext cameraImplContext = (UseCaseCameraContext) ((Provider) ((HomeFlowNode$MetroFactory) this.context).presenter).get();
                UseCaseThreads cameraImplThreads = (UseCaseThreads) ((DaggerCameraAppComponent$CameraComponentImpl) this.onBufferOverflow).provideUseCaseThreadsProvider.get();
                // UseCaseCameraImpl is built only when this provider yields null; otherwise m() is
                // called and null is returned.
                if (((Provider) ((HomeFlowNode$MetroFactory) this.context).inviteFriendsUseCase).get() == null) {
                    return new UseCaseCameraImpl(cameraImplContext, cameraImplThreads, (UseCaseCameraRequestControl) ((Provider) ((HomeFlowNode$MetroFactory) this.context).appPreferencesStore).get(), (Provider) ((HomeFlowNode$MetroFactory) this.context).preferencesRootPresenter, (Provider) ((HomeFlowNode$MetroFactory) this.context).leaveRoomRenderer, (Provider) ((HomeFlowNode$MetroFactory) this.context).changeRoomMemberRolesEntryPoint);
                }
                TransportImpl$$ExternalSyntheticLambda0.m();
                return null;
            case 1:
                UseCaseCameraConfig config = (UseCaseCameraConfig) ((HomeFlowNode$MetroFactory) this.context).matrixClient;
                CameraStateAdapter cameraStateAdapter = (CameraStateAdapter) ((DaggerCameraAppComponent$CameraComponentImpl) this.onBufferOverflow).cameraStateAdapterProvider.get();
                config.getClass();
                cameraStateAdapter.getClass();
                if (DecodeUtils.isDebugEnabled("CXCP")) {
                    Log.d("CXCP", "Prepared UseCaseCameraContext (Deferred)");
                }
                // Both lambdas are bound to the same config and differ only in the selector passed
                // as their second argument, 0 or 1.
                return new UseCaseCameraContext(new UseCaseCameraConfig$$ExternalSyntheticLambda0(config, 0), cameraStateAdapter, config.graphStateToCameraStateAdapter, new UseCaseCameraConfig$$ExternalSyntheticLambda0(config, 1));
            case 2:
                ((UseCaseCameraConfig) ((HomeFlowNode$MetroFactory) this.context).matrixClient).getClass();
                return null;
            case 3:
                return new DeferredUseCaseCameraRequestControl((Provider) ((HomeFlowNode$MetroFactory) this.context).tuBodyProfilePresenter, (UseCaseThreads) ((DaggerCameraAppComponent$CameraComponentImpl) this.onBufferOverflow).provideUseCaseThreadsProvider.get());
            case 4:
                return new UseCaseCameraRequestControlImpl((Provider) ((HomeFlowNode$MetroFactory) this.context).changeRoomMemberRolesEntryPoint, (Provider) ((HomeFlowNode$MetroFactory) this.context).acceptDeclineInviteView, (UseCaseCameraContext) ((Provider) ((HomeFlowNode$MetroFactory) this.context).presenter).get(), (Provider) ((HomeFlowNode$MetroFactory) this.context).preferencesRootPresenter, (UseCaseThreads) ((DaggerCameraAppComponent$CameraComponentImpl) this.onBufferOverflow).provideUseCaseThreadsProvider.get(), (CameraXConfig) ((DaggerCameraAppComponent$CameraAppComponentImpl) this.upstream).cameraAppConfig.callbackExecutor);
            case 5:
                Provider reportRoomEntryPoint = (Provider) ((HomeFlowNode$MetroFactory) this.context).reportRoomEntryPoint;
                Provider declineInviteAndBlockUserEntryPoint = (Provider) ((HomeFlowNode$MetroFactory) this.context).declineInviteAndBlockUserEntryPoint;
                reportRoomEntryPoint.getClass();
                declineInviteAndBlockUserEntryPoint.getClass();
                // This static flag decides which of the two providers supplies the capture
                // pipeline; both providers are null-checked first.
                if (CapturePipelineTorchCorrection.isEnabled) {
                    pipeline = declineInviteAndBlockUserEntryPoint.get();
                } else {
                    pipeline = reportRoomEntryPoint.get();
                }
                pipeline.getClass();
                return (CapturePipeline) pipeline;
            case 6:
                CaptureConfigAdapter captureConfigAdapter = (CaptureConfigAdapter) ((Provider) ((HomeFlowNode$MetroFactory) this.context).analyticsService).get();
                FlashControl flashControl = (FlashControl) ((DaggerCameraAppComponent$CameraComponentImpl) this.onBufferOverflow).flashControlProvider.get();
                TorchControl torchControl = (TorchControl) ((DaggerCameraAppComponent$CameraComponentImpl) this.onBufferOverflow).torchControlProvider.get();
                VideoUsageControl videoUsageControl = (VideoUsageControl) ((DaggerCameraAppComponent$CameraComponentImpl) this.onBufferOverflow).videoUsageControlProvider.get();
                UseCaseThreads threads = (UseCaseThreads) ((DaggerCameraAppComponent$CameraComponentImpl) this.onBufferOverflow).provideUseCaseThreadsProvider.get();
                ComboRequestListener comboRequestListener = (ComboRequestListener) ((DaggerCameraAppComponent$CameraComponentImpl) this.onBufferOverflow).comboRequestListenerProvider.get();
                CameraQuirks cameraQuirks = (CameraQuirks) ((DaggerCameraAppComponent$CameraComponentImpl) this.onBufferOverflow).cameraQuirksProvider.get();
                CameraDevicesImpl cameraDevices = ((DaggerCameraAppComponent$CameraComponentImpl) this.onBufferOverflow).cameraAppComponentImpl.getCameraDevices();
                IntrinsicZoomCalculatorImpl intrinsicZoomCalculatorImpl = (IntrinsicZoomCalculatorImpl) ((DaggerCameraAppComponent$CameraComponentImpl) this.onBufferOverflow).intrinsicZoomCalculatorImplProvider.get();
                cameraQuirks.getClass();
                intrinsicZoomCalculatorImpl.getClass();
                // The AtomicInt variant is used only when the device quirks include
                // UseTorchAsFlashQuirk; otherwise the shared INSTANCE$7 is used.
                UseTorchAsFlash useTorchAsFlash = cameraQuirks.getQuirks().contains(UseTorchAsFlashQuirk.class) ? new AtomicInt(cameraQuirks, cameraDevices, intrinsicZoomCalculatorImpl) : TargetAspectRatio.INSTANCE$7;
                CameraPipeCameraProperties cameraPipeCameraProperties = (CameraPipeCameraProperties) ((DaggerCameraAppComponent$CameraComponentImpl) this.onBufferOverflow).cameraPipeCameraPropertiesProvider.get();
                return new CapturePipelineImpl(captureConfigAdapter, flashControl, torchControl, videoUsageControl, threads, comboRequestListener, useTorchAsFlash, cameraPipeCameraProperties, (Provider) ((HomeFlowNode$MetroFactory) this.context).acceptDeclineInviteView, (UseCaseCameraContext) ((Provider) ((HomeFlowNode$MetroFactory) this.context).presenter).get(), (LowLightBoostControl) ((DaggerCameraAppComponent$CameraComponentImpl) this.onBufferOverflow).lowLightBoostControlProvider.get());
            case 7:
                CameraPipeCameraProperties adapterProperties = (CameraPipeCameraProperties) ((DaggerCameraAppComponent$CameraComponentImpl) this.onBufferOverflow).cameraPipeCameraPropertiesProvider.get();
                UseCaseCameraContext useCaseCameraContext = (UseCaseCameraContext) ((Provider) ((HomeFlowNode$MetroFactory) this.context).presenter).get();
                ZslControl zslControl = (ZslControl) ((DaggerCameraAppComponent$CameraComponentImpl) this.onBufferOverflow).provideZslControlProvider.get();
                UseCaseThreads adapterThreads = (UseCaseThreads) ((DaggerCameraAppComponent$CameraComponentImpl) this.onBufferOverflow).provideUseCaseThreadsProvider.get();
                ((DaggerCameraAppComponent$CameraComponentImpl) this.onBufferOverflow).templateParamsOverride();
                adapterProperties.getClass();
                useCaseCameraContext.getClass();
                zslControl.getClass();
                adapterThreads.getClass();
                // The adapter is built with no arguments, while the values fetched above are only
                // null-checked.
                CaptureConfigAdapter newAdapter = new CaptureConfigAdapter();
                CameraMetadata$Companion companion = CameraMetadata.Companion_2;
                CameraMetadata metadata = adapterProperties.metadata;
                companion.getClass();
                CameraMetadata$Companion.isHardwareLevelLegacy(metadata);
                return newAdapter;
            case 8:
                UseCaseCameraContext stateContext = (UseCaseCameraContext) ((Provider) ((HomeFlowNode$MetroFactory) this.context).presenter).get();
                TemplateParamsOverride templateParamsOverride = ((DaggerCameraAppComponent$CameraComponentImpl) this.onBufferOverflow).templateParamsOverride();
                return new UseCaseCameraState(stateContext, templateParamsOverride);
            case 9:
                return new CapturePipelineTorchCorrection((CameraPipeCameraProperties) ((DaggerCameraAppComponent$CameraComponentImpl) this.onBufferOverflow).cameraPipeCameraPropertiesProvider.get(), (Provider) ((HomeFlowNode$MetroFactory) this.context).reportRoomEntryPoint, (UseCaseThreads) ((DaggerCameraAppComponent$CameraComponentImpl) this.onBufferOverflow).provideUseCaseThreadsProvider.get(), (TorchControl) ((DaggerCameraAppComponent$CameraComponentImpl) this.onBufferOverflow).torchControlProvider.get());
            case 10:
                UseCaseThreads surfaceThreads = (UseCaseThreads) ((DaggerCameraAppComponent$CameraComponentImpl) this.onBufferOverflow).provideUseCaseThreadsProvider.get();
                CameraPipeImpl cameraPipe = (CameraPipeImpl) ((DaggerCameraAppComponent$CameraAppComponentImpl) this.upstream).cameraAppConfig.baseUrl;
                UtilsKt.checkNotNullFromProvides(cameraPipe);
                CameraQuirks surfaceQuirks = (CameraQuirks) ((DaggerCameraAppComponent$CameraComponentImpl) this.onBufferOverflow).cameraQuirksProvider.get();
                surfaceQuirks.getClass();
                Quirks quirks = surfaceQuirks.getQuirks();
                // Devices with none of the three surface quirks get the shared INSTANCE$3 closer;
                // a device with any one of them gets a new Objects$ToStringHelper instead.
                InactiveSurfaceCloser inactiveSurfaceCloser = !quirks.contains(ConfigureSurfaceToSecondarySessionFailQuirk.class) && !quirks.contains(PreviewOrientationIncorrectQuirk.class) && !quirks.contains(TextureViewIsClosedQuirk.class) ? TargetAspectRatio.INSTANCE$3 : new Objects$ToStringHelper();
                return new UseCaseSurfaceManager(surfaceThreads, cameraPipe, inactiveSurfaceCloser, (SessionConfigAdapter) ((Provider) ((HomeFlowNode$MetroFactory) this.context).leaveRoomRenderer).get());
            case 11:
                return ((UseCaseCameraConfig) ((HomeFlowNode$MetroFactory) this.context).matrixClient).sessionConfigAdapter;
            // Any selector outside 0 to 11 ends in an AssertionError carrying that selector.
            default:
                throw new AssertionError(this.extraBufferCapacity);
        }
    }

    @Override
    public int getTransformedLength() {
        // Uses the buffer that endBatchEdit recorded when one is present; otherwise uses the
        // length of the visual text.
        TextFieldBuffer textFieldBuffer = (TextFieldBuffer) this.onBufferOverflow;
        if (textFieldBuffer != null) {
            return textFieldBuffer.buffer.length();
        }
        return ((TransformedTextFieldState) this.upstream).getVisualText().text.length();
    }

    @Override
    public long mapFromTransformed_GEjPoXI(long j) {
        // With neither an output nor a codepoint transformation the offsets already match, so j is
        // returned unchanged; otherwise mapping is left to the state object.
        TransformedTextFieldState transformedTextFieldState = (TransformedTextFieldState) this.upstream;
        if (transformedTextFieldState.outputTransformation == null && transformedTextFieldState.codepointTransformation == null) {
            return j;
        }
        return transformedTextFieldState.mapFromTransformed_GEjPoXI(j);
    }

    @Override
    public long mapToTransformed_GEjPoXI(long j) {
        // Mirrors mapFromTransformed: identity without transformations, delegation otherwise.
        TransformedTextFieldState transformedTextFieldState = (TransformedTextFieldState) this.upstream;
        if (transformedTextFieldState.outputTransformation == null && transformedTextFieldState.codepointTransformation == null) {
            return j;
        }
        return transformedTextFieldState.mapToTransformed_GEjPoXI(j);
    }

    /**
     * The start is captured before the children render, so the style covers exactly their text,
     * and children that add nothing produce a zero-length range. Nested tags stack styles:
     * <b><i>x</i></b> adds the italic span first, then the bold span over the same range.
     */
    public void withStyle(SpanStyle spanStyle, Element element) {
        AnnotatedString$Builder builder = (AnnotatedString$Builder) this.upstream;
        StringBuilder sb = builder.text;
        int length = sb.length();
        appendChildren(element);
        builder.addStyle(spanStyle, length, sb.length());
    }
}
