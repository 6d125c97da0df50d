/*
 * A LinkedHashMap subclass that guards every read and removal with instanceof checks for the key
 * and value types its id selects. An argument of the wrong type gets false, null or the caller's
 * default, and the underlying map is never queried. Size is capped through removeEldestEntry,
 * which LinkedHashMap calls after each insertion. When the map is built with access order, it
 * drops the least recently used entry. Only these lookup and removal methods are overridden, so
 * writes go straight to LinkedHashMap.
 */
package io.element.android.libraries.matrix.api.user;

import io.element.android.features.messages.impl.timeline.TuBodyTimelineSnapshotCache;
import io.element.android.libraries.matrix.api.core.UserId;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bounded LRU map shared by several caches; $r8$classId selects the key/value types and size limit:
 * 0 = profile styles, 1 = timeline snapshots, otherwise = per-user timestamps.
 */
public final class TuBodyProfileStyleCache$lru$1 extends LinkedHashMap {
    /**
     * Fixed at construction, and every override switches on it, so one instance keeps the same
     * type set and size limit for its whole life.
     */
    public final /* synthetic */ int $r8$classId;

    /**
     * The argument order differs from LinkedHashMap's, with the load factor first. For example,
     * TuBodyProfileStyleCache passes (0.75f, 257, 0, true), which gives access order and the
     * profile-style limit of 256.
     */
    public TuBodyProfileStyleCache$lru$1(float loadFactor, int initialCapacity, int classId, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
        this.$r8$classId = classId;
    }

    @Override
    public final boolean containsKey(Object obj) {
        // A key of the wrong type returns false immediately, so a caller mixing key kinds gets a
        // miss rather than a false hit.
        switch (this.$r8$classId) {
            case 0:
                if (obj instanceof String) {
                    return super.containsKey((String) obj);
                }
                return false;
            case 1:
                if (obj instanceof TuBodyTimelineSnapshotCache.Key) {
                    return super.containsKey((TuBodyTimelineSnapshotCache.Key) obj);
                }
                return false;
            default:
                if (obj instanceof UserId) {
                    return super.containsKey((UserId) obj);
                }
                return false;
        }
    }

    @Override
    public final boolean containsValue(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                if (obj instanceof TuBodyProfileStyle) {
                    return super.containsValue((TuBodyProfileStyle) obj);
                }
                return false;
            case 1:
                if (obj instanceof TuBodyTimelineSnapshotCache.RoomSnapshot) {
                    return super.containsValue((TuBodyTimelineSnapshotCache.RoomSnapshot) obj);
                }
                return false;
            default:
                if (obj instanceof Long) {
                    return super.containsValue((Long) obj);
                }
                return false;
        }
    }

    @Override
    public final Object get(Object obj) {
        // A key of the wrong type returns null without a lookup. With access order on, a
        // successful get also moves that entry to the newest end, protecting it from eviction.
        switch (this.$r8$classId) {
            case 0:
                if (obj instanceof String) {
                    return (TuBodyProfileStyle) super.get((String) obj);
                }
                return null;
            case 1:
                if (obj instanceof TuBodyTimelineSnapshotCache.Key) {
                    return (TuBodyTimelineSnapshotCache.RoomSnapshot) super.get((TuBodyTimelineSnapshotCache.Key) obj);
                }
                return null;
            default:
                if (obj instanceof UserId) {
                    return (Long) super.get((UserId) obj);
                }
                return null;
        }
    }

    @Override
    public final Object getOrDefault(Object obj, Object obj2) {
        // A key of the wrong type returns obj2 untouched. When the key type matches, obj2 is cast
        // to the value type, so a non-null default of another type throws ClassCastException.
        switch (this.$r8$classId) {
            case 0:
                if (obj instanceof String) {
                    return (TuBodyProfileStyle) super.getOrDefault((String) obj, (TuBodyProfileStyle) obj2);
                }
                return obj2;
            case 1:
                if (obj instanceof TuBodyTimelineSnapshotCache.Key) {
                    return (TuBodyTimelineSnapshotCache.RoomSnapshot) super.getOrDefault((TuBodyTimelineSnapshotCache.Key) obj, (TuBodyTimelineSnapshotCache.RoomSnapshot) obj2);
                }
                return obj2;
            default:
                if (obj instanceof UserId) {
                    return (Long) super.getOrDefault((UserId) obj, (Long) obj2);
                }
                return obj2;
        }
    }

    @Override
    public final boolean remove(Object obj, Object obj2) {
        // Both the key and the value must have the expected types; otherwise nothing is removed
        // and false is returned.
        switch (this.$r8$classId) {
            case 0:
                if ((obj instanceof String) && (obj2 instanceof TuBodyProfileStyle)) {
                    return super.remove((String) obj, (TuBodyProfileStyle) obj2);
                }
                return false;
            case 1:
                if ((obj instanceof TuBodyTimelineSnapshotCache.Key) && (obj2 instanceof TuBodyTimelineSnapshotCache.RoomSnapshot)) {
                    return super.remove((TuBodyTimelineSnapshotCache.Key) obj, (TuBodyTimelineSnapshotCache.RoomSnapshot) obj2);
                }
                return false;
            default:
                if ((obj instanceof UserId) && (obj2 instanceof Long)) {
                    return super.remove((UserId) obj, (Long) obj2);
                }
                return false;
        }
    }

    @Override
    public final boolean removeEldestEntry(Map.Entry entry) {
        // Limits are 256 for id 0, 12 for id 1 and 1024 otherwise. For example, with a limit of
        // 256, inserting a 257th entry makes size() 257 > 256, so the eldest entry is dropped and
        // the size returns to 256.
        switch (this.$r8$classId) {
            case 0:
                return size() > 256;
            case 1:
                return size() > 12;
            default:
                return size() > 1024;
        }
    }

    @Override
    public final Object remove(Object obj) {
        // The same type guard as get: a key of the wrong type returns null and removes nothing.
        switch (this.$r8$classId) {
            case 0:
                if (obj instanceof String) {
                    return (TuBodyProfileStyle) super.remove((String) obj);
                }
                return null;
            case 1:
                if (obj instanceof TuBodyTimelineSnapshotCache.Key) {
                    return (TuBodyTimelineSnapshotCache.RoomSnapshot) super.remove((TuBodyTimelineSnapshotCache.Key) obj);
                }
                return null;
            default:
                if (obj instanceof UserId) {
                    return (Long) super.remove((UserId) obj);
                }
                return null;
        }
    }
}
