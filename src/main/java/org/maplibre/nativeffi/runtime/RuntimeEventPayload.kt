package org.maplibre.nativeffi.runtime

/**
 * The type-specific part of a [RuntimeEvent]; each `RuntimeEventPayload$...` class is one kind.
 */
public interface RuntimeEventPayload {
    /** An event that carries nothing more. */
    public data object None : RuntimeEventPayload
}
