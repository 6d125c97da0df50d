/*
 * Defines two fixed palette lists of eight specs each: solid specs pass null as their second
 * color, and two-tone specs give two colors. The static initializer concatenates them, solid
 * first, into one map keyed by spec id. That map keeps insertion order, so iterating it follows
 * the same solid-then-two-tone order as the lists.
 */
package io.element.android.libraries.matrix.api.user;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public abstract class TuBodyProfileStylePalettes {
    // Colors are ARGB ints.
    public static final List profileSolid = CollectionsKt.listOf((Object[]) new TuBodyStylePaletteSpec[]{new TuBodyStylePaletteSpec("p_solid_blue", -13927213, null), new TuBodyStylePaletteSpec("p_solid_green", -13656508, null), new TuBodyStylePaletteSpec("p_solid_gold", -3637984, null), new TuBodyStylePaletteSpec("p_solid_red", -4700353, null), new TuBodyStylePaletteSpec("p_solid_purple", -8695097, null), new TuBodyStylePaletteSpec("p_solid_teal", -14379098, null), new TuBodyStylePaletteSpec("p_solid_pink", -5355139, null), new TuBodyStylePaletteSpec("p_solid_gray", -9734267, null)});
    /**
     * Each entry here carries a second color where the solid list passes null.
     */
    public static final List profileTwoTone = CollectionsKt.listOf((Object[]) new TuBodyStylePaletteSpec[]{new TuBodyStylePaletteSpec("p_duo_blue_sky", -13927213, -10238478), new TuBodyStylePaletteSpec("p_duo_green_lime", -14251188, -7811501), new TuBodyStylePaletteSpec("p_duo_orange_gold", -3511506, -1464261), new TuBodyStylePaletteSpec("p_duo_red_coral", -4898489, -1015203), new TuBodyStylePaletteSpec("p_duo_purple_pink", -8695097, -2263079), new TuBodyStylePaletteSpec("p_duo_teal_mint", -14253656, -10233415), new TuBodyStylePaletteSpec("p_duo_pink_peach", -4897674, -881016), new TuBodyStylePaletteSpec("p_duo_silver_gray", -10655885, -5984326)});
    public static final LinkedHashMap profileMap;

    static {
        // The concatenated list has 16 specs, which is the source for the id map below.
        List plus = CollectionsKt.plus(profileSolid, profileTwoTone);
        // collectionSizeOrDefault gives 16 for this list. Kotlin's mapCapacity scales that by the
        // default load factor, roughly 16 / 0.75 + 1, which is 22, so all 16 specs fit without a
        // rehash.
        int mapCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(plus, 10));
        // The floor only matters for very small inputs; 22 already passes it.
        if (mapCapacity < 16) {
            mapCapacity = 16;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap(mapCapacity);
        for (Object obj : plus) {
            // A repeated id would replace the earlier spec's value while keeping that entry's
            // original position.
            linkedHashMap.put(((TuBodyStylePaletteSpec) obj).getId(), obj);
        }
        profileMap = linkedHashMap;
    }
}
