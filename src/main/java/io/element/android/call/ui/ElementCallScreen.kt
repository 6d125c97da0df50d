@file:JvmName("ElementCallScreenUi")

package io.element.android.call.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.core.view.WindowCompat
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.BiasAlignment
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.draw.alpha
import androidx.compose.material3.Icon
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import io.element.android.call.api.ElementCallConnection
import io.element.android.call.api.ElementCallSnapshot
import io.element.android.call.api.rtc.MatrixRtcReactionKind
import io.element.android.call.api.rtc.MatrixRtcStreamKind
import io.element.android.call.api.rtc.MatrixRtcTile
import io.element.android.call.api.rtc.MatrixRtcTileKind
import io.element.android.call.api.rtc.MatrixRtcVideoCodec
import io.element.android.call.impl.DefaultElementCallController
import io.element.android.call.ui.theme.ElementCallColors
import io.element.android.call.ui.theme.LocalElementCallStyle
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.coroutines.flow.map
import ua.tubody.messenger.R

/**
 * The state of the native call screen from the call's [controller]: the snapshot of the call, the
 * stored call settings and what the screen itself remembers (sheets, fullscreen tile, chrome); its
 * events go to an [ElementCallScreenEventHandler] over the snapshot of this composition.
 */
@Composable
fun rememberElementCallScreenState(
    controller: DefaultElementCallController,
    navigator: ElementCallNavigator,
    spotlightMemory: CallSpotlightMemory = remember { CallSpotlightMemory() },
    isLeavingForPictureInPicture: Boolean = false,
): ElementCallScreenState {
    val snapshot by controller.state.collectAsState()
    val preferences by controller.preferences.collectAsState()
    val chromeScope = rememberCoroutineScope()
    val heroes = remember { ArrayList<String>() }
    val pendingTap = remember { JobRef() }
    val pendingReturn = remember { JobRef() }
    val settingsSheet = remember { mutableStateOf<ElementCallSettingsSheet?>(null) }
    val fullscreenTileId = remember { mutableStateOf<String?>(null) }
    val isFullscreenChromeVisible = remember { mutableStateOf(false) }
    val stageChrome = remember { mutableStateOf(ElementCallChromeVisibility()) }
    val presentedSheet = remember { mutableStateOf<Any?>(null) }
    val reactions = remember(controller) {
        controller.reactions.map { reaction -> listOf(ElementCallReaction(reaction.memberId, reaction.emoji)) }
    }
    val current = snapshot
    val tiles = current?.callTiles() ?: persistentListOf()
    heroes.clear()
    heroes.addAll(heroIds(tiles))
    val spotlightId = spotlightMemory.spotlightId.orEmpty()
    val eventHandler = ElementCallScreenEventHandler(
        controller = controller,
        current = current,
        navigator = navigator,
        heroes = heroes,
        spotlightMemory = spotlightMemory,
        pendingTap = pendingTap,
        isRinging = false,
        pendingReturn = pendingReturn,
        chromeScope = chromeScope,
        settingsSheet = settingsSheet,
        fullscreenTileId = fullscreenTileId,
        isFullscreenChromeVisible = isFullscreenChromeVisible,
        stageChrome = stageChrome,
        presentedSheet = presentedSheet,
    )
    return ElementCallScreenState(
        connection = current?.connection ?: ElementCallConnection.RequestingPermission,
        isAudioCall = controller.callData.isAudioCall,
        memberCount = current?.memberCount ?: 0,
        audioLevels = current?.audioLevels.orEmpty().entries.associate { (memberId, levels) ->
            ElementCallStreamId(memberId, MatrixRtcStreamKind.CAMERA) to (levels.lastOrNull() ?: 0f)
        }.toImmutableMap(),
        receiveStats = current?.receiveStats.orEmpty().entries.associate { (memberId, stats) ->
            ElementCallStreamId(memberId, MatrixRtcStreamKind.CAMERA) to stats
        }.toImmutableMap(),
        frameEncryption = persistentMapOf(),
        isMicrophoneMuted = current?.isMicrophoneMuted == true,
        isAudioTestToneEnabled = current?.isAudioTestToneEnabled == true,
        audioDevices = current?.audioDevices ?: persistentListOf(),
        selectedAudioDevice = current?.selectedAudioDevice,
        isMicrophonePermissionGranted = current?.isMicrophonePermissionGranted == true,
        isCameraEnabled = current?.isCameraEnabled == true,
        isFrontCamera = current?.isFrontCamera != false,
        isCameraSwitchAvailable = current?.isCameraSwitchAvailable == true,
        isCameraPermissionGranted = current?.isCameraPermissionGranted == true,
        isScreenShareAvailable = current?.isScreenShareAvailable == true,
        isScreenSharing = current?.isScreenSharing == true,
        isScreenShareStartEnabled = current?.isScreenShareAvailable == true && current.isScreenSharing.not(),
        isTileStatsVisible = current?.isTileStatsVisible == true,
        videoFrames = current?.ownTile?.takeIf { current.isCameraEnabled }?.let { own ->
            controller.call?.let { persistentMapOf(own.id.memberId to it.localVideoFrames) }
        } ?: persistentMapOf(),
        roomName = current?.roomName,
        isDm = current?.isDm == true,
        connectedAtElapsedMs = current?.connectedAtElapsedMs,
        tiles = tiles,
        spotlight = if (spotlightId == spotlightMemory.shownHeroId) `CallSpotlight$Choice$Hero`(spotlightId) else `CallSpotlight$Choice$Speaker`(spotlightId),
        fullscreenTileId = fullscreenTileId.value,
        isFullscreenChromeVisible = isFullscreenChromeVisible.value,
        isStageChromeVisible = stageChrome.value.hiddenBy == null,
        ownTileCorner = spotlightMemory.ownTileCorner,
        isHandRaised = current?.ownTile?.handRaisedAtMs != null,
        extraActions = persistentListOf(),
        presentedSheet = presentedSheet.value as? ElementCallSheet,
        reactionCatalogue = controller.reactionCatalogue.toImmutableList(),
        isReactionControlEnabled = current?.connection == ElementCallConnection.Connected,
        interruptions = current?.interruptions ?: persistentListOf(),
        isRaiseHandEnabled = current?.connection == ElementCallConnection.Connected,
        handRequestFailure = current?.handRequestFailure,
        pictureInPictureTileId = spotlightId.takeIf { it.isNotEmpty() },
        isLeavingForPictureInPicture = isLeavingForPictureInPicture,
        libraryVersion = "",
        coreVersion = "",
        reactions = reactions,
        settingsSheet = settingsSheet.value,
        showsReactions = preferences.showsReactions,
        playsReactionSounds = preferences.playsReactionSounds,
        soundEffectsVolume = preferences.soundEffectsVolume,
        membershipFormat = preferences.membershipFormat,
        videoCodec = preferences.videoCodec,
        videoCodecs = (listOf(MatrixRtcVideoCodec.AUTO) + controller.rtcClient.videoCodecs).toImmutableList(),
        joiningFormat = current?.joiningFormat,
        isDeveloperModeEnabled = false,
        eventSink = { eventHandler(it) },
    )
}

