/*
 * Draws the call window in Compose. ElementCallWindow reads the controller's snapshot and
 * picture-in-picture rect, runs the start and spotlight effects, and then either reports the stage
 * to the controller or shows the full call screen. The call content is drawn in one of two places:
 * it fills the screen during the in-call stage, or it sits at the picture-in-picture rect, through
 * AtWindowRect. CallScreenWindow builds the permission handling and a navigator, drives the
 * maximise animation through a MutableTransitionState, and keeps the screen on while the call is
 * maximised. Permission requests use activity-result launchers, which pass their results to
 * controller callbacks.
 */
@file:JvmName("ElementCallWindowUi")

package io.element.android.call.ui

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.round
import io.element.android.call.api.ElementCallSnapshot
import io.element.android.call.api.ElementCallWindowRect
import io.element.android.call.impl.DefaultElementCallController

/**
 * Horizontal centre, top edge: the maximise scale grows downward from the top.
 */
internal val FROM_THE_BAR: TransformOrigin = TransformOrigin(0.5f, 0f)
/**
 * No-bounce spring, so the scale never overshoots past its target.
 */
private val MAXIMIZE_SCALE_SPEC = spring<Float>(dampingRatio = Spring.DampingRatioNoBouncy, stiffness = Spring.StiffnessMediumLow)
private val MAXIMIZE_FADE_SPEC = tween<Float>(durationMillis = 140)

/**
 * Places [content] at the given window rect, relative to this composable's position in the window.
 * Without a rect, the content fills the available space.
 */
@Composable
internal fun AtWindowRect(
    window: ElementCallWindowRect?,
    modifier: Modifier,
    content: @Composable () -> Unit,
) {
    // This Box's position in window pixels, updated after each layout. It starts at zero, so
    // before the first positioning the raw window rect is used as the offset.
    var origin by remember { mutableStateOf(IntOffset.Zero) }

    Box(
        modifier = modifier
            .fillMaxSize()
            .onGloballyPositioned { origin = it.positionInWindow().round() },
    ) {
        val rectModifier = if (window == null) {
            Modifier.fillMaxSize()
        } else {
            // The rect is in window coordinates, and subtracting origin makes it local. For
            // example, rect left 300 with the Box at x 100 gives an offset of 200. The offset
            // lambda reads origin at placement, so a move re-places the content without
            // recomposing.
            Modifier
                .offset { IntOffset(window.left - origin.x, window.top - origin.y) }
                .layout { measurable, _ ->
                    val placeable = measurable.measure(Constraints.fixed(window.width, window.height))
                    // The content was measured at exactly the rect's width and height, whatever
                    // the parent's constraints, so the reported size equals the rect.
                    layout(placeable.width, placeable.height) {
                        placeable.place(0, 0)
                    }
                }
        }
        Box(modifier = rectModifier) {
            content()
        }
    }
}

@Composable
internal fun ElementCallWindow(
    controller: DefaultElementCallController,
    isInCallStage: Boolean,
    onBack: () -> Unit,
    onMinimize: () -> Unit,
    onHangup: () -> Unit,
    isMaximizedRequested: Boolean,
    onSelect: () -> Unit,
) {
    // Returns before any effect or child runs while the controller has no snapshot, so nothing
    // starts or draws until state arrives.
    val snapshot = controller.state.collectAsState().value ?: return
    // One spotlight memory is shared by the effects, stage reporting and content, so all three
    // agree on the spotlighted tile.
    val spotlight = rememberCallSpotlightMemory(controller)

    CallLayoutEffects(controller, snapshot, spotlight)

    // Null means there is no picture-in-picture rect. Outside the in-call stage, the content is
    // then not shown at all.
    val pip = controller.pictureInPictureEntry.collectAsState().value

    if (isInCallStage) {
        UnmountedStageWindow(
            controller = controller,
            snapshot = snapshot,
            spotlight = spotlight,
            isInCallStage = false,
        )
    } else {
        CallScreenWindow(
            controller = controller,
            snapshot = snapshot,
            spotlight = spotlight,
            isMaximizedRequested = isMaximizedRequested,
            onBack = onBack,
            onMinimize = onMinimize,
            onHangup = onHangup,
        )
    }

    // Shown full screen during the in-call stage, otherwise at the picture-in-picture rect.
    if (isInCallStage || pip != null) {
        // Given to the content as mutable state. When the content sets it to true, the
        // in-call-stage layer becomes visible.
        val isZooming = remember { mutableStateOf(false) }

        AtWindowRect(
            window = if (isInCallStage) null else pip,
            modifier = Modifier
                .graphicsLayer {
                    // During the in-call stage the content stays composed but transparent unless
                    // zooming. Reading the state inside the layer block updates the draw without
                    // recomposing.
                    alpha = if (isInCallStage && !isZooming.value) 0f else 1f
                }
                .background(Color.Black, RectangleShape),
            content = {
                ElementCallWindowContent(
                    state = snapshot,
                    controller = controller,
                    spotlight = spotlight,
                    onSelect = onSelect,
                    isZoomed = isZooming,
                )
            },
        )
    }
}

@Composable
internal fun CallLayoutEffects(
    controller: DefaultElementCallController,
    snapshot: ElementCallSnapshot,
    spotlight: CallSpotlightMemory,
) {
    // Keyed on the controller, so start runs once per controller instance and again only if a
    // different controller is passed.
    LaunchedEffect(controller) { controller.start() }
    // Tiles are recomputed only when the snapshot changes. The effect below relaunches, cancelling
    // any running update, only when the tile list differs.
    val tiles = remember(snapshot) { snapshot.callTiles() }
    LaunchedEffect(tiles) { spotlight.update(tiles) }
}

