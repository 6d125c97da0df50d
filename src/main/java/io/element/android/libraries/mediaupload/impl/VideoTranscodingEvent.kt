package io.element.android.libraries.mediaupload.impl

import java.io.File

/** The course of one video's transcoding before upload. */
sealed interface VideoTranscodingEvent {
    data class Progress(val value: Float) : VideoTranscodingEvent
    data class Completed(val file: File) : VideoTranscodingEvent
}
