/*
 * Two presence refresh cadences, each holding its polling interval in milliseconds.
 */
package io.element.android.libraries.matrix.api.user;

public enum TuBodyPresenceRefresh {
    FOCUSED(10_000L),
    LIST(30_000L);

    public final long intervalMillis;

    TuBodyPresenceRefresh(long ms) {
        this.intervalMillis = ms;
    }
}