/** The tiles of the call stage: the roster's tiles in its order, then the own tile. */
internal fun ElementCallSnapshot.callTiles(): ImmutableList<ElementCallTile> {
    val snapshot = this
    val ownTile = snapshot.ownTile
    val remote = snapshot.roster.order.mapNotNull { ref -> snapshot.roster.detail[ref.id] }
        .filter { it.id != ownTile?.id }
        .map { tile -> tile.toTileData(snapshot, isLocal = false) }
    val own = ownTile?.toTileData(snapshot, isLocal = true)?.copy(
        isMuted = snapshot.isMicrophoneMuted,
        hasVideo = snapshot.isCameraEnabled,
        isVideoMirrored = snapshot.isFrontCamera,
    )
    return (remote + listOfNotNull(own)).toImmutableList()
}

/** The tiles the spotlight pages through: those the engine makes heroes, else every other member's tile. */
internal fun heroIds(tiles: List<ElementCallTile>): List<String> =
    tiles.filter { it.isHero }.ifEmpty { tiles.filter { !it.isLocal } }.map { it.tileId }

private fun MatrixRtcTile.toTileData(snapshot: ElementCallSnapshot, isLocal: Boolean) = CallTileData(
    memberId = id.memberId,
    userId = userId,
    roomMember = snapshot.roomMembers[userId],
    isLocal = isLocal,
    isMuted = isMicrophoneMuted,
    isActiveSpeaker = isSpeaking,
    hasVideo = hasVideo,
    isVideoMirrored = false,
    streamKind = if (id.kind == MatrixRtcTileKind.SCREEN_SHARE) MatrixRtcStreamKind.SCREEN_SHARE else MatrixRtcStreamKind.CAMERA,
    isHero = isHero,
    handPosition = handRaisedPosition,
)

