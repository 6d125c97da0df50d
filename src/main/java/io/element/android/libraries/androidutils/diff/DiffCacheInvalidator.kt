package io.element.android.libraries.androidutils.diff

/**
 * Keeps a [MutableListDiffCache] in step with a list's changes (as a list diff reports them), so
 * the cached entries of the changed positions are dropped and the others keep their positions.
 */
interface DiffCacheInvalidator<T> {
    fun onChanged(position: Int, count: Int, cache: MutableListDiffCache<T>)

    fun onInserted(position: Int, count: Int, cache: MutableListDiffCache<T>)

    fun onMoved(fromPosition: Int, toPosition: Int, cache: MutableListDiffCache<T>)

    fun onRemoved(position: Int, count: Int, cache: MutableListDiffCache<T>)
}
