package io.element.android.features.migration.api

import io.element.android.libraries.architecture.AsyncData

/**
 * State of the app migrations run at start: [migrationAction] becomes a success once every
 * pending migration has run.
 */
data class MigrationState(
    val migrationAction: AsyncData<Unit>,
)