/**
 * The native call screen: the call's stage, or its failure ([ElementCallStateContent]), and the
 * sheets the screen presents over it: the more sheet (with the call's preferences), the
 * reactions and the developer options.
 */
@Composable
fun ElementCallScreen(state: ElementCallScreenState, modifier: Modifier = Modifier) {
    val colors = LocalElementCallStyle.current?.colors ?: ElementCallColors.Dark
    // Whether a screen reader runs and that the screen stopped go to the stage's chrome and sheets (ElementCallScreenExternalSyntheticLambda16 0, 2).
    val onStageEvent = remember(state.eventSink) { { event: Any? -> state.eventSink(event as ElementCallScreenEvent) } }
    ElementCallScreenExternalSyntheticLambda16(0, onStageEvent).invoke(currentComposer, 0)
    ElementCallScreenExternalSyntheticLambda16(2, onStageEvent).invoke(currentComposer, 0)
    Box(modifier = modifier.fillMaxSize().background(colors.bgCanvas)) {
        ElementCallStateContent(state, 4).invoke(currentComposer, 0)
        when {
            state.presentedSheet == ElementCallSheet.MORE -> CallSheet(CallStageEventActions(state, 5)) {
                ElementCallStateContent(state, 2).invoke(currentComposer, 0)
                ElementCallStateContent(state, 3).invoke(currentComposer, 0)
            }
            state.presentedSheet == ElementCallSheet.REACTIONS -> CallSheet(CallStageEventActions(state, 8)) { ReactionsSheetContent(state) }
            state.settingsSheet == ElementCallSettingsSheet.DEVELOPER_OPTIONS -> CallSheet(CallStageEventActions(state, 6)) {
                ElementCallStateContent(state, 1).invoke(currentComposer, 0)
            }
        }
        state.handRequestFailure?.let { failure ->
            AlertDialog(
                onDismissRequest = CallStageEventActions(state, 20),
                text = { Text(failure.message) },
                confirmButton = { TextButton(onClick = CallStageEventActions(state, 20)) { Text(stringResource(R.string.action_ok)) } },
            )
        }
    }
}

/** A sheet over the bottom of the call screen; a tap on the scrim above it dismisses it. */
@Composable
private fun BoxScope.CallSheet(onDismiss: () -> Unit, content: @Composable () -> Unit) {
    val colors = LocalElementCallStyle.current?.colors ?: ElementCallColors.Dark
    Box(modifier = Modifier.matchParentSize().background(colors.overlayScrim).clickable(onClick = onDismiss))
    Column(
        modifier = Modifier
            .align(Alignment.BottomCenter)
            .fillMaxWidth()
            .background(colors.bgSubtleSecondary, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .navigationBarsPadding()
            .padding(16.dp),
    ) {
        content()
    }
}

/** The reactions of the call's catalogue; one tapped goes to the call's members. */
@Composable
private fun ReactionsSheetContent(state: ElementCallScreenState) {
    val colors = LocalElementCallStyle.current?.colors ?: ElementCallColors.Dark
    val send = HeroSpotlightLambda17(state, 7)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxWidth()) {
        state.reactionCatalogue.forEach { reaction ->
            Text(
                text = reaction.emoji,
                color = colors.textPrimary,
                modifier = Modifier
                    .semantics { contentDescription = reaction.name }
                    .clickable { send(MatrixRtcReactionKind(reaction.name, reaction.emoji)) }
                    .padding(8.dp),
            )
        }
    }
}

/**
 * The call controls: microphone, camera, camera switch, minimise and hang up, each as wide as its
 * label; those that do not fit on one line go on to the next.
 */
