/*
 * Adapts values from Rust SDK flows and DataStore Preferences snapshots into app-level values
 * before they reach a shared downstream FlowCollector<Any?>. Each class wraps that collector, and
 * its emit converts or filters one upstream value and then forwards at most one result. Some map
 * SDK enums one to one, some drop values (false, empty lists, unknown encryption, non-Completed
 * transcoding events, content without a redaction target), and the rest read a single preference
 * key with a fallback default. No state is kept between calls. Because emit awaits collector.emit,
 * a slow downstream suspends the upstream producer.
 */
package io.element.android.libraries.matrix.impl.sync

import androidx.datastore.preferences.core.Preferences
import io.element.android.features.networkmonitor.api.NetworkStatus
import io.element.android.libraries.matrix.api.roomlist.RoomListService
import io.element.android.libraries.matrix.api.verification.SessionVerifiedStatus
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.matrix.impl.rtc.json
import io.element.android.libraries.matrix.impl.timeline.RustTimeline
import io.element.android.libraries.matrix.ui.room.LoadingRoomState
import io.element.android.libraries.mediaupload.impl.VideoTranscodingEvent
import io.element.android.libraries.preferences.api.store.AppearanceColor
import io.element.android.libraries.preferences.api.store.AppearancePreferences
import io.element.android.libraries.preferences.api.store.MessageTextSize
import io.element.android.libraries.preferences.api.store.NotificationSound
import io.element.android.libraries.preferences.api.store.QuickReactionOption
import io.element.android.libraries.preferences.api.store.TuBodyAppLanguage
import io.element.android.libraries.preferences.api.store.TuBodyLiquidMode
import io.element.android.libraries.preferences.impl.store.appLanguageKey
import io.element.android.libraries.preferences.impl.store.appearanceAnimationsKey
import io.element.android.libraries.preferences.impl.store.appearanceColorKeys
import io.element.android.libraries.preferences.impl.store.callRingtoneDisplayNameKey
import io.element.android.libraries.preferences.impl.store.callRingtoneUriKey
import io.element.android.libraries.preferences.impl.store.chatWallpaperKey
import io.element.android.libraries.preferences.impl.store.customElementCallBaseUrlKey
import io.element.android.libraries.preferences.impl.store.disabledGesturesKey
import io.element.android.libraries.preferences.impl.store.hideInviteAvatarsKey
import io.element.android.libraries.preferences.impl.store.liquidModeKey
import io.element.android.libraries.preferences.impl.store.liveLocationMinimumDistanceUpdateKey
import io.element.android.libraries.preferences.impl.store.messageSoundDisplayNameKey
import io.element.android.libraries.preferences.impl.store.messageSoundUriKey
import io.element.android.libraries.preferences.impl.store.messageTextSizeKey
import io.element.android.libraries.preferences.impl.store.quickReactionOptionKey
import io.element.android.libraries.preferences.impl.store.readHomeserverHistory
import io.element.android.libraries.preferences.impl.store.selectedExperienceThemeIdKey

import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

import org.gallarel.rtc.FfiEventIn
import org.gallarel.rustcomponents.sdk.EncryptionState
import org.gallarel.rustcomponents.sdk.RoomInfo
import org.gallarel.rustcomponents.sdk.RoomListLoadingState
import org.gallarel.rustcomponents.sdk.RoomListServiceState
import org.gallarel.rustcomponents.sdk.RoomListServiceSyncIndicator

import java.util.concurrent.CancellationException

/**
 * Translates each SDK sync service state into the app SyncState. The when is an expression over
 * the enum, so it must cover every entry, and a new SDK entry fails compilation instead of being
 * silently dropped.
 */
internal class RustSyncServiceSpecialCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<org.gallarel.rustcomponents.sdk.SyncServiceState> {

