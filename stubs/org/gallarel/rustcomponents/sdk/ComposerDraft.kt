// Stand-in for the chat SDK: a message left in a composer (its plain text and HTML).
package org.gallarel.rustcomponents.sdk

data class ComposerDraft(val plainText: String, val htmlText: String?)
