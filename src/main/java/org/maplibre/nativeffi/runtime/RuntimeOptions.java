/*
 * Mutable option holder whose equality and hash come from a list of its current values, so they
 * change when cachePath or eventMask is reassigned; eventMask is wrapped in RuntimeEventMask, and
 * the leading null never differs.
 */
package org.maplibre.nativeffi.runtime;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class RuntimeOptions {
    public String cachePath;
    public long eventMask;

    public boolean equals(Object object) {
        return (object instanceof RuntimeOptions) && getFields().equals(((RuntimeOptions) object).getFields());
    }

    public List getFields() {
        return CollectionsKt.listOf(new Object[]{null, this.cachePath, new RuntimeEventMask(this.eventMask)});
    }

    public int hashCode() {
        return getFields().hashCode();
    }
}
