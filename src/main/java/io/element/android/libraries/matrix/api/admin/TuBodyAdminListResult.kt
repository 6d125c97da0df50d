package io.element.android.libraries.matrix.api.admin

/**
 * One page of an admin list and the number of entries in the whole list.
 */
data class TuBodyAdminListResult<T>(
    val items: List<T>,
    val total: Int,
)
