/*
 * One snapshot for the list view: the libraries after the filter, the filter text, and the sink
 * for its events.
 */
package io.element.android.features.licenses.impl.list

import io.element.android.features.licenses.impl.DependencyLicenseItem
import io.element.android.libraries.architecture.AsyncData

data class DependencyLicensesListState(
    val licenses: AsyncData<List<DependencyLicenseItem>>,
    val filter: String,
    val eventSink: (DependencyLicensesListEvent) -> Unit,
)
