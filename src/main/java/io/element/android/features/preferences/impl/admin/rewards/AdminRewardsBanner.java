/*
 * Kinds of rewards banner shown after saving, granting or revoking.
 */
package io.element.android.features.preferences.impl.admin.rewards;

public enum AdminRewardsBanner {
   SAVED,
   GRANTED,
   REVOKED
}
