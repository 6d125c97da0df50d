/*
 * Composes one pager page of the hero spotlight. The page index is mapped to a tile id through
 * heroIds, then to tile data through tilesById. The code then reports video constraints and live
 * status for that tile and draws a CallTile with an animated fit, tap handling and a
 * picture-in-picture source modifier. Two callbacks are held in remembered slots so they survive
 * recomposition until their inputs change. Fullscreen switches the appearance, hides labels,
 * applies the video transform and may ask for a higher resolution.
 */
package io.element.android.call.ui

import androidx.compose.animation.core.AnimateAsStateMerged.animateFloatAsState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.testTag
import io.element.android.call.api.ElementCallWindowRect
import io.element.android.call.ui.CallTileKt.CallTile
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap

// Pager page content: renders the hero tile for the given page.
class HeroSpotlightLambda7(
    val currentTileId: String?,
    val isTransitioning: Boolean,
    val bounds: Rect,
    val state: ElementCallScreenState,
    val isFullscreen: Boolean,
    val hideLabels: Boolean,
    val onTap: Function0<*>,
    val heroIds: MutableState<ImmutableList<String>>,
    val tilesById: ImmutableMap<String, CallTileData>,
    val videoTransform: MutableState<VideoTransform>,
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val state = this.state
        val videoFrames = state.videoFrames
        val page = p2 as Int
        val composer = p3 as GapComposer
        var changed = p4 as Int
        // When the caller sent no information about page in bits 0x30, the composer is asked
        // directly: 32 marks the page as changed and 16 as unchanged.
        if (changed and 0x30 == 0) {
            changed = changed or if (composer.changed(page)) 32 else 16
        }
        // Bit 1 is passed through as is. The body may be skipped only when the masked flags equal
        // 144, meaning page unchanged and bit 0x80 set with bit 1 clear.
        val shouldExecute = composer.shouldExecute(changed and 1, (changed and 0x91) != 144)
        val unit = Unit
        if (shouldExecute) {
            // A page past the end of the list, or an id missing from tilesById, draws nothing, yet
            // the group still counts as executed rather than skipped.
            val heroId = heroIds.value.getOrNull(page)
            if (heroId != null) {
                val data = tilesById[heroId]
                if (data != null) {
                    val isLive = data.tileId == currentTileId && !isTransitioning
                    val hasVideo = videoFrames[data.tileId] != null
                    val eventSink = state.eventSink
                    val isFullscreen = this.isFullscreen
                    val videoTransform = this.videoTransform
                    // Request higher resolution when zoomed in.
                    val scaleFactor: Int
                    if (isFullscreen) {
                        val scale = videoTransform.value.scale
                        // For example, scale 1.5 gives 1, 3.0 gives 2 and 5.0 gives 4; outside
                        // fullscreen the scale is ignored and 1 is used.
                        scaleFactor = if (scale >= 4.0f) 4 else if (scale >= 2.0f) 2 else 1
                    } else {
                        scaleFactor = 1
                    }
                    val bounds = this.bounds
                    ReportVideoConstraints(data, bounds, hasVideo, isLive, eventSink, scaleFactor, composer, 8)
                    ReportLiveToHooks(0, composer, data.tileId, isLive)
                    val appearance = if (isFullscreen) {
                        CallTileAppearance.Fullscreen
                    } else {
                        CallTileAppearance.Spotlight
                    }
                    val fit = animateFloatAsState(appearance.fitFor(data), FIT_SPEC, "heroFit", composer, 3072, 20)
                    val isPictureInPictureSource = isLive && data.tileId == state.pictureInPictureTileId
                    val changedInstance = composer.changedInstance(state)
                    var rememberedSource = composer.rememberedValue()
                    val empty = Composer.Empty
                    // The callback is rebuilt on first composition or when the state instance
                    // changes; otherwise the same object is reused. This gives
                    // pictureInPictureSourceModifier a stable function that sends
                    // SetPictureInPictureSource.
                    if (changedInstance || rememberedSource === empty) {
                        rememberedSource = HeroSpotlightLambda17(state, 0)
                        composer.updateRememberedValue(rememberedSource)
                    }
                    val pipModifier = pictureInPictureSourceModifier(
                        isPictureInPictureSource,
                        rememberedSource as Function1<ElementCallWindowRect?, Unit>,
                        composer,
                        0,
                    )
                    val flow = videoFrames[data.tileId]
                    val stats = tileStats(state, data, bounds)
                    val fitValue = fit.value
                    // Labels appear only in the spotlight view, and only when hideLabels is false.
                    val showLabels = !hideLabels && !isFullscreen
                    val transform = if (isFullscreen) {
                        videoTransform.value
                    } else {
                        VideoTransform.None
                    }
                    val filled = Modifier.fillMaxSize(1.0f)
                    val tileId = data.tileId
                    // For a tile id "a1" the tag is "element_call_tile_a1".
                    val tagged = filled.testTag("element_call_tile_$tileId")
                    // The non-short-circuit or runs both checks every time, so the composer reads
                    // the same slots in the same order on each recomposition.
                    val changedTile = composer.changedInstance(state) or composer.changedInstance(data)
                    var rememberedAction = composer.rememberedValue()
                    if (changedTile || rememberedAction === empty) {
                        rememberedAction = CallStageLambda1(state, data, 12)
                        composer.updateRememberedValue(rememberedAction)
                    }
                    val onTileAction = rememberedAction as Function0<*>
                    CallTile(
                        data, flow,
                        tileTapGestures(tagged, onTap, onTileAction, composer).then(pipModifier),
                        appearance, stats, fitValue, showLabels, transform, null, null, composer, 32776, 768,
                    )
                }
            }
            return unit
        }
        // When the body is skipped, this page's previously emitted content is kept as it is.
        composer.skipToGroupEnd()
        return unit
    }
}
