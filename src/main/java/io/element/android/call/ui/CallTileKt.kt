/*
 * Lets callers that hold an explicit Composer and integer masks compose this module's Kotlin
 * composables. Each static bridge in CallTileKt turns null modifiers into the empty Modifier,
 * unwraps required arguments with !! and reads the bits of defaults as "use the default value". It
 * then composes its target inside ComposeUpdater.call with the composer it was given. The private
 * composables below build the settings sheet. Pages and sections put a title over their content,
 * and the developer and preference rows only send ElementCallScreenEvent to state.eventSink, so
 * what they show as selected or checked changes only when the state they read changes.
 */
package io.element.android.call.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import io.element.android.call.api.Failed
import io.element.android.call.api.rtc.MatrixRtcMembershipFormat
import io.element.android.call.api.rtc.MatrixRtcVideoFrame
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.flow.Flow
import io.element.android.call.ui.theme.ElementCallTheme
import ua.tubody.messenger.R

/**
 * The call screens' composables by their compiled names, for decompiled code that holds the
 * composer (the settings sheet's parts).
 */
internal object CallTileKt {
    /** A page of the settings sheet: its [title] as a heading over the scrolling [content]. */
    @JvmStatic
    fun ElementCallSettingsPage(title: String, content: ComposableLambdaImpl, composer: Composer, changed: Int) {
        // The ComposableLambdaImpl is invoked with the current composer and a changed mask of 0,
        // so it composes inside the page's column, below the heading.
        ComposeUpdater.call(composer) {
            SettingsPage(title) { content.invoke(currentComposer, 0) }
        }
    }

    /** The developer options of the call: membership format, video codec, tile stats, test tone. */
    @JvmStatic
    fun ElementCallDeveloperOptionsContent(state: ElementCallScreenState, modifier: Modifier?, composer: Composer, changed: Int) {
        // A null modifier falls back to the empty Modifier; every bridge that takes a nullable
        // modifier uses the same fallback.
        ComposeUpdater.call(composer) { DeveloperOptionsContent(state, modifier ?: Modifier) }
    }