    override suspend fun emit(value: org.gallarel.rustcomponents.sdk.SyncServiceState) {
        val state = when (value) {
            org.gallarel.rustcomponents.sdk.SyncServiceState.IDLE -> io.element.android.libraries.matrix.api.sync.SyncState.Idle
            org.gallarel.rustcomponents.sdk.SyncServiceState.RUNNING -> io.element.android.libraries.matrix.api.sync.SyncState.Running
            org.gallarel.rustcomponents.sdk.SyncServiceState.TERMINATED -> io.element.android.libraries.matrix.api.sync.SyncState.Terminated
            org.gallarel.rustcomponents.sdk.SyncServiceState.ERROR -> io.element.android.libraries.matrix.api.sync.SyncState.Error
            org.gallarel.rustcomponents.sdk.SyncServiceState.OFFLINE -> io.element.android.libraries.matrix.api.sync.SyncState.Offline
        }
        // Suspends until the downstream collector has handled the state, so consecutive states
        // arrive in upstream order.
        collector.emit(state)
    }
}

/**
 * Loaded carries the room count, and a null maximum becomes 0. For example, Loaded with no known
 * maximum is emitted as LoadingState.Loaded(0), while NotLoaded maps straight across.
 */
internal class RustRoomListLoadingStateSpecialCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<RoomListLoadingState> {

    override suspend fun emit(value: RoomListLoadingState) {
        val state = when (value) {
            is RoomListLoadingState.Loaded -> io.element.android.libraries.matrix.api.roomlist.RoomList.LoadingState.Loaded(
                value.maximumNumberOfRooms?.toInt() ?: 0,
            )
            RoomListLoadingState.NotLoaded -> io.element.android.libraries.matrix.api.roomlist.RoomList.LoadingState.NotLoaded
        }
        collector.emit(state)
    }
}

/**
 * Maps the two SDK sync indicator entries to Show and Hide one to one, emitting once per upstream
 * value with no deduplication.
 */
internal class RustRoomListServiceSyncIndicatorSpecialCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<RoomListServiceSyncIndicator> {

    override suspend fun emit(value: RoomListServiceSyncIndicator) {
        val indicator = when (value) {
            RoomListServiceSyncIndicator.SHOW -> RoomListService.SyncIndicator.Show
            RoomListServiceSyncIndicator.HIDE -> RoomListService.SyncIndicator.Hide
        }
        collector.emit(indicator)
    }
}

internal class RustRoomListServiceStateSpecialCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<RoomListServiceState> {

    override suspend fun emit(value: RoomListServiceState) {
        val state = when (value) {
            // INITIAL, RECOVERING and SETTING_UP all collapse to Idle, so downstream cannot tell
            // first setup from recovery. Only RUNNING is reported as Running.
            RoomListServiceState.INITIAL,
            RoomListServiceState.RECOVERING,
            RoomListServiceState.SETTING_UP -> RoomListService.State.Idle
            RoomListServiceState.RUNNING -> RoomListService.State.Running
            RoomListServiceState.ERROR -> RoomListService.State.Error
            RoomListServiceState.TERMINATED -> RoomListService.State.Terminated
        }
        collector.emit(state)
    }
}

/**
 * Acts as a filter rather than a mapper. The sequence false, true, false, true forwards true
 * twice, because repeats are not suppressed.
 */
internal class RustSubscribeRoomFilterSpecialCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        // Only forward true values
        if (value) {
            collector.emit(value)
        }
    }
}

/**
 * Pulls the "redacts" target out of each incoming RTC event's JSON content and emits it as a
 * string.
 */
internal class RustRtcEventSpecialCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<FfiEventIn> {

    override suspend fun emit(value: FfiEventIn) {
        // Content that cannot be parsed as a JSON object yields no redacted event id
        val content = try {
            // The safe cast turns valid JSON that is not an object, such as an array or a bare
            // string, into null instead of throwing.
            json.parseToJsonElement(value.contentJson) as? JsonObject
        } catch (e: CancellationException) {
            // Rethrown before the generic catch so coroutine cancellation still propagates instead
            // of being swallowed as a parse failure.
            throw e
        } catch (e: Exception) {
            null
        }
        // A missing key, a nested object or array, or a JSON null all end the call without
        // emitting. For example, {"redacts":"abc"} emits "abc", and {"redacts":5} emits "5"
        // because contentOrNull returns the primitive's text.
        val eventId = (content?.get("redacts") as? JsonPrimitive)?.contentOrNull ?: return
        collector.emit(eventId)
    }
}

internal class RustRoomEncryptionStateSpecialCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<RoomInfo> {

