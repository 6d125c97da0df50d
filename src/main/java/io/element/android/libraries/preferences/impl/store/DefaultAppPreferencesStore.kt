package io.element.android.libraries.preferences.impl.store

import java.util.Locale
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.core.edit
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.preferences.api.store.AppearanceColor
import io.element.android.libraries.preferences.api.store.AppearancePreferences
import io.element.android.libraries.matrix.api.media.MediaPreviewValue
import io.element.android.libraries.preferences.api.store.MessageTextSize
import io.element.android.libraries.preferences.api.store.NotificationPreviewMode
import io.element.android.libraries.preferences.api.store.QuickReactionOption
import io.element.android.libraries.preferences.api.store.TuBodyAppLanguage
import io.element.android.libraries.preferences.api.store.TuBodyLiquidMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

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

/**
 * The settings of the app that are not tied to a session, kept in one preferences file so that
 * they stay across restarts.
 */
class DefaultAppPreferencesStore(
    buildMeta: BuildMeta,
    factory: DefaultPreferencesDataStoreFactory,
) {
    @JvmField
    val store: DataStore<Preferences> = factory.create("tubody_app_preferences")

    /** The stored theme, in the form it was saved; null while none was chosen. */
    fun getTuBodyThemeFlow(): Flow<String?> = store.data.map { it[themeKey] }

    fun themeFlow(): Flow<String?> = getTuBodyThemeFlow()

    suspend fun setTheme(theme: String) {
        store.edit { it[themeKey] = theme }
    }

    /** The id of the chosen experience theme; null while none was chosen. */
    fun experienceThemeFlow(): Flow<String?> = store.data.map { it[selectedExperienceThemeIdKey] }

    suspend fun setSelectedExperienceThemeId(id: String) {
        store.edit { it[selectedExperienceThemeIdKey] = id }
    }

    /** A missing or unknown stored language reads as the default one. */
    fun getTuBodyAppLanguageFlow(): Flow<TuBodyAppLanguage> = store.data.map { preferences ->
        val storageValue = preferences[appLanguageKey]
        TuBodyAppLanguage.entries.firstOrNull { it.storageValue == storageValue } ?: TuBodyAppLanguage.DEFAULT
    }

    fun appLanguageFlow(): Flow<TuBodyAppLanguage> = getTuBodyAppLanguageFlow().distinctUntilChanged()

    suspend fun setTuBodyAppLanguage(language: TuBodyAppLanguage) {
        store.edit { it[appLanguageKey] = language.storageValue }
        applyAppLanguage(language)
    }

    /**
     * Applies the stored language to the app; the system language when none was chosen.
     */
    suspend fun setupAppLanguage() {
        applyAppLanguage(getTuBodyAppLanguageFlow().first())
    }

    private fun applyAppLanguage(language: TuBodyAppLanguage) {
        // The app's default locale; the activity's resources take the stored language when it is made.
        Locale.setDefault(language.locale)
    }

    /** The language stored by the user, as stored; null while none was chosen. */
    fun sysaLanguageFlow(): Flow<String?> = store.data.map { it[appLanguageKey] }

    /** The log level of the tracing, by name; null while none was chosen. */
    fun getTracingLogLevelFlow(): Flow<String?> = store.data.map { it[logLevelKey] }

    suspend fun setTracingLogLevel(logLevel: String) {
        store.edit { it[logLevelKey] = logLevel }
    }

    /** Colors are stored as ARGB numbers; an unset or unreadable one means no override. */
    fun getAppearancePreferencesFlow(): Flow<AppearancePreferences> = store.data.map { preferences ->
        AppearancePreferences(
            accentColor = preferences[appearanceColorKeys.getValue(AppearanceColor.Accent)]?.toIntOrNull(),
            incomingColor = preferences[appearanceColorKeys.getValue(AppearanceColor.Incoming)]?.toIntOrNull(),
            outgoingColor = preferences[appearanceColorKeys.getValue(AppearanceColor.Outgoing)]?.toIntOrNull(),
            animationsEnabled = preferences[appearanceAnimationsKey] ?: true,
        )
    }

    /** "maximum", stored by older versions, reads as optimal. */
    fun getTuBodyLiquidModeFlow(): Flow<TuBodyLiquidMode> = store.data.map {
        when (it[liquidModeKey]) {
            "off" -> TuBodyLiquidMode.Off
            "optimal", "maximum" -> TuBodyLiquidMode.Optimal
            else -> TuBodyLiquidMode.DEFAULT
        }
    }

    suspend fun setTuBodyLiquidMode(mode: TuBodyLiquidMode) {
        store.edit { it[liquidModeKey] = mode.storageValue }
    }

    fun getTuBodyLiteEnabledFlow(): Flow<Boolean> = store.data.map { it[tubodyLiteKey] ?: false }

    fun isTuBodyLiteEnabledFlow(): Flow<Boolean> = getTuBodyLiteEnabledFlow()

    suspend fun setTuBodyLiteEnabled(enabled: Boolean) {
        store.edit { it[tubodyLiteKey] = enabled }
    }

    fun isTabSwipeNavigationEnabledFlow(): Flow<Boolean> = store.data.map { it[tabSwipeNavigationEnabledKey] ?: true }

    suspend fun setTabSwipeNavigationEnabled(enabled: Boolean) {
        store.edit { it[tabSwipeNavigationEnabledKey] = enabled }
    }

    fun getQuickReactionFlow(): Flow<QuickReactionOption> = store.data.map { preferences ->
        val storageValue = preferences[quickReactionOptionKey]
        QuickReactionOption.entries.firstOrNull { it.storageValue == storageValue } ?: QuickReactionOption.DEFAULT
    }

    suspend fun setQuickReaction(option: QuickReactionOption) {
        store.edit { it[quickReactionOptionKey] = option.storageValue }
    }

    /** Stored sizes outside the supported range are brought back into it; 16 while unset. */
    fun getMessageTextSizeFlow(): Flow<Int> = store.data.map { it[messageTextSizeKey]?.coerceIn(MessageTextSize.range) ?: 16 }

    /** Whether incoming pulses notify; on while unset. */
    fun getIsNotificationEnabledFlow(): Flow<Boolean> = store.data.map { it[pulseEnabledKey] ?: true }

    /**
     * The pulse gestures the user muted: the stored ids are comma separated, trimmed and
     * de-duplicated, blanks dropped; none while unset.
     */
    fun getMutedPulseGesturesFlow(): Flow<Set<String>> = store.data.map { preferences ->
        preferences[disabledGesturesKey]
            ?.split(",")
            ?.mapNotNullTo(mutableSetOf()) { id -> id.trim().takeIf { it.isNotEmpty() } }
            ?: emptySet()
    }

    /** Whether the avatars of rooms and people that invite the user are hidden; off while unset. */
    fun getHideInviteAvatarsFlow(): Flow<Boolean> = store.data.map { it[hideInviteAvatarsKey] ?: false }

    suspend fun setHideInviteAvatars(hide: Boolean) {
        store.edit { it[hideInviteAvatarsKey] = hide }
    }

    /** When media shows in the timeline without a tap, by its stored name; [MediaPreviewValue.DEFAULT] while unset. */
    fun getTimelineMediaPreviewValueFlow(): Flow<MediaPreviewValue> = store.data.map { preferences ->
        MediaPreviewValue.entries.firstOrNull { it.name == preferences[timelineMediaPreviewValueKey] } ?: MediaPreviewValue.DEFAULT
    }

    suspend fun setTimelineMediaPreviewValue(value: MediaPreviewValue) {
        store.edit { it[timelineMediaPreviewValueKey] = value.name }
    }

    /** What message notifications show, by its stored value; [NotificationPreviewMode.DEFAULT] while unset. */
    fun getNotificationPreviewModeFlow(): Flow<NotificationPreviewMode> = store.data.map { preferences ->
        NotificationPreviewMode.fromStorageValue(preferences[notificationPreviewModeKey])
    }

    suspend fun setNotificationPreviewMode(mode: NotificationPreviewMode) {
        store.edit { it[notificationPreviewModeKey] = mode.storageValue }
    }

    /** Whether the app's content is hidden in the recent apps screen; off while unset. */
    fun getHideRecentsContentFlow(): Flow<Boolean> = store.data.map { it[hideRecentsContentKey] ?: false }

    suspend fun setHideRecentsContent(hide: Boolean) {
        store.edit { it[hideRecentsContentKey] = hide }
    }

    /** The distance in metres after which live location sends a new position; 10 until changed. */
    fun getLiveLocationMinimumDistanceUpdateFlow(): Flow<Int> = store.data.map { it[liveLocationMinimumDistanceUpdateKey] ?: 10 }

    suspend fun setLiveLocationMinimumDistanceUpdate(meters: Int) {
        store.edit { it[liveLocationMinimumDistanceUpdateKey] = meters }
    }

    companion object {
        /** The wallpaper of the chats that have none of their own. */
        val GLOBAL_WALLPAPER_KEY: Preferences.Key<String> = chatWallpaperKey
    }
}
