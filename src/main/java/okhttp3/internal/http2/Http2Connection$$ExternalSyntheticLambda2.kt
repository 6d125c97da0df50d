package okhttp3.internal.http2

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A click lambda class that the minifier put under okhttp's package (the library has no class of
 * this name). Class id 3, the only one its callers build, is a pager tab's click: in [scope], it
 * scrolls [pagerState] to the tab's page, [index].
 */
class `Http2Connection$$ExternalSyntheticLambda2`(
    @JvmField val scope: CoroutineScope,
    @JvmField val pagerState: PagerState,
    @JvmField val index: Int,
    @JvmField val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        scope.launch { pagerState.animateScrollToPage(index) }
    }
}
