/*
 * Collects string resource ids used on many screens into one object; @JvmField exposes each id as
 * a plain static field that Java code can read directly.
 */
package io.element.android.libraries.ui.strings

import ua.tubody.messenger.R

/** The string ids shared by many screens. */
object CommonStrings {
    @JvmField val action_cancel = R.string.action_cancel
    @JvmField val action_delete = R.string.action_delete
    @JvmField val action_ok = R.string.action_ok
    @JvmField val action_remove = R.string.action_remove
    @JvmField val action_retry = R.string.action_retry
    @JvmField val action_save = R.string.action_save
    @JvmField val common_loading = R.string.common_loading
}
