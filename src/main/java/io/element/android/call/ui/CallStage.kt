@file:Suppress("INVISIBLE_REFERENCE")

package io.element.android.call.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import io.element.android.call.api.ElementCallConnection
import io.element.android.call.ui.theme.ElementCallTheme
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toImmutableMap
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlin.time.Duration.Companion.milliseconds
import ua.tubody.messenger.R

/**
 * The content of the call screen's stage box ([ElementCallStateContent]'s last variant): class id
 * 11 lays the stage out in the box's constraints ([CallStage]).
 */
class ElementCallScreenConstraintsContent(
    private val state: ElementCallScreenState,
    @Suppress("unused") private val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        ComposeUpdater.call(composer as Composer) { CallStage(state, scope as BoxWithConstraintsScope) }
        return Unit
    }
}

/**
 * The call stage: the room and the call's progress on top; the spotlight, which pages through
 * the heroes ([HeroSpotlightLambda7] draws each page); this device's own tile, small in a corner
 * and dragged to another one, or alone on the stage while no one else is in the call; the
 * reactions flying over the stage and the raised-hand banner; the controls at the bottom. A tile
 * in fullscreen hides the rest until it leaves fullscreen.
 */
@Composable
internal fun CallStage(state: ElementCallScreenState, constraints: BoxWithConstraintsScope) {
    val colors = ElementCallTheme.colors
    val isLandscape = constraints.maxWidth > constraints.maxHeight
    val heroList = heroIds(state.tiles).toImmutableList()
    val heroIds = remember { mutableStateOf(heroList) }
    SideEffect { heroIds.value = heroList }
    val own = state.tiles.firstOrNull { it.isLocal }
    val isFullscreen = state.fullscreenTileId != null
    LaunchedEffect(isLandscape) { state.eventSink(StageChromeEvent.StageAppeared(isLandscape)) }
    Column(modifier = Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding()) {
        val isChromeVisible = !isFullscreen && state.isStageChromeVisible
        val overVideo = state.tiles.any { it.tileId == state.spotlight.tileId && it.hasVideo }
        // The header, the stage's chrome at the top (ElementCallScreenExternalSyntheticLambda26 0): the room's name as
        // the screen's heading (CallTileLambda4 17), the call's progress and the member count (CallTileKtExternalSyntheticLambda8 3).
        val header: @Composable () -> Unit = {
            val roomName = state.roomName.orEmpty()
            Column(
                modifier = Modifier.fillMaxWidth().padding(16.dp).semantics(properties = CallTileLambda4(roomName, 17) as (SemanticsPropertyReceiver) -> Unit),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(text = roomName, color = colors.textPrimary)
                ElementCallStateContent(state, 0).invoke(currentComposer, 0)
                CallTileKtExternalSyntheticLambda8(Modifier.padding(top = 4.dp), state.memberCount, 3).invoke(currentComposer, 0)
            }
        }
        // A composable lambda of a composition is the runtime's ComposableLambdaImpl, as the restart holder takes it.
        ElementCallScreenExternalSyntheticLambda26(isChromeVisible, Alignment.Top as BiasAlignment.Vertical, overVideo, Modifier, header as ComposableLambdaImpl, 0, 0).invoke(currentComposer, 0)
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            var stage by remember { mutableStateOf(Rect.Zero) }
            val tilesById = remember(state.tiles) { state.tiles.associateBy { it.tileId }.toImmutableMap() }
            Box(modifier = Modifier.fillMaxSize().onGloballyPositioned { stage = it.boundsInRoot() }) {
                when {
                    heroList.isNotEmpty() -> HeroSpotlight(state, heroIds, tilesById, stage)
                    own != null -> CallTileKt.CallTile(
                        own, state.videoFrames[own.tileId], Modifier.fillMaxSize().padding(8.dp), CallTileAppearance.Spotlight,
                        tileStats(state, own, stage), 0f, true, VideoTransform.None, null, null, currentComposer, 0, 768,
                    )
                }
            }
            if (own != null && heroList.isNotEmpty() && !isFullscreen) {
                OwnTile(state, own) { stage }
            }
            ReactionFlights(state, Modifier.align(Alignment.BottomStart))
            if (state.isHandRaised) {
                CallTileLambda0(true, CallStageEventActions(state, 2), Modifier.align(Alignment.TopCenter).padding(8.dp), 0, 0).invoke(currentComposer, 0)
            }
        }
        // The controls, the stage's chrome at the bottom (ElementCallScreenExternalSyntheticLambda26 0).
        val controls: @Composable () -> Unit = { CallControlsBar(state) }
        ElementCallScreenExternalSyntheticLambda26(isChromeVisible, Alignment.Bottom as BiasAlignment.Vertical, overVideo, Modifier, controls as ComposableLambdaImpl, 0, 0).invoke(currentComposer, 0)
        if (isFullscreen && state.isFullscreenChromeVisible) {
            Text(
                text = stringResource(R.string.element_call_exit_fullscreen),
                color = colors.textPrimary,
                modifier = Modifier.align(Alignment.CenterHorizontally).clickable(onClick = CallStageEventActions(state, 19)).padding(16.dp),
            )
        }
    }
}

