/*
 * The folder screen's path and its entries, in display order.
 */
package io.element.android.features.viewfolder.impl.folder

data class ViewFolderState(
    val path: String,
    val content: List<FolderItem>,
)
