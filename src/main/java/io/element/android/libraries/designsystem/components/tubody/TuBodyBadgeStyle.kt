package io.element.android.libraries.designsystem.components.tubody

/** A verified-badge style, stored by [id] in the rewards catalog; violet is the default. */
enum class TuBodyBadgeStyle(val id: String, val colour: BadgeColour) {
    VIOLET("violet", BadgeColour.VIOLET),
    GOLD("gold", BadgeColour.GOLD);

    companion object {
        /** The style stored as [id]; an unknown or missing id gives [VIOLET]. */
        fun fromId(id: String?): TuBodyBadgeStyle = entries.firstOrNull { it.id == id } ?: VIOLET
    }
}
