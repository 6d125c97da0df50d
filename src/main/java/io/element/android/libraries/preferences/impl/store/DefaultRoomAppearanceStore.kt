/*
 * Keeps each room's wallpaper, alert sound and mute-until time in one preferences DataStore, with
 * every entry keyed by session and room through prefixed. The setters encode values into strings
 * or longs inside store.edit, and the two flows decode the same keys back. A malformed wallpaper
 * decodes to null, and an unknown sound string decodes to a custom uri. Both flows use
 * distinctUntilChanged, so a change to another room's keys emits nothing when this room's decoded
 * value is unchanged.
 */
package io.element.android.libraries.preferences.impl.store

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import io.element.android.libraries.preferences.api.store.NotificationSound
import io.element.android.libraries.preferences.api.store.RoomAlertPreferences
import io.element.android.libraries.preferences.api.store.RoomAppearanceKey
import io.element.android.libraries.preferences.api.store.RoomWallpaper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlin.ranges.ClosedFloatingPointRange

class DefaultRoomAppearanceStore(
    factory: DefaultPreferencesDataStoreFactory
) {
    val store = factory.create("tubody_room_appearance")

    fun wallpaperFlow(key: RoomAppearanceKey): Flow<RoomWallpaper?> {
        return store.data.map { preferences ->
            // Stored as '|'-separated fields: type, two colors, overlay alpha, scale, crop x, crop y, photo uri.
            val value = preferences[wallpaperKey(key)] ?: return@map null
            val fields = value.split('|')
            // Exactly eight fields are required, and any other count makes the whole wallpaper
            // read as null.
            if (fields.size != WALLPAPER_FIELDS) return@map null
            // The type must match an enum name exactly, and an unknown name yields null.
            val type = RoomWallpaper.Type.entries.firstOrNull { it.name == fields[0] } ?: return@map null
            // setWallpaper stores a missing uri as an empty string, so a blank field here means no
            // photo, and a Photo wallpaper without one is rejected.
            val photoUri = fields[7].takeIf { it.isNotBlank() }
            if (type == RoomWallpaper.Type.Photo && photoUri == null) return@map null
            // Unparsable colors reject the whole entry, while the four numeric fields below fall
            // back to defaults instead.
            val firstColor = fields[1].toIntOrNull() ?: return@map null
            val secondColor = fields[2].toIntOrNull() ?: return@map null

            RoomWallpaper(
                type = type,
                firstColor = firstColor,
                secondColor = secondColor,
                darkness = fields.toWallpaperNumber(3, default = 0f, supportedRange = 0f..0.80f),
                scale = fields.toWallpaperNumber(4, default = 1f, supportedRange = 1f..4f),
                offsetX = fields.toWallpaperNumber(5, default = 0f, supportedRange = -1f..1f),
                offsetY = fields.toWallpaperNumber(6, default = 0f, supportedRange = -1f..1f),
                photoUri = photoUri,
            )
        }.distinctUntilChanged()
    }

    fun alertsFlow(key: RoomAppearanceKey): Flow<RoomAlertPreferences> {
        return store.data.map { preferences ->
            val rawSound = preferences[soundKey(key)]
            RoomAlertPreferences(
                sound = when (rawSound) {
                    // An absent key means the room has no sound of its own.
                    null -> null
                    "system" -> NotificationSound.SystemDefault
                    "element_default" -> NotificationSound.ElementDefault
                    "element_fade" -> NotificationSound.ElementFade
                    "silent" -> NotificationSound.Silent
                    else -> NotificationSound.Custom(rawSound)
                },
                soundTitle = preferences[soundTitleKey(key)],
                mutedUntil = preferences[muteKey(key)] ?: 0L,
            )
        }.distinctUntilChanged()
    }

    suspend fun setWallpaper(
        key: RoomAppearanceKey,
        wallpaper: RoomWallpaper?,
    ) {
        store.edit { preferences ->
            // No wallpaper clears the room's entry, so it reads back as null.
            if (wallpaper == null) {
                preferences.remove(wallpaperKey(key))
                return@edit
            }
            // The order of this list must match the indices read in wallpaperFlow, 0 through 7.
            preferences[wallpaperKey(key)] = listOf(
                wallpaper.type.name,
                wallpaper.firstColor.toString(),
                wallpaper.secondColor.toString(),
                wallpaper.darkness.coerceIn(0f, 0.80f).toString(),
                wallpaper.scale.coerceIn(1f, 4f).toString(),
                wallpaper.offsetX.coerceIn(-1f, 1f).toString(),
                wallpaper.offsetY.coerceIn(-1f, 1f).toString(),
                wallpaper.photoUri.orEmpty(),
            ).joinToString(separator = "|")
        }
    }

    /**
     * A null title is stored as an empty string, so soundTitle reads back as "" rather than null,
     * unlike the two-argument overload, which removes the title.
     */
    suspend fun setSound(
        key: RoomAppearanceKey,
        sound: NotificationSound,
        soundTitle: String?,
    ) {
        store.edit { preferences ->
            preferences[soundKey(key)] = sound.encode()
            preferences[soundTitleKey(key)] = soundTitle.orEmpty()
        }
    }

    /** Stores the room's own [sound]; with none the room follows the app's sound again, its title gone too. */
    suspend fun setSound(key: RoomAppearanceKey, sound: NotificationSound?) {
        store.edit { preferences ->
            if (sound == null) {
                preferences.remove(soundKey(key))
                preferences.remove(soundTitleKey(key))
            } else {
                preferences[soundKey(key)] = sound.encode()
                preferences.remove(soundTitleKey(key))
            }
        }
    }

    /** Forgets the sound the room was trying out before it was saved. */
    suspend fun clearSoundPreview(key: RoomAppearanceKey) {
        store.edit { preferences -> preferences.remove(soundPreviewKey(key)) }
    }

    suspend fun setMutedUntil(
        key: RoomAppearanceKey,
        mutedUntil: Long,
    ) {
        store.edit { preferences ->
            preferences[muteKey(key)] = mutedUntil
        }
    }

    private fun wallpaperKey(key: RoomAppearanceKey) = stringPreferencesKey(key.prefixed("wallpaper"))
    private fun soundKey(key: RoomAppearanceKey) = stringPreferencesKey(key.prefixed("sound"))
    private fun soundTitleKey(key: RoomAppearanceKey) = stringPreferencesKey(key.prefixed("soundTitle"))
    private fun soundPreviewKey(key: RoomAppearanceKey) = stringPreferencesKey(key.prefixed("soundPreview"))
    private fun muteKey(key: RoomAppearanceKey) = longPreferencesKey(key.prefixed("mute"))

    private fun RoomAppearanceKey.prefixed(name: String) =
        "$name:${sessionId.length}:$sessionId:$roomId"

    /**
     * These strings must stay in step with the when in alertsFlow, and a Custom sound stores its
     * raw uri.
     */
    private fun NotificationSound.encode(): String {
        return when (this) {
            NotificationSound.SystemDefault -> "system"
            NotificationSound.ElementDefault -> "element_default"
            NotificationSound.ElementFade -> "element_fade"
            NotificationSound.Silent -> "silent"
            is NotificationSound.Custom -> uri
        }
    }

    private fun List<String>.toWallpaperNumber(
        index: Int,
        default: Float,
        supportedRange: ClosedFloatingPointRange<Float>,
    ): Float {
        // Text such as "abc" gives the default, as do "NaN" or "Infinity", which parse but fail
        // isFinite; a scale of "5" is clamped to 4.
        return this[index]
            .toFloatOrNull()
            ?.takeIf { it.isFinite() }
            ?.coerceIn(supportedRange)
            ?: default
    }

    private companion object {
        /**
         * This is the count of fields that setWallpaper joins and wallpaperFlow requires.
         */
        const val WALLPAPER_FIELDS = 8
    }
}
