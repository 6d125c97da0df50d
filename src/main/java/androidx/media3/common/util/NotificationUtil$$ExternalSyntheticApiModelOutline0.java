package androidx.media3.common.util;

/** Outlined API-level helper that the minifier left under this name. */
public final class NotificationUtil$$ExternalSyntheticApiModelOutline0 {
    private NotificationUtil$$ExternalSyntheticApiModelOutline0() {
    }

    /**
     * Marks the API 26 step before a notification channel is made; it takes and returns nothing,
     * and the caller creates the channel itself.
     */
    public static void m$2() {
    }
}
