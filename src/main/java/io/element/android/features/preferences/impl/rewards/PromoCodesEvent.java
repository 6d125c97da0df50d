/*
 * Marker interface with no members, implemented by the ClearCode, Redeem, RefreshHistory and
 * UpdateCode events.
 */
package io.element.android.features.preferences.impl.rewards;

public interface PromoCodesEvent {
}
