/*
 * The file screen's name, lines as they load, and event sink.
 */
package io.element.android.features.viewfolder.impl.file

import io.element.android.libraries.architecture.AsyncData

data class ViewFileState(
    val name: String,
    val lines: AsyncData<List<String>>,
    val eventSink: (ViewFileEvent) -> Unit,
)