@Composable
internal fun CallScreenWindow(
    controller: DefaultElementCallController,
    snapshot: ElementCallSnapshot,
    spotlight: CallSpotlightMemory,
    isMaximizedRequested: Boolean,
    onBack: () -> Unit,
    onMinimize: () -> Unit,
    onHangup: () -> Unit,
) {
    val permissions = controller.rememberCallPermissions(snapshot)
    val isMaximized = snapshot.isMaximized

    // The callbacks are captured when the navigator is built, which happens only when the
    // permissions object changes. Different lambdas passed later are not used until then.
    val navigator = remember(permissions) {
        ElementCallWindowNavigator(onMinimize, onBack, permissions, onHangup)
    }

    KeepScreenOn(isMaximized)

    // Created with the current maximised value, so the first composition shows no animation. The
    // target is then reassigned on every composition to follow the snapshot.
    val transition = remember { MutableTransitionState(isMaximized) }
    transition.targetState = isMaximized

    // Counts as in-call while either state is true. For example, during the exit animation current
    // is true and target false, so the stage stays in-call until the animation ends.
    UnmountedStageWindow(
        controller = controller,
        snapshot = snapshot,
        spotlight = spotlight,
        isInCallStage = transition.currentState || transition.targetState,
    )

    // The maximised call through its restart holder (ElementCallWindowLambda14 0).
    ElementCallWindowLambda14(0, 0, transition, controller, navigator, spotlight, isMaximizedRequested).invoke(currentComposer, 0)

    // The confirm action dismisses the dialog and hangs up; the second action only dismisses.
    if (permissions.isCameraRefusedDialogVisible) {
        CameraRefusedDialog(
            {
                permissions.dismissCameraRefusedDialog()
                onHangup()
            },
            permissions.dismissCameraRefusedDialog,
        )
    }

    // Registered only while maximised; otherwise back presses reach other handlers.
    if (isMaximized) {
        BackHandler(onBack = onBack)
    }
}

@Composable
internal fun UnmountedStageWindow(
    controller: DefaultElementCallController,
    snapshot: ElementCallSnapshot,
    spotlight: CallSpotlightMemory,
    isInCallStage: Boolean,
) {
    // pipId is null when there is no candidate or when the candidate is a ringing callee. The
    // effect reports both values whenever either one changes.
    val stageCandidate = pictureInPictureCandidate(snapshot, spotlight.spotlightId)
    val pipId = stageCandidate?.takeUnless { it.isRingingCallee }?.id

    LaunchedEffect(isInCallStage, pipId) {
        controller.onUnmountedStage(isInCallStage, pipId)
    }
}

@Composable
internal fun MaximizedCall(
    transition: MutableTransitionState<Boolean>,
    controller: DefaultElementCallController,
    navigator: ElementCallWindowNavigator,
    spotlight: CallSpotlightMemory,
    isMaximizedRequested: Boolean,
) {
    // Shows or hides on the transition: a 140 ms fade combined with a scale between 0.93 and full
    // size about the top centre.
    AnimatedVisibility(
        visibleState = transition,
        enter = fadeIn(MAXIMIZE_FADE_SPEC) + scaleIn(
            initialScale = 0.93f,
            transformOrigin = FROM_THE_BAR,
            animationSpec = MAXIMIZE_SCALE_SPEC,
        ),
        exit = fadeOut(MAXIMIZE_FADE_SPEC) + scaleOut(
            targetScale = 0.93f,
            transformOrigin = FROM_THE_BAR,
            animationSpec = MAXIMIZE_SCALE_SPEC,
        ),
    ) {
        MaximizedContent(
            controller = controller,
            navigator = navigator,
            spotlight = spotlight,
            isMaximizedRequested = isMaximizedRequested,
        )
    }
}

@Composable
internal fun DefaultElementCallController.rememberCallPermissions(snapshot: ElementCallSnapshot): CallPermissions {
    val context = LocalContext.current

    // Each launcher must be registered during composition. The camera and microphone launchers
    // here only forward the grant result to the controller.
    val cameraIntentLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { onCameraResult(it) }

    val micIntentLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { onMicResult(it) }

    val activity = LocalActivity.current
    // Saveable, so the dialog stays open across activity recreation. The "request later" flag uses
    // plain remember and resets to false.
    val isCameraRefusedDialogVisible = rememberSaveable { mutableStateOf(false) }
    val shouldRequestCameraLater = remember { mutableStateOf(false) }

    // This camera launcher, unlike the first one, passes its result together with the activity and
    // both flags, so the callback can show the dialog or defer the request.
    val cameraRequestLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
        onActivityResult(activity, isCameraRefusedDialogVisible, shouldRequestCameraLater, it)
    }

    val cameraSettingsLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { onSettingsResult(it) }

    val connection = snapshot.connection
    // Connects again only when the connection value changes, using the first camera launcher.
    LaunchedEffect(connection) {
        connect(snapshot, context, cameraIntentLauncher)
    }

    // Reruns the permission check when the audio-call flag or the microphone grant flag changes.
    LaunchedEffect(snapshot.callData.isAudioCall, snapshot.isMicrophonePermissionGranted) {
        checkPermissions(snapshot, context, micIntentLauncher)
    }

    // Keyed on the controller only, so the lambdas keep the context, activity and launchers from
    // the first composition. The dialog flag is the same remembered state object, so reads of it
    // stay current.
    return remember(this) {
        CallPermissions(
            {
                requestCamera(context, activity, cameraRequestLauncher, shouldRequestCameraLater)
            },
            { openAppSettings(context, cameraSettingsLauncher) },
            isCameraRefusedDialogVisible,
            { isCameraRefusedDialogVisible.value = false },
        )
    }
}
