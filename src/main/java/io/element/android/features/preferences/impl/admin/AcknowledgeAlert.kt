/*
 * Acknowledges an admin alert and reloads the alerts section only if that succeeds.
 */
package io.element.android.features.preferences.impl.admin

import io.element.android.features.preferences.impl.admin.AdminPanelEvent.AcknowledgeAlert

private suspend fun acknowledgeAlert(
    presenter: AdminPanelPresenter,
    event: AdminPanelEvent,
    loadSection: (AdminPanelSection) -> Unit,
) {
    // The event must be an AcknowledgeAlert, or the cast throws; a failed result is ignored.
    presenter.adminRepository.acknowledgeAlert((event as AcknowledgeAlert).alertId)
        .onSuccess {
            // Reload the alerts once the alert has been acknowledged.
            loadSection(AdminPanelSection.ALERTS)
        }
}
