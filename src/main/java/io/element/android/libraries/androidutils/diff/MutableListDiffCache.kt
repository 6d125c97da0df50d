package io.element.android.libraries.androidutils.diff

/**
 * A cache of one entry per list position; a null entry is not computed yet (or was invalidated).
 */
class MutableListDiffCache<T>(val mutableList: MutableList<T?> = ArrayList())
