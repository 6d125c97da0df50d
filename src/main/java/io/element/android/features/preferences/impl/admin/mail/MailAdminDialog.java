/*
 * Identifies which mail admin dialog is open: CREATE, ACCESS or RESERVED.
 */
package io.element.android.features.preferences.impl.admin.mail;

public enum MailAdminDialog {
   CREATE,
   ACCESS,
   RESERVED
}
