package io.element.android.libraries.preferences.api.store

/**
 * A per-room timeline wallpaper.
 *
 * @property type the kind of wallpaper.
 * @property firstColor ARGB value of the first stop of the wallpaper gradient.
 * @property secondColor ARGB value of the last stop.
 * @property darkness darkness applied over the wallpaper.
 * @property scale image scale, 1 = 100%.
 * @property offsetX image horizontal offset.
 * @property offsetY image vertical offset.
 * @property photoUri source of a photo layer, if any.
 */
data class RoomWallpaper(
    val type: Type,
    val firstColor: Int = 0xFF201A38.toInt(),
    val secondColor: Int = 0xFF534780.toInt(),
    val darkness: Float,
    val scale: Float = 1f,
    val offsetX: Float = 0f,
    val offsetY: Float = 0f,
    val photoUri: String? = null,
) {
    /**
     * The kind of wallpaper.
     */
    enum class Type {
        /**
         * Declaration order fixes each constant's ordinal, so inserting or reordering entries
         * changes ordinal values and compareTo results for any code that stores or sorts by them;
         * add new kinds at the end.
         */
        SystemFixed,
        SystemAdaptative,
        CustomStatic,
        CustomHorizontal,
        CustomVertical,
        CustomDiagonal,
        CustomRadial,
        Custom,
        Photo,
    }
}
