/*
 * Thread focus mode holding one flag, hideThreadedEvents. Equality, hashing and text depend on
 * that flag only.
 */
package uniffi.matrix_sdk_ui;

import androidx.collection.MutableObjectList$$ExternalSyntheticOutline0;


public final class TimelineEventFocusThreadMode$Automatic extends TimelineEventFocusThreadMode {
    private final boolean hideThreadedEvents;

    public TimelineEventFocusThreadMode$Automatic(boolean hideThreadedEvents) {
        // The flag is stored as given and never changes afterward.
        this.hideThreadedEvents = hideThreadedEvents;
    }

    public final boolean getHideThreadedEvents() {
        return this.hideThreadedEvents;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof TimelineEventFocusThreadMode$Automatic) {
            // Two instances are equal exactly when their hideThreadedEvents flags match.
            return this.hideThreadedEvents == ((TimelineEventFocusThreadMode$Automatic) other).hideThreadedEvents;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The hash comes from the flag alone, so equal modes always hash equal.
        return Boolean.hashCode(this.hideThreadedEvents);
    }

    @Override // java.lang.Object
    public final String toString() {
        // Renders as Automatic(hideThreadedEvents=true) or Automatic(hideThreadedEvents=false).
        return MutableObjectList$$ExternalSyntheticOutline0.m(new StringBuilder("Automatic(hideThreadedEvents="), this.hideThreadedEvents, ')');
    }
}