    override suspend fun emit(value: RoomInfo) {
        // Reduces RoomInfo to its encryption flag alone.
        val state = when (value.encryptionState) {
            EncryptionState.ENCRYPTED -> true
            EncryptionState.NOT_ENCRYPTED -> false
            // UNKNOWN maps to null, which the elvis return below turns into no emission, so
            // downstream only ever sees a definite true or false.
            EncryptionState.UNKNOWN -> null
        } ?: return
        collector.emit(state)
    }
}

/**
 * Drops empty member lists. A non-empty list is forwarded on every call, even when it equals the
 * previous one.
 */
internal class RustJoinedMemberIdsSpecialCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<List<String>> {

    override suspend fun emit(value: List<String>) {
        if (value.isNotEmpty()) {
            collector.emit(value)
        }
    }
}

internal class RustMessageSearchResultsSpecialCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<List<Any?>> {

    override suspend fun emit(value: List<Any?>) {
        // Forwards each result list wrapped with toImmutableList, so downstream receives the
        // ImmutableList type rather than the raw List.
        collector.emit(value.toImmutableList())
    }
}

/**
 * Narrows the app RoomInfo to the four fields the timeline info needs. Every RoomInfo update
 * produces a new RoomTimelineInfo, even when those four fields are unchanged.
 */
internal class RustMembershipTimelineInfoSpecialCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<io.element.android.libraries.matrix.api.room.RoomInfo> {

    override suspend fun emit(value: io.element.android.libraries.matrix.api.room.RoomInfo) {
        collector.emit(
            RustTimeline.RoomTimelineInfo(
                creators = value.creators,
                isDm = value.isDm,
                joinRule = value.joinRule,
                isEncrypted = value.isEncrypted,
            ),
        )
    }
}

internal class RustNetworkMonitorSpecialCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<NetworkStatus> {

    override suspend fun emit(value: NetworkStatus) {
        // Emits true only for Connected; every other network status emits false.
        collector.emit(value == NetworkStatus.Connected)
    }
}

/**
 * Takes Any? and passes through only VideoTranscodingEvent.Completed. Any other event, and null,
 * is dropped.
 */
internal class RustVideoTranscoderSpecialCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is VideoTranscodingEvent.Completed) {
            collector.emit(value)
        }
    }
}

internal class RustSessionVerificationSpecialCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<SessionVerifiedStatus> {

    override suspend fun emit(value: SessionVerifiedStatus) {
        // Emits true exactly when the status is NotVerified; every other status emits false.
        collector.emit(value == SessionVerifiedStatus.NotVerified)
    }
}

internal class RustRoomInitialSyncSpecialCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<JoinedRustRoom?> {

    override suspend fun emit(value: JoinedRustRoom?) {
        // A null room becomes LoadingRoomState.Error and a present room is wrapped in Loaded, so
        // each upstream value yields exactly one state.
        collector.emit(value?.let { LoadingRoomState.Loaded(it) } ?: LoadingRoomState.Error)
    }
}

internal class RustAppearanceLanguageSpecialCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // A missing key gives null here, and that null, like any stored string no entry claims,
        // falls back to TuBodyAppLanguage.DEFAULT unless some entry's storageValue is itself null.
        val storageValue = value[appLanguageKey]
        collector.emit(
            TuBodyAppLanguage.entries.firstOrNull { it.storageValue == storageValue } ?: TuBodyAppLanguage.DEFAULT,
        )
    }
}

internal class RustAppearancePreferencesSpecialCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<Preferences> {

