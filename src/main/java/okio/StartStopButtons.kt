package okio

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

// A start and a stop button that the minifier merged under okio's package, by the compiled forms a merged restart
// lambda (`CallTileKtExternalSyntheticLambda8` 14 and 15) calls, with a modifier alone: no file shows what they start
// or stop, and they refuse.

@Suppress("UNUSED_PARAMETER")
fun StartButton(modifier: Modifier, composer: Composer, changed: Int): Unit = throw UnsupportedOperationException("no file shows what the start button starts")

@Suppress("UNUSED_PARAMETER")
fun StopButton(modifier: Modifier, composer: Composer, changed: Int): Unit = throw UnsupportedOperationException("no file shows what the stop button stops")
