/*
 * Phase singleton with no fields, unlike Joining and Connected, which record kind.
 */
package io.element.android.call.impl.analytics

internal data object Requested : Phase
