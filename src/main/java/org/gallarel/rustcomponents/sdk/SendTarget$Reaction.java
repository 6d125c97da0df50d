/*
 * Send target for a reaction, identified only by its key string.
 */
package org.gallarel.rustcomponents.sdk;

import com.caverock.androidsvg.SVG$Unit$EnumUnboxingLocalUtility;

public final class SendTarget$Reaction extends SendTarget {
    private final String key;

    public SendTarget$Reaction(String key) {
        this.key = key;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equality, hashing and text form all use key alone, so key must not be null.
        return (obj instanceof SendTarget$Reaction) && this.key.equals(((SendTarget$Reaction) obj).key);
    }

    public final String getKey() {
        return this.key;
    }

    public final int hashCode() {
        return this.key.hashCode();
    }

    public final String toString() {
        return SVG$Unit$EnumUnboxingLocalUtility.m(new StringBuilder("Reaction(key="), this.key, ')');
    }
}
