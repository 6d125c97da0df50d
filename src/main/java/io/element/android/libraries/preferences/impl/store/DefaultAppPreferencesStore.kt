package io.element.android.libraries.preferences.impl.store

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import io.element.android.libraries.preferences.api.store.AppearanceColor

/**
 * The string names are what is persisted. Changing one drops the value already saved under the old
 * name.
 */
internal val developerModeKey = booleanPreferencesKey("developerMode")
/**
 * The stored name has no "custom" prefix. Keep the string as is even though the property name
 * differs.
 */
internal val customElementCallBaseUrlKey = stringPreferencesKey("elementCallBaseUrl")
internal val themeKey = stringPreferencesKey("theme")
internal val chatWallpaperKey = stringPreferencesKey("chatWallpaper")
/**
 * One key per AppearanceColor entry, stored as "appearanceColor" plus the entry name. Renaming an
 * entry leaves its saved value unread.
 */
internal val appearanceColorKeys = AppearanceColor.entries.associateWith { stringPreferencesKey("appearanceColor${it.name}") }
internal val appearanceAnimationsKey = booleanPreferencesKey("appearanceAnimations")
internal val messageTextSizeKey = intPreferencesKey("messageTextSize")
internal val hideInviteAvatarsKey = booleanPreferencesKey("hideInviteAvatars")
internal val otherAccountsExpandedKey = booleanPreferencesKey("otherAccountsExpanded")
internal val timelineMediaPreviewValueKey = stringPreferencesKey("timelineMediaPreviewValue")
internal val liveLocationMinimumDistanceUpdateKey = intPreferencesKey("liveLocationMinimumDistanceUpdate")
internal val logLevelKey = stringPreferencesKey("logLevel")
internal val traceLogPacksKey = stringSetPreferencesKey("traceLogPacks")
internal val homeserverHistoryKey = stringPreferencesKey("homeserverHistory")
internal val messageSoundUriKey = stringPreferencesKey("notificationMessageSoundUri")
internal val messageSoundChannelVersionKey = intPreferencesKey("notificationMessageSoundChannelVersion")
internal val messageSoundDisplayNameKey = stringPreferencesKey("notificationMessageSoundDisplayName")
internal val callRingtoneUriKey = stringPreferencesKey("notificationCallRingtoneUri")
internal val callRingtoneChannelVersionKey = intPreferencesKey("notificationCallRingtoneChannelVersion")
internal val callRingtoneDisplayNameKey = stringPreferencesKey("notificationCallRingtoneDisplayName")
internal val tabSwipeNavigationEnabledKey = booleanPreferencesKey("tabSwipeNavigationEnabled")
internal val quickReactionOptionKey = stringPreferencesKey("quickReactionOption")

// Tubody preferences
internal val hideNotificationTextKey = booleanPreferencesKey("tubodyHideNotificationText")
/**
 * Keys from here on carry a "tubody" prefix so they cannot clash with the keys above.
 */
internal val notificationPreviewModeKey = stringPreferencesKey("tubodyNotificationPreviewMode")
internal val hideRecentsContentKey = booleanPreferencesKey("tubodyHideRecentsContent")
internal val appLanguageKey = stringPreferencesKey("tubodyAppLanguage")
internal val liquidModeKey = stringPreferencesKey("tubodyLiquidMode")
internal val tubodyLiteKey = booleanPreferencesKey("tubodyLiteEnabled")
internal val pulseEnabledKey = booleanPreferencesKey("tubodyPulseEnabled")
internal val disabledGesturesKey = stringPreferencesKey("tubodyDisabledGestures")
internal val selectedExperienceThemeIdKey = stringPreferencesKey("tubodySelectedExperienceThemeId")

/**
 * History is kept as one newline-joined string, so entries must not contain "\n". A missing key
 * gives an empty list, and blank segments are dropped: "a\n\nb\n" reads as [a, b].
 */
internal fun MutablePreferences.readHomeserverHistory(): List<String> {
    return this[homeserverHistoryKey]
        ?.split("\n")
        ?.filter { it.isNotEmpty() }
        .orEmpty()
}
