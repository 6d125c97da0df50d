/*
 * Maps an integer id, fixed at construction, to a default value that is built on each call: a
 * fraction, Compose state holders starting as null, empty text or a boolean, Unit, a Json
 * instance, true, the shape from unitHeart, or for any other id a closed Path. The result is typed
 * Any?, so a caller must know which type each id yields.
 */
package io.element.android.libraries.designsystem.preview

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Path
import io.element.android.libraries.designsystem.components.tubody.unitHeart
import org.unifiedpush.android.connector.internal.InternalPushServiceConnection.Event.Message

class SheetStateLambda(private val id: Int) : () -> Any? {

    override fun invoke(): Any? = when (id) {

        0 -> 0.5f

        // Each call creates a new state holder, so two invocations never share state.
        1 -> { mutableStateOf<String?>(null) }

        2 -> { mutableStateOf("") }

        3 -> { mutableStateOf("") }

        4 -> { mutableStateOf<String?>(null) }

        5 -> { mutableStateOf(false) }

        6 -> { mutableStateOf("") }

        7 -> Unit

        8 -> { mutableStateOf(false) }

        9 -> Unit

        10 -> { mutableStateOf(false) }

        11 -> Unit

        12 -> kotlinx.serialization.json.Json { }

        13 -> true

        14 -> Unit

        15 -> Unit

        16 -> Unit

        17 -> Unit

        18 -> Unit

        19 -> Unit

        20 -> Unit

        21 -> Unit

        22 -> Unit

        23 -> Unit

        24 -> { mutableStateOf(true) }

        25 -> Unit

        26 -> { mutableStateOf(false) }

        27 -> { mutableStateOf(false) }

        28 -> unitHeart()

        else -> {
            // The path starts at (-0.5, 0), runs through two cubic curves to (0.5, 0), and close()
            // draws the straight edge back to the start.
            Path().apply {
                moveTo(-0.5f, 0f)
                cubicTo(-0.42f, -0.55f, 0.05f, -0.95f, 0.62f, -0.78f)
                cubicTo(0.30f, -0.60f, 0.45f, -0.30f, 0.5f, 0f)
                close()
            }
        }
    }
}
