/*
 * Immutable description of one signature reaction, a key, a fallback emoji and three display names
 * (nameRu, nameUk, nameEn), with equality, hashing and text over all five fields.
 */
package io.element.android.libraries.matrix.api.experience;

public final class TuBodySignatureReactions$SignatureReactionSpec {
    public final String key;
    public final String fallbackEmoji;
    public final String nameRu;
    public final String nameUk;
    public final String nameEn;

    /**
     * All five strings must be non-null, since equals and hashCode call methods on each of them.
     */
    public TuBodySignatureReactions$SignatureReactionSpec(String key, String fallbackEmoji, String nameRu, String nameUk, String nameEn) {
        this.key = key;
        this.fallbackEmoji = fallbackEmoji;
        this.nameRu = nameRu;
        this.nameUk = nameUk;
        this.nameEn = nameEn;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TuBodySignatureReactions$SignatureReactionSpec)) {
            return false;
        }
        TuBodySignatureReactions$SignatureReactionSpec spec = (TuBodySignatureReactions$SignatureReactionSpec) other;
        // Any single differing field, including a display name, makes two specs unequal, so specs
        // that share a key but differ in names are distinct.
        if (!this.key.equals(spec.key) || !this.fallbackEmoji.equals(spec.fallbackEmoji) || !this.nameRu.equals(spec.nameRu) || !this.nameUk.equals(spec.nameUk) || !this.nameEn.equals(spec.nameEn)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Fold with multiplier 31 over key, fallbackEmoji, nameRu, nameUk, nameEn in that order,
        // the last hash added without a further multiply; field hashes 1,2,3,4,5 give
        // (((1*31+2)*31+3)*31+4)*31+5 = 954305.
        int result = this.key.hashCode() * 31;
        result = (result + this.fallbackEmoji.hashCode()) * 31;
        result = (result + this.nameRu.hashCode()) * 31;
        result = (result + this.nameUk.hashCode()) * 31;
        return this.nameEn.hashCode() + result;
    }

    public final String toString() {
        // Yields text of the form SignatureReactionSpec(key=..., fallbackEmoji=..., nameRu=...,
        // nameUk=..., nameEn=...).
        StringBuilder sb = new StringBuilder("SignatureReactionSpec(key=");
        sb.append(this.key);
        sb.append(", fallbackEmoji=");
        sb.append(this.fallbackEmoji);
        sb.append(", nameRu=");
        sb.append(this.nameRu);
        sb.append(", nameUk=");
        sb.append(this.nameUk);
        sb.append(", nameEn=");
        sb.append(this.nameEn);
        sb.append(")");
        return sb.toString();
    }
}
