package io.element.android.features.securebackup.impl.reset.root

/** The warning before an identity reset; going on asks for a confirmation first. */
data class ResetIdentityRootState(
    val displayConfirmationDialog: Boolean,
    val eventSink: (ResetIdentityRootEvent) -> Unit,
)
