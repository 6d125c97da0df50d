package io.element.android.libraries.matrix.api.admin

/** The monitoring's containers are the containers that the admin service builds. */
typealias TuBodyAdminContainerMetrics = TuBodyAdminContainer
