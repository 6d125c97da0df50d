/*
 * Four tone levels: Ok, Warn, Critical and a Neutral fallback.
 */
package io.element.android.features.preferences.impl.admin;

public enum AdminTone {
   Ok,
   Warn,
   Critical,
   Neutral
}
