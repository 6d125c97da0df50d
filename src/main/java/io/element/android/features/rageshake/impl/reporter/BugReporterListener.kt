package io.element.android.features.rageshake.impl.reporter

/** Follows the sending of a bug report. */
interface BugReporterListener {
    /** [percent] runs from 0 to 100. */
    fun onProgress(percent: Int)

    fun onUploadCancelled()

    fun onUploadFailed(reason: String?)

    fun onUploadSucceed()
}
