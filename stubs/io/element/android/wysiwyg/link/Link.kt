// The rich-text editor library's link (the maker's own library, not available here): a link's [url] and the [text]
// shown for it, as the editor hands a link to the app.
package io.element.android.wysiwyg.link

data class Link(val url: String, val text: String)
