/*
 * Final exception subtype that always carries a fixed service-unavailable message and no cause.
 */
package io.element.android.libraries.matrix.api.friends;

public final class TuBodyFriendsException$ServiceUnavailable extends TuBodyFriendsException {
    public TuBodyFriendsException$ServiceUnavailable() {
        super("Close friends service is unavailable", null);
    }
}
