package io.element.android.x.merged

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

// The composer's reply-to contents for a replied-to event that fails to load, loads, is not found or is invalid, which
// the minifier merged under stdlib's `kotlin.io` (a merged restart lambda, `CallTileKtExternalSyntheticLambda8` 10 to 13,
// calls them). The composer is being rewritten elsewhere; no file shows what they draw, and they refuse.

@Suppress("UNUSED_PARAMETER")
fun ReplyToErrorContent(modifier: Modifier, composer: Composer, changed: Int): Unit = throw UnsupportedOperationException("no file shows the reply-to error content")

@Suppress("UNUSED_PARAMETER")
fun ReplyToLoadingContent(modifier: Modifier, composer: Composer, changed: Int): Unit = throw UnsupportedOperationException("no file shows the reply-to loading content")

@Suppress("UNUSED_PARAMETER")
fun ReplyToNotFoundContent(modifier: Modifier, composer: Composer, changed: Int): Unit = throw UnsupportedOperationException("no file shows the reply-to not found content")

@Suppress("UNUSED_PARAMETER")
fun ReplyToInvalidContent(modifier: Modifier, composer: Composer, changed: Int): Unit = throw UnsupportedOperationException("no file shows the reply-to invalid content")