    /**
     * Builds appearance preferences from one snapshot. Each color is stored as a string and parsed
     * with toIntOrNull, so a missing or non-numeric value becomes null. getValue throws
     * NoSuchElementException if appearanceColorKeys lacks one of the three colors, and animations
     * default to true when unset.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(
            AppearancePreferences(
                accentColor = value[appearanceColorKeys.getValue(AppearanceColor.Accent)]?.toIntOrNull(),
                incomingColor = value[appearanceColorKeys.getValue(AppearanceColor.Incoming)]?.toIntOrNull(),
                outgoingColor = value[appearanceColorKeys.getValue(AppearanceColor.Outgoing)]?.toIntOrNull(),
                animationsEnabled = value[appearanceAnimationsKey] ?: true,
            ),
        )
    }
}

internal class RustCallRingtoneDisplayNameSpecialCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // Emits the raw stored name, or null when the key is unset.
        collector.emit(value[callRingtoneDisplayNameKey])
    }
}

internal class RustCallRingtoneUriSpecialCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // Delegates to notificationSound, the same mapping the message sound URI collector uses.
        collector.emit(value.notificationSound(callRingtoneUriKey))
    }
}

internal class RustChatWallpaperSpecialCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // Emits the stored wallpaper value as is, or null when unset; no default is applied here.
        collector.emit(value[chatWallpaperKey])
    }
}

internal class RustCustomElementCallBaseUrlSpecialCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // Emits the stored base URL unvalidated, or null when unset.
        collector.emit(value[customElementCallBaseUrlKey])
    }
}

internal class RustDisabledGesturesSpecialCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // Parses a comma-separated id list into a set. For example, " a, ,b,a " becomes {"a","b"]:
        // items are trimmed, blanks dropped and duplicates merged, and an unset key yields an
        // empty set.
        collector.emit(
            value[disabledGesturesKey]
                ?.split(",")
                ?.mapNotNullTo(mutableSetOf<String>()) { id -> id.trim().takeIf { it.isNotEmpty() } }
                ?: emptySet<String>(),
        )
    }
}

internal class RustHideInviteAvatarsSpecialCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // Emits the stored flag, which is null rather than false when the key is unset.
        collector.emit(value[hideInviteAvatarsKey])
    }
}

internal class RustHomeserverHistorySpecialCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // Emits whatever readHomeserverHistory returns for the mutable form of the current
        // snapshot, once per snapshot.
        collector.emit(value.toMutablePreferences().readHomeserverHistory())
    }
}

/**
 * Reads the liquid mode string. An unset key or an unrecognized value such as "full" gives
 * DEFAULT, and "maximum" gives Optimal.
 */
internal class RustLiquidModeSpecialCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        collector.emit(
            // "maximum" is stored by some values but is read back as optimal
            when (value[liquidModeKey]) {
                "off" -> TuBodyLiquidMode.Off
                "optimal", "maximum" -> TuBodyLiquidMode.Optimal
                else -> TuBodyLiquidMode.DEFAULT
            },
        )
    }
}

internal class RustLiveLocationDistanceSpecialCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // Falls back to 10 only when unset. A stored value is passed through with no range check,
        // so 0 or a negative number reaches downstream unchanged.
        collector.emit(value[liveLocationMinimumDistanceUpdateKey] ?: 10)
    }
}

internal class RustMessageSoundDisplayNameSpecialCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        collector.emit(value[messageSoundDisplayNameKey])
    }
}

internal class RustMessageSoundUriSpecialCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        collector.emit(value.notificationSound(messageSoundUriKey))
    }
}

internal class RustMessageTextSizeSpecialCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // A stored size is clamped into MessageTextSize.range, so a value above the upper bound is
        // emitted as that bound. The unset fallback of 16 is applied after the clamp and is not
        // checked against the range.
        collector.emit(
            value[messageTextSizeKey]
                ?.coerceIn(MessageTextSize.range)
                ?: 16,
        )
    }
}

internal class RustQuickReactionOptionSpecialCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // The same lookup as the language collector. A missing or unmatched storage value gives
        // QuickReactionOption.DEFAULT.
        val storageValue = value[quickReactionOptionKey]
        collector.emit(
            QuickReactionOption.entries.firstOrNull { it.storageValue == storageValue } ?: QuickReactionOption.DEFAULT,
        )
    }
}

/**
 * Maps a stored sound string. Null becomes SystemDefault, three reserved strings select fixed
 * sounds, and any other value is kept verbatim as Custom.
 */
private fun Preferences.notificationSound(key: Preferences.Key<String>): NotificationSound =
    when (val value = this[key]) {
        null -> NotificationSound.SystemDefault
        "element_default" -> NotificationSound.ElementDefault
        "element_fade" -> NotificationSound.ElementFade
        "silent" -> NotificationSound.Silent
        else -> NotificationSound.Custom(value)
    }

/**
 * Emits the selected theme id, falling back to "tubody_original" when the key is unset. A stored
 * id is not checked against any known list.
 */
internal class RustExperienceThemeIdSpecialCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        collector.emit(value[selectedExperienceThemeIdKey] ?: "tubody_original")
    }
}