@Composable
fun CallControlsBar(state: ElementCallScreenState, modifier: Modifier = Modifier) {
    val colors = LocalElementCallStyle.current?.colors ?: ElementCallColors.Dark
    FlowRow(
        modifier = modifier.fillMaxWidth().padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        CallButton(
            label = stringResource(R.string.element_call_microphone),
            isOn = !state.isMicrophoneMuted,
            colors = colors,
        ) { state.eventSink(ElementCallScreenEvent.ToggleMicrophoneMuted) }
        CallButton(
            label = stringResource(R.string.element_call_camera),
            isOn = state.isCameraEnabled,
            colors = colors,
        ) { state.eventSink(ElementCallScreenEvent.ToggleCamera) }
        if (state.isCameraSwitchAvailable && state.isCameraEnabled) {
            CallButton(label = stringResource(R.string.element_call_switch_camera), isOn = true, colors = colors) {
                state.eventSink(ElementCallScreenEvent.SwitchCamera)
            }
        }
        CallButton(label = stringResource(R.string.element_call_more), isOn = true, colors = colors, onClick = CallStageEventActions(state, 14))
        CallButton(label = stringResource(R.string.element_call_minimize), isOn = true, colors = colors) {
            state.eventSink(ElementCallScreenEvent.Minimize)
        }
        CallButton(
            label = stringResource(R.string.element_call_hang_up),
            isOn = true,
            colors = colors,
            background = Color(0xFFE0272D),
        ) { state.eventSink(ElementCallScreenEvent.HangUp) }
    }
}

/** Tells that the camera permission was refused and offers the app's system settings. */
@Composable
fun CameraRefusedDialog(onOpenSettings: () -> Unit, onDismiss: () -> Any?) {
    AlertDialog(
        onDismissRequest = { onDismiss() },
        text = { Text(stringResource(R.string.element_call_camera_refused)) },
        confirmButton = { TextButton(onClick = onOpenSettings) { Text(stringResource(R.string.element_call_open_settings)) } },
        dismissButton = { TextButton(onClick = { onDismiss() }) { Text(stringResource(R.string.element_call_not_now)) } },
    )
}

/** The initial of a tile's member in a circle, shown where no video is. */
@Composable
internal fun CallTileInitial(name: String, colors: ElementCallColors) {
    Box(
        modifier = Modifier.size(64.dp).background(colors.bgCanvas, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = name.trimStart('@').take(1).uppercase(), color = colors.textPrimary)
    }
}

/** A tile's name label: the name and the muted mark (the raised hand has its badge). */
internal fun callTileLabel(name: String, isMuted: Boolean) = buildString {
    append(name)
    if (isMuted) append(" · ").append("\uD83D\uDD07")
}

@Composable
private fun CallButton(
    label: String,
    isOn: Boolean,
    colors: ElementCallColors,
    background: Color = if (isOn) colors.bgSubtleSecondary else colors.textPrimary,
    onClick: () -> Unit,
) {
    // The button and its label are one control.
    Column(modifier = Modifier.clickable(onClick = onClick), horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            modifier = Modifier.size(56.dp).background(background, CircleShape),
        )
        Text(text = label, color = colors.textSecondary, softWrap = false, modifier = Modifier.padding(top = 4.dp))
    }
}

/**
 * The call screen's composables by their compiled names, for decompiled code that holds the
 * composer.
 */
