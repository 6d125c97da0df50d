/*
 * Defines the fixed catalog of six signature reactions as one static list, each entry with a key
 * under the tubody_rx: prefix, a fallback emoji and three display names.
 */
package io.element.android.libraries.matrix.api.experience;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;


/**
 * Static-only holder whose specs list is created once when the class loads, iterating in the
 * written order heart, bolt, burst, crown, diamond, star, with all six keys distinct.
 */
public abstract class TuBodySignatureReactions {
    public static final List<TuBodySignatureReactions$SignatureReactionSpec> specs = CollectionsKt.listOf(new TuBodySignatureReactions$SignatureReactionSpec[]{new TuBodySignatureReactions$SignatureReactionSpec("tubody_rx:heart", "💖", "Энергетическое сердце", "Енергетичне серце", "Energy Heart"), new TuBodySignatureReactions$SignatureReactionSpec("tubody_rx:bolt", "⚡", "Электрическая молния", "Електрична блискавка", "Electric Bolt"), new TuBodySignatureReactions$SignatureReactionSpec("tubody_rx:burst", "💥", "Космический взрыв", "Космічний вибух", "Cosmic Burst"), new TuBodySignatureReactions$SignatureReactionSpec("tubody_rx:crown", "👑", "Золотая корона", "Золота корона", "Gold Crown"), new TuBodySignatureReactions$SignatureReactionSpec("tubody_rx:diamond", "💎", "Светящийся алмаз", "Сяючий діамант", "Glowing Diamond"), new TuBodySignatureReactions$SignatureReactionSpec("tubody_rx:star", "🌟", "Пульсирующая звезда", "Пульсуюча зірка", "Pulsing Star")});

    static {
        Iterable iterable = specs;
        ArrayList keyList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            keyList.add(((TuBodySignatureReactions$SignatureReactionSpec) iterator.next()).key);
        }
        Iterable emojiSource = specs;
        ArrayList emojiList = new ArrayList(CollectionsKt.collectionSizeOrDefault(emojiSource, 10));
        Iterator emojiIterator = emojiSource.iterator();
        while (emojiIterator.hasNext()) {
            emojiList.add(((TuBodySignatureReactions$SignatureReactionSpec) emojiIterator.next()).fallbackEmoji);
        }
    }
}
