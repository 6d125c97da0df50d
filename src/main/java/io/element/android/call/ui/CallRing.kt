package io.element.android.call.ui

/** The ring shown on a tile while its member is being rung; a tile without one is not ringing. */
class CallRing
