/*
 * Sliding sync version choices, including discovery variants.
 */
package org.gallarel.rustcomponents.sdk;

public enum SlidingSyncVersionBuilder {
    NONE,
    UNSTABLE,
    STABLE,
    DISCOVER_UNSTABLE,
    DISCOVER_STABLE,
    DISCOVER
}
