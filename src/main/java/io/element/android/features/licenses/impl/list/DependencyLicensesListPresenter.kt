/*
 * Keeps the full loaded list and the filter text in remembered state and filters the list afresh
 * for each state it builds, so changing the filter never reloads.
 */
package io.element.android.features.licenses.impl.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import io.element.android.features.licenses.impl.DependencyLicenseItem
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.architecture.Presenter

/** Loads the libraries' licences once and shows those whose name or coordinates match the filter. */
class DependencyLicensesListPresenter(
    private val licensesProvider: LicensesProvider,
) : Presenter<DependencyLicensesListState> {
    @Composable
    override fun present(): DependencyLicensesListState {
        // Starts as Loading; the view shows nothing below the filter field until the effect
        // replaces this value.
        var licenses by remember { mutableStateOf<AsyncData<List<DependencyLicenseItem>>>(AsyncData.Loading()) }
        var filter by remember { mutableStateOf("") }
        // Keyed on Unit, so the load runs once while this composition stays and not again on
        // filter changes; an error from the provider becomes Failure holding that exception.
        LaunchedEffect(Unit) {
            licenses = try {
                AsyncData.Success(licensesProvider.provideLicenses())
            } catch (e: Exception) {
                AsyncData.Failure(e)
            }
        }
        val shown = when (val all = licenses) {
            is AsyncData.Success -> AsyncData.Success(all.data.filter { it.matches(filter) })
            else -> all
        }
        return DependencyLicensesListState(
            licenses = shown,
            filter = filter,
            eventSink = { event ->
                when (event) {
                    is DependencyLicensesListEvent.SetFilter -> filter = event.filter
                }
            },
        )
    }

    /**
     * A blank filter keeps every library; otherwise the trimmed filter must appear, ignoring case,
     * in the display name, group or artifact, so " Ktor " matches artifact ktor-client-core; the
     * version is not searched.
     */
    private fun DependencyLicenseItem.matches(filter: String): Boolean =
        filter.isBlank() || listOf(safeName, groupId, artifactId).any { it.contains(filter.trim(), ignoreCase = true) }
}
