package io.element.android.features.viewfolder.impl.folder

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** An entry of a folder: the way back up, a sub-folder, or a file with its size as shown. */
sealed interface FolderItem : Parcelable {
    @Parcelize
    data object Parent : FolderItem

    @Parcelize
    data class Folder(val name: String, val path: String) : FolderItem

    @Parcelize
    data class File(val name: String, val path: String, val formattedSize: String) : FolderItem
}
