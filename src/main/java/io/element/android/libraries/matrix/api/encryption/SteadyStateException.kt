package io.element.android.libraries.matrix.api.encryption

/**
 * Why the backup's steady state broke: the backup was disabled, the connection failed or the
 * state lagged behind.
 */
interface SteadyStateException
