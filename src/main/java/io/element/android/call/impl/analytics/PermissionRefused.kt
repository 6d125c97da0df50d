/*
 * Outcome singleton with no fields, for when permission is refused.
 */
package io.element.android.call.impl.analytics

internal data object PermissionRefused : Outcome