    /** The call preferences: reactions shown, reaction sounds and the sound effects' volume. */
    @JvmStatic
    fun ElementCallPreferencesContent(state: ElementCallScreenState, modifier: Modifier?, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) { PreferencesContent(state, modifier ?: Modifier) }
    }

    /** A titled group of settings rows within a page. */
    @JvmStatic
    fun ElementCallSettingsSection(title: String, content: ComposableLambdaImpl, composer: Composer, changed: Int) {
        // The section's content is invoked the same way as the page's, below the section's dimmer
        // title.
        ComposeUpdater.call(composer) {
            SettingsSection(title) { content.invoke(currentComposer, 0) }
        }
    }

    /**
     * A stage tile ([CallStageTile]) by its compiled form: bits 8 and 9 of [defaults] leave the
     * video size callback and the own tile's corner unset.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun CallTile(
        data: CallTileData?,
        videoFrames: Flow<*>?,
        modifier: Modifier?,
        appearance: CallTileAppearance?,
        stats: TileStats?,
        fit: Float,
        showLabels: Boolean,
        transform: VideoTransform?,
        onVideoSizeChange: Function1<*, *>?,
        ownTileCorner: ElementCallOwnTileCorner?,
        composer: Composer?,
        changed: Int,
        defaults: Int,
    ) {
        // data, appearance and transform are unwrapped with !!, so a null in any of them throws
        // NullPointerException before the tile composes. videoFrames and onVideoSizeChange are
        // cast unchecked, so a wrong element type only shows up as ClassCastException when a value
        // is used.
        ComposeUpdater.call(composer!!) {
            // 256 is bit 8 and 512 is bit 9. For example, defaults 768 sets both bits, so the
            // callback and the corner are null whatever was passed, while defaults 256 keeps the
            // given corner.
            CallStageTile(
                data = data!!,
                videoFrames = videoFrames as Flow<MatrixRtcVideoFrame>?,
                modifier = modifier ?: Modifier,
                appearance = appearance!!,
                stats = stats,
                fit = fit,
                showLabels = showLabels,
                transform = transform!!,
                onVideoSizeChange = if (defaults and 256 != 0) null else onVideoSizeChange as ((IntSize) -> Unit)?,
                ownTileCorner = if (defaults and 512 != 0) null else ownTileCorner,
            )
        }
    }

    /** The dialog shown when the camera permission was refused ([CameraRefusedDialog]). */
    @JvmStatic
    fun CameraRefusedDialog(onOpenSettings: Function0<Unit>, onDismiss: Function0<Unit>, composer: Composer, changed: Int) {
        // The fully qualified name selects the top-level composable rather than this same-named
        // bridge.
        ComposeUpdater.call(composer) { io.element.android.call.ui.CameraRefusedDialog(onOpenSettings, onDismiss) }
    }

    /**
     * A round call button of the minimised call bar: [content] (its icon) on a circle of
     * [color] (packed), [contentDescription] read out for it.
     */
    @JvmStatic
    fun CircularCallButton_3IgeMak(
        onClick: Function0<Unit>,
        color: Long,
        contentDescription: String,
        content: ComposableLambdaImpl,
        composer: Composer,
        changed: Int,
    ) {
        // clip comes before background and clickable, so the fill and the press indication are
        // drawn inside the 40 dp circle, and the icon is centred in it.
        ComposeUpdater.call(composer) {
            // Color(color.toULong()) takes the Long bit for bit as Color's packed value, so
            // callers must pass a value packed the way Color stores it, not an ARGB int.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(Color(color.toULong()))
                    .clickable(onClick = onClick)
                    .semantics { this.contentDescription = contentDescription },
                contentAlignment = Alignment.Center,
            ) {
                content.invoke(currentComposer, 0)
            }
        }
    }

    /**
     * The failure screen of a call ([CallFailure]); [defaults] bit 5 leaves the modifier unset.
     */
    @JvmStatic
    fun CallFailure(
        failed: Failed,
        joiningFormat: MatrixRtcMembershipFormat?,
        onClose: Function0<Unit>?,
        onOpenSettings: Function0<Unit>?,
        onUseRoomState: Function0<Unit>?,
        modifier: Modifier?,
        composer: Composer,
        changed: Int,
    ) {
        // The three callbacks are required: each is unwrapped with !!, and a null throws
        // NullPointerException.
        ComposeUpdater.call(composer) {
            io.element.android.call.ui.CallFailure(failed, joiningFormat, onClose!!, onOpenSettings!!, onUseRoomState!!, modifier ?: Modifier)
        }
    }

    /** A button of the failure screen ([FailureButton]); [defaults] bit 3 leaves the modifier unset. */
    @JvmStatic
    fun FailureButton(text: String, isPrimary: Boolean, onClick: Function0<*>, modifier: Modifier?, composer: Composer, changed: Int, defaults: Int) {
        ComposeUpdater.call(composer) {
            // 8 is bit 3: when it is set the plain Modifier is used even if a modifier was passed.
            // onClick is wrapped so that a Function0 with any result fits the () -> Unit
            // parameter.
            io.element.android.call.ui.FailureButton(text, isPrimary, { onClick() }, if (defaults and 8 != 0) Modifier else modifier ?: Modifier)
        }
    }

    /** The more sheet's actions ([MoreSheetContent]). */
    @JvmStatic
    fun ElementCallMoreSheetContent(state: ElementCallScreenState, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) { MoreSheetContent(state) }
    }

    /**
     * A tile's name pill ([NamePill]); bit 1 of [defaults] leaves the modifier, bit 2 [overVideo]
     * (false) unset.
     */
    @JvmStatic
    fun NamePill(data: CallTileData?, modifier: Modifier?, overVideo: Boolean, composer: Composer?, changed: Int, defaults: Int) {
        ComposeUpdater.call(composer!!) {
            // 2 is bit 1 and 4 is bit 2. For example, defaults 6 gives the plain Modifier and
            // overVideo false, while defaults 0 with overVideo true draws the pill on the scrim.
            io.element.android.call.ui.NamePill(data!!, if (defaults and 2 != 0) Modifier else modifier ?: Modifier, defaults and 4 == 0 && overVideo)
        }
    }

    /** The title of a settings row with its [subtitle] below, dimmed while the row is not [enabled]. */
    @JvmStatic
    fun ElementCallSettingsRowTitle(changed: Int, composer: Composer, modifier: Modifier, title: String, subtitle: String, enabled: Boolean) {
        ComposeUpdater.call(composer) { SettingsRowTitle(modifier, title, subtitle, enabled) }
    }

    /** A tile's media indicator ([MediaIndicator]), as its restart lambda ([CallTileLambda2] 0) calls it. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun MediaIndicator(state: CallTileMediaState?, composer: Composer?, changed: Int) {
        // state is unwrapped with !!, so a null media state throws NullPointerException.
        ComposeUpdater.call(composer!!) { io.element.android.call.ui.MediaIndicator(state!!) }
    }

    /**
     * A settings row with a switch: [title] and [subtitle], the optional [description] under the
     * row; [defaults] bit 5 leaves [enabled] at its default (true).
     */
    @JvmStatic
    fun ElementCallSettingsToggle(
        title: String,
        subtitle: String,
        checked: Boolean,
        onCheckedChange: Function1<Any?, Any?>,
        description: String?,
        enabled: Boolean,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        // A set bit 5 wins over the argument. For example, defaults 32 with enabled false gives
        // true, while defaults 0 with enabled false gives false, which dims the title and disables
        // the switch. The value is read once, so the title and the switch always agree.
        val isEnabled = defaults and 32 != 0 || enabled
        ComposeUpdater.call(composer) {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) gives the title all the width the switch leaves, which keeps the
                    // switch at the row's end.
                    SettingsRowTitle(Modifier.weight(1f), title, subtitle, isEnabled)
                    // The switch only reports the new Boolean, typed as Any?, to the caller. It
                    // shows a new position only after the caller passes a different checked.
                    Switch(checked = checked, onCheckedChange = { onCheckedChange(it) }, enabled = isEnabled)
                }
                // A null or an empty description both skip the line below the row.
                if (!description.isNullOrEmpty()) {
                    Text(text = description, color = ElementCallTheme.colors.textSecondary, style = ElementCallTheme.typography.bodyXsRegular)
                }
            }
        }
    }
}

