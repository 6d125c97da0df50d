package io.element.android.features.announcement.impl

/**
 * The state of an announcement shown full screen, as a merged restart lambda (`CallTileLambda2` 5) hands it to the
 * fullscreen view; no file reads a member of it.
 */
class AnnouncementState
