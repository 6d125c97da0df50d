package io.element.android.features.announcement.impl

/**
 * The service of the announcements (feature news) the home screen and the root flow show; the
 * presenters hold it. Nothing of it is called yet by the code that compiles: members come with
 * their callers.
 */
class DefaultAnnouncementService
