package io.element.android.libraries.matrixmedia.impl

/**
 * Holder of the image loaders of the sessions; the not-logged-in and logged-in flows hold it.
 * Nothing reads a loader from it yet (the media loader of the client is not written), so it
 * keeps none.
 */
class DefaultImageLoaderHolder
