/*
 * Role choices for filtering accounts, with ALL applying no restriction.
 */
package io.element.android.features.preferences.impl.admin;

public enum RoleFilter {
   ALL,
   ADMIN,
   SERVICE,
   USER
}
