package io.element.android.libraries.matrix.api.encryption

/**
 * Progress of uploading room keys to the backup.
 */
interface BackupUploadState
