package io.element.android.libraries.matrix.api.user

/**
 * Visual spec for one TuBody profile style palette.
 */
data class TuBodyStylePaletteSpec(
    val id: String,
    val primaryArgb: Int,
    val secondaryArgb: Int?,
)