internal object ElementCallScreenKt {
    @JvmStatic
    fun ElementCallScreen(state: ElementCallScreenState, modifier: Modifier?, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) { io.element.android.call.ui.ElementCallScreen(state, modifier ?: Modifier) }
    }

    /** What the stage shows while the call connects: "Connecting…" under a spinner. */
    @JvmStatic
    fun ConnectingPlaceholder(state: ElementCallScreenState, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) {
            val colors = LocalElementCallStyle.current?.colors ?: ElementCallColors.Dark
            if (state.connection != ElementCallConnection.Connected) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    CircularProgressIndicator(modifier = Modifier.size(16.dp), color = colors.textSecondary, strokeWidth = 2.dp)
                    Text(text = stringResource(R.string.element_call_connecting), color = colors.textSecondary)
                }
            }
        }
    }

    /** [CallSystemBars] with the composer first, as the restart lambdas call it. */
    @JvmStatic
    fun CallSystemBars(changed: Int, composer: Composer, canDisplayCallScreenOverAllOtherContent: Boolean) {
        ComposeUpdater.call(composer) { io.element.android.call.ui.CallSystemBars(canDisplayCallScreenOverAllOtherContent) }
    }

    /** [ReportScreenReader] as its restart lambda ([ElementCallScreenExternalSyntheticLambda16] 0) calls it. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun ReportScreenReader(onEvent: Function1<Any?, Any?>, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) { io.element.android.call.ui.ReportScreenReader(onEvent) }
    }

    /** [ReportScreenStopped] as its restart lambda ([ElementCallScreenExternalSyntheticLambda16] 2) calls it. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun ReportScreenStopped(onEvent: Function1<Any?, Any?>, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) { io.element.android.call.ui.ReportScreenStopped(onEvent) }
    }

    /** [StageChrome] as its restart lambda ([ElementCallScreenExternalSyntheticLambda26] 0) calls it; bit 3 of [defaults] leaves the modifier unset. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun StageChrome(
        visible: Boolean,
        verticalAlignment: BiasAlignment.Vertical,
        overVideo: Boolean,
        modifier: Modifier?,
        content: ComposableLambda,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        ComposeUpdater.call(composer) {
            io.element.android.call.ui.StageChrome(visible, verticalAlignment, overVideo, if (defaults and 8 != 0) Modifier else modifier ?: Modifier) {
                content.invoke(currentComposer, 0)
            }
        }
    }

    @JvmStatic
    fun CallControlsBar(state: ElementCallScreenState, modifier: Modifier?, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) { io.element.android.call.ui.CallControlsBar(state, modifier ?: Modifier) }
    }

    /** [RoundCallButton] with boxed colours; a null colour (its bit set in [defaults]) is the default. */
    @JvmStatic
    fun RoundCallButton_LpiOsPc(
        onClick: (() -> Unit)?,
        imageVector: ImageVector?,
        contentDescription: String?,
        enabled: Boolean,
        modifier: Modifier?,
        isActive: Boolean,
        activeColor: Color?,
        inactiveColor: Color?,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        ComposeUpdater.call(composer) {
            val colors = LocalElementCallStyle.current?.colors ?: ElementCallColors.Dark
            RoundCallButton(
                onClick = onClick ?: {},
                imageVector = imageVector!!,
                contentDescription = contentDescription,
                enabled = if (defaults and 0b1000 != 0) true else enabled,
                modifier = modifier ?: Modifier,
                isActive = isActive,
                activeColor = activeColor ?: colors.textPrimary,
                inactiveColor = inactiveColor ?: colors.bgSubtleSecondary,
            )
        }
    }
}

/**
 * A round button of the call controls: [imageVector] on a circle of [activeColor] while
 * [isActive] (the icon in the canvas colour), else of [inactiveColor]; dimmed and not clickable
 * when not [enabled].
 */
@Composable
internal fun RoundCallButton(
    onClick: () -> Unit,
    imageVector: ImageVector,
    contentDescription: String?,
    enabled: Boolean,
    modifier: Modifier,
    isActive: Boolean,
    activeColor: Color,
    inactiveColor: Color,
) {
    val colors = LocalElementCallStyle.current?.colors ?: ElementCallColors.Dark
    Box(
        modifier = modifier
            .size(56.dp)
            .alpha(if (enabled) 1f else 0.4f)
            .background(if (isActive) activeColor else inactiveColor, CircleShape)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = imageVector,
            contentDescription = contentDescription,
            tint = if (isActive) colors.bgCanvas else colors.iconPrimary,
        )
    }
}

/**
 * The system bars over the call screen: light icons on the call's dark background while it shows;
 * when the call screen may show over all other content ([canDisplayCallScreenOverAllOtherContent],
 * an incoming or running call), it also shows over the lock screen and turns the screen on.
 */
@Composable
internal fun CallSystemBars(canDisplayCallScreenOverAllOtherContent: Boolean) {
    val activity = LocalActivity.current ?: return
    DisposableEffect(activity, canDisplayCallScreenOverAllOtherContent) {
        val insets = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        val wasLightStatusBars = insets.isAppearanceLightStatusBars
        val wasLightNavigationBars = insets.isAppearanceLightNavigationBars
        insets.isAppearanceLightStatusBars = false
        insets.isAppearanceLightNavigationBars = false
        val overLockScreen = canDisplayCallScreenOverAllOtherContent && android.os.Build.VERSION.SDK_INT >= 27
        if (overLockScreen) {
            activity.setShowWhenLocked(true)
            activity.setTurnScreenOn(true)
        }
        onDispose {
            insets.isAppearanceLightStatusBars = wasLightStatusBars
            insets.isAppearanceLightNavigationBars = wasLightNavigationBars
            if (overLockScreen) {
                activity.setShowWhenLocked(false)
                activity.setTurnScreenOn(false)
            }
        }
    }
}
