/*
 * Stateless thread mode variant, exposed as one shared instance, INSTANCE.
 */
package uniffi.matrix_sdk_ui;


public final class TimelineEventFocusThreadMode$ForceThread extends TimelineEventFocusThreadMode {
    public static final TimelineEventFocusThreadMode$ForceThread INSTANCE = new TimelineEventFocusThreadMode$ForceThread();
}