/**
 * The spotlight: a pager over the heroes, each page one hero's tile ([HeroSpotlightLambda7]); the
 * page the user settles on becomes the shown hero ([syncHeroIds]), and the pager follows the
 * spotlight's choice. Dots tell the pages apart while there are several.
 */
@Composable
private fun HeroSpotlight(
    state: ElementCallScreenState,
    heroIds: androidx.compose.runtime.MutableState<ImmutableList<String>>,
    tilesById: kotlinx.collections.immutable.ImmutableMap<String, CallTileData>,
    bounds: Rect,
) {
    val pagerState = rememberPagerState { heroIds.value.size }
    val eventSink = remember { mutableStateOf(state.eventSink) }
    eventSink.value = state.eventSink
    LaunchedEffect(pagerState) { syncHeroIds(pagerState, heroIds, eventSink) }
    val spotlightPage = heroIds.value.indexOf(state.spotlight.tileId)
    LaunchedEffect(spotlightPage) {
        if (spotlightPage >= 0 && spotlightPage != pagerState.currentPage) pagerState.scrollToPage(spotlightPage)
    }
    val videoTransform = remember { mutableStateOf(VideoTransform.None) }
    val isFullscreen = state.fullscreenTileId != null
    // A down that stops the pager's scroll is no tap (CallStageGestureHandler 0).
    val downStoppedScroll = remember { Ref.BooleanRef() }
    val onTap = remember(state) { { if (!downStoppedScroll.element) state.eventSink(StageChromeEvent.TapStage) } }
    // In fullscreen, pinching zooms the tile and dragging pans it within the stage (CallStageLambda 1).
    @Suppress("UNCHECKED_CAST")
    val zoom = rememberTransformableState(CallStageLambda(1, bounds, videoTransform) as (Offset, Float, Offset, Float) -> Unit)
    val stepLabels = stringResource(R.string.element_call_a11y_previous_hero) to stringResource(R.string.element_call_a11y_next_hero)
    val fullscreenLabel = stringResource(R.string.element_call_a11y_toggle_fullscreen)
    Box(modifier = Modifier.fillMaxSize().transformable(zoom, canPan = { videoTransform.value.scale > 1f }, enabled = isFullscreen)) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize().pointerInput(downStoppedScroll, pagerState, CallStageGestureHandler(0, downStoppedScroll, pagerState))
                .padding(if (isFullscreen) 0.dp else 8.dp),
            key = { page -> heroIds.value.getOrNull(page) ?: page },
        ) { page ->
            val heroId = heroIds.value.getOrNull(page).orEmpty()
            Box(
                modifier = Modifier.fillMaxSize().semantics(
                    properties = HeroSpotlightLambda5(
                        stepLabels.first,
                        stepLabels.second,
                        fullscreenLabel,
                        { target: Int -> heroIds.value.getOrNull(target)?.let { state.eventSink(ElementCallScreenEvent.ShowHero(it)) } },
                        page,
                        state,
                        heroId,
                    ) as (androidx.compose.ui.semantics.SemanticsPropertyReceiver) -> Unit,
                ),
            ) {
                HeroSpotlightLambda7(
                    currentTileId = state.spotlight.tileId,
                    isTransitioning = pagerState.isScrollInProgress,
                    bounds = bounds,
                    state = state,
                    isFullscreen = isFullscreen,
                    hideLabels = false,
                    onTap = onTap,
                    heroIds = heroIds,
                    tilesById = tilesById,
                    videoTransform = videoTransform,
                ).invoke(this, page, currentComposer, 0)
            }
        }
        if (heroIds.value.size > 1 && !isFullscreen) {
            HeroDots(pagerState.currentPage, heroIds.value.size, 0, currentComposer, Modifier.align(Alignment.BottomCenter).padding(16.dp))
        }
    }
}