@Composable
private fun SettingsRowTitle(modifier: Modifier, title: String, subtitle: String, enabled: Boolean) {
    // A disabled row differs only by drawing its texts at half alpha; this composable takes no
    // input itself.
    val alpha = if (enabled) 1f else 0.5f
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Text(text = title, color = ElementCallTheme.colors.textPrimary.copy(alpha = alpha), style = ElementCallTheme.typography.bodyMdRegular)
        // An empty subtitle adds neither a second line nor the 2 dp gap.
        if (subtitle.isNotEmpty()) {
            Text(text = subtitle, color = ElementCallTheme.colors.textSecondary.copy(alpha = alpha), style = ElementCallTheme.typography.bodyXsRegular)
        }
    }
}

@Composable
private fun SettingsPage(title: String, content: @Composable () -> Unit) {
    // verticalScroll comes before padding, so the padding scrolls with the content.
    // rememberScrollState keeps the offset across recompositions.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(
            text = title,
            modifier = Modifier.semantics { heading() },
            color = ElementCallTheme.colors.textPrimary,
            style = ElementCallTheme.typography.bodyMdRegular,
        )
        // The content shares the heading's column, so the 16 dp spacing also separates the heading
        // from the first child.
        content()
    }
}

@Composable
private fun SettingsSection(title: String, content: @Composable () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            text = title,
            color = ElementCallTheme.colors.textSecondary,
            style = ElementCallTheme.typography.bodyXsMedium,
        )
        content()
    }
}

@Composable
private fun DeveloperOptionsContent(state: ElementCallScreenState, modifier: Modifier) {
    Column(modifier = modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        SettingsSection(stringResource(R.string.element_call_membership_format)) {
            // One radio row per MatrixRtcMembershipFormat entry, in declaration order. A row is
            // selected when it equals the state's format.
            MatrixRtcMembershipFormat.entries.forEach { format ->
                ChoiceRow(format.name, selected = format == state.membershipFormat) {
                    // A tap only sends the event; the radio moves once the state reports the new
                    // format.
                    state.eventSink(ElementCallScreenEvent.SetMembershipFormat(format))
                }
            }
        }
        SettingsSection(stringResource(R.string.element_call_video_codec)) {
            // The codecs come from the state. An empty list leaves the section with just its
            // title.
            state.videoCodecs.forEach { codec ->
                ChoiceRow(codec.name, selected = codec == state.videoCodec) {
                    state.eventSink(ElementCallScreenEvent.SetVideoCodec(codec))
                }
            }
        }
        ToggleRow(stringResource(R.string.element_call_tile_stats), state.isTileStatsVisible) {
            // The event carries no value and the switch's Boolean is dropped, so the state flips
            // its own flag on each tap.
            state.eventSink(ElementCallScreenEvent.ToggleTileStats)
        }
        ToggleRow(stringResource(R.string.element_call_audio_test_tone), state.isAudioTestToneEnabled) {
            state.eventSink(ElementCallScreenEvent.ToggleAudioTestTone)
        }
    }
}

@Composable
private fun PreferencesContent(state: ElementCallScreenState, modifier: Modifier) {
    Column(modifier = modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Unlike the developer toggles, these events carry the switch's new value.
        ToggleRow(stringResource(R.string.element_call_show_reactions), state.showsReactions) {
            state.eventSink(ElementCallScreenEvent.SetShowsReactions(it))
        }
        ToggleRow(stringResource(R.string.element_call_reaction_sounds), state.playsReactionSounds) {
            state.eventSink(ElementCallScreenEvent.SetPlaysReactionSounds(it))
        }
        Text(text = stringResource(R.string.element_call_sound_effects_volume), color = ElementCallTheme.colors.textPrimary)
        // The Slider is given no range, so it uses its default range of 0 to 1. Each drag step
        // sends SetSoundEffectsVolume, and a single sample plays when the drag ends.
        Slider(
            value = state.soundEffectsVolume,
            onValueChange = { state.eventSink(ElementCallScreenEvent.SetSoundEffectsVolume(it)) },
            onValueChangeFinished = { state.eventSink(ElementCallScreenEvent.PlaySoundEffectsVolumeSample) },
        )
    }
}

@Composable
private fun ToggleRow(title: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // The title takes the remaining width, which keeps the switch at the row's end. Only the
    // switch reacts to taps.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(text = title, color = ElementCallTheme.colors.textPrimary, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

@Composable
private fun ChoiceRow(title: String, selected: Boolean, onClick: () -> Unit) {
    // The radio comes before its label, and only the radio handles taps; the label text is not
    // clickable.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        RadioButton(selected = selected, onClick = onClick)
        Text(text = title, color = ElementCallTheme.colors.textPrimary)
    }
}
