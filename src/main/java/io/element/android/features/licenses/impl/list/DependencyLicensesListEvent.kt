/*
 * Events the licence list view sends to its presenter: only filter changes.
 */
package io.element.android.features.licenses.impl.list

sealed interface DependencyLicensesListEvent {
    data class SetFilter(val filter: String) : DependencyLicensesListEvent
}