/**
 * This device's own tile, small in the corner the user last dragged it to; dragging it
 * ([OwnTileDragGestureHandler]) moves it within the [stage] and, released, sends it to the corner
 * it was thrown toward.
 */
@Composable
private fun BoxScope.OwnTile(state: ElementCallScreenState, own: CallTileData, stage: () -> Rect) {
    val drag = remember { Animatable(Offset.Zero, Offset.VectorConverter) }
    var slot by remember { mutableStateOf(Rect.Zero) }
    val alignment = when (state.ownTileCorner) {
        ElementCallOwnTileCorner.TOP_LEFT -> Alignment.TopStart
        ElementCallOwnTileCorner.TOP_RIGHT -> Alignment.TopEnd
        ElementCallOwnTileCorner.BOTTOM_LEFT -> Alignment.BottomStart
        ElementCallOwnTileCorner.BOTTOM_RIGHT -> Alignment.BottomEnd
    }
    // One handler for the tile's life, so that a recomposition does not restart a drag.
    val eventSink by rememberUpdatedState(state.eventSink)
    val currentStage by rememberUpdatedState(stage)
    val handler = remember {
        OwnTileDragGestureHandler(
            dragAnimatable = drag,
            slot = { slot },
            stage = { currentStage() },
            onRelease = { corner -> eventSink(SmallCallEvent.MoveOwnTile(corner)) },
            area = { currentStage() },
        )
    }
    Box(
        modifier = Modifier
            .align(alignment)
            .padding(16.dp)
            .size(width = 96.dp, height = 128.dp)
            .onGloballyPositioned { slot = it.boundsInRoot() }
            // Drags are read where the tile sits, not where it is dragged to.
            .pointerInput(handler, handler)
            .offset { IntOffset(drag.value.x.roundToInt(), drag.value.y.roundToInt()) },
    ) {
        CallTileKt.CallTile(
            own, state.videoFrames[own.tileId], Modifier.fillMaxSize(), CallTileAppearance.Spotlight,
            tileStats(state, own, slot), 0f, true, VideoTransform.None, null, state.ownTileCorner, currentComposer, 0, 256,
        )
    }
}

/**
 * The reactions of the call's members flying up the stage, each one as long as its spread and
 * lifetime last ([SpeakingPulsesPulses21Lambda0] stamps and prunes them frame by frame); none when
 * the user hides reactions.
 */
@Composable
private fun ReactionFlights(state: ElementCallScreenState, modifier: Modifier) {
    val flights = remember { mutableStateListOf<Flight>() }
    val frameTime = remember { mutableLongStateOf(0L) }
    val tiles by rememberUpdatedState(state.tiles)
    var nextId by remember { mutableStateOf(0L) }
    LaunchedEffect(state.reactions) {
        state.reactions.collect { reactions ->
            // A reaction's name is its sender's member id.
            reactions.forEach { reaction ->
                val sender = tiles.firstOrNull { it.memberId == reaction.name }
                val name = sender?.roomMember?.displayName ?: sender?.userId ?: reaction.name
                flights += Flight(ElementCallReactionBubbleData(nextId++, reaction.emoji, name, sender?.isLocal == true, (nextId % 4 * 150).milliseconds))
            }
        }
    }
    LaunchedEffect(flights.isNotEmpty()) {
        while (flights.isNotEmpty()) withFrameNanos(SpeakingPulsesPulses21Lambda0(flights, frameTime, 1))
    }
    if (!state.showsReactions) return
    LazyRow(modifier = modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items(flights, key = { it.bubble.id }) { flight ->
            Text(
                text = flight.bubble.emoji + if (flight.bubble.isLocal) "" else " " + flight.bubble.senderName,
                color = ElementCallTheme.colors.textPrimary,
                modifier = Modifier.background(ElementCallTheme.colors.bgSubtleSecondary).padding(8.dp),
            )
        }
    }
}
