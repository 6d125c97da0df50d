/*
 * Sliding sync versions, from none to stable.
 */
package org.gallarel.rustcomponents.sdk;

public enum SlidingSyncVersion {
    NONE,
    UNSTABLE,
    STABLE
}
