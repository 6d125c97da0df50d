/*
 * Names the sections of the admin panel, from OVERVIEW through MAIL.
 */
package io.element.android.features.preferences.impl.admin;

public enum AdminPanelSection {
   OVERVIEW,
   ACCOUNTS,
   STATS,
   MONITORING,
   BLOCKED_ACCOUNTS,
   DEVICES,
   BACKUPS,
   ALERTS,
   SECURITY,
   AUDIT,
   REWARDS,
   VPN,
   MAIL
}
