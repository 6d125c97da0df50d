/*
 * The one action of the file screen: copy the whole loaded file.
 */
package io.element.android.features.viewfolder.impl.file

sealed interface ViewFileEvent {
    data object CopyContent : ViewFileEvent
}
