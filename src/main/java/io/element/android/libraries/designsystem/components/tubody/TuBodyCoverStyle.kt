package io.element.android.libraries.designsystem.components.tubody

/**
 * The premium cover styles of the rewards catalog, matched by [id] (the catalog item's style).
 * The cover painters dispatch on the declaration order, so entries must keep their place: 0 to 9
 * are gradient covers (4, 6, 8 and 9 with their own motion), 10 to 20 illustrated scenes.
 * [isAnimated] covers get a layer of moving particles.
 */
enum class TuBodyCoverStyle(val id: String, val isAnimated: Boolean) {
    VIOLET("violet", false),
    OCEAN("ocean", false),
    SUNSET("sunset", false),
    FOREST("forest", false),
    AURORA("aurora", true),
    MIDNIGHT("midnight", false),
    GOLD_STARS("gold_stars", true),
    ROSE("rose", false),
    WAVES("waves", true),
    ENERGY("energy", true),
    WINTER_TALE("winter_tale", true),
    MOUNTAIN_DUSK("mountain_dusk", true),
    NEBULA("nebula", true),
    NEON_CITY("neon_city", true),
    NIGHT_FOREST("night_forest", true),
    GOLDEN_DRAGON("golden_dragon", true),
    SAKURA_MOON("sakura_moon", true),
    HEARTS("hearts", true),
    BOUQUET("bouquet", true),
    SPRING_MEADOW("spring_meadow", true),
    SUMMER_FIELD("summer_field", true);

    companion object {
        /** The style of a catalog style id, whatever its case; null for an id this app doesn't know. */
        fun fromId(id: String?): TuBodyCoverStyle? = entries.firstOrNull { it.id.equals(id, ignoreCase = true) }
    }
}
