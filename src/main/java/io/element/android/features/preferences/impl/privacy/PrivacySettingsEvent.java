/*
 * Marker type for privacy settings events; it declares no methods.
 */
package io.element.android.features.preferences.impl.privacy;

public interface PrivacySettingsEvent {
}
