/*
 * Names the privacy settings a picker can edit, one constant per setting.
 */
package io.element.android.features.preferences.impl.privacy;

public enum PrivacyPickerTarget {
    ONLINE,
    LAST_SEEN,
    CALLS,
    FRIEND_REQUESTS,
    AVATAR,
    STORIES,
    NOTIFICATION_PREVIEW
}
