package io.element.android.x

/**
 * Holds a reference to a [MainActivity].
 */
class MainActivityHolder(val activity: MainActivity)
