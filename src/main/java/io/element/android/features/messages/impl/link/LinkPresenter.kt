package io.element.android.features.messages.impl.link

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import java.net.URI
import okio.ByteStringCompanionMerged

/**
 * Checks the links the user clicks in messages: a link whose text shows a web address of another
 * host than the one it goes to is opened only once the user confirms; any other link is opened
 * at once. [linkChecker] is the graph's (stateless) link checker.
 */
class LinkPresenter @JvmOverloads constructor(
    @Suppress("unused") private val linkChecker: ByteStringCompanionMerged = ByteStringCompanionMerged(),
) : Presenter<LinkState> {
    @Composable
    override fun present(): LinkState {
        var linkClick by remember { mutableStateOf<AsyncAction<Link>>(AsyncAction.Uninitialized) }
        return LinkState(linkClick) { event ->
            linkClick = when (event) {
                is LinkEvent.OnLinkClick -> if (isMisleading(event.link)) ConfirmingLinkClick(event.link) else AsyncAction.Success(event.link)
                LinkEvent.Confirm -> (linkClick as? ConfirmingLinkClick)?.let { AsyncAction.Success(it.link) } ?: AsyncAction.Uninitialized
                LinkEvent.Cancel -> AsyncAction.Uninitialized
            }
        }
    }

    /** Whether the link's text reads as a web address whose host is not the link's own. */
    fun isMisleading(link: Link): Boolean {
        val shownHost = hostOf(link.text.trim().let { if ("://" in it) it else "https://$it" }) ?: return false
        if (!SHOWN_ADDRESS.matches(link.text.trim())) return false
        val realHost = hostOf(link.url) ?: return true
        return !shownHost.equals(realHost, ignoreCase = true)
    }

    private fun hostOf(url: String): String? = runCatching { URI(url).host }.getOrNull()?.removePrefix("www.")

    private companion object {
        /** Text that looks like a web address: an optional scheme, then a dotted host. */
        val SHOWN_ADDRESS = Regex("""^(?:[a-zA-Z][a-zA-Z0-9+.-]*://)?(?:[\w-]+\.)+[a-zA-Z]{2,}(?:[/?#:]\S*)?$""")
    }
}
