/*
 * Checks that TextComposerKtExternalSyntheticLambda3, built with 0 and then 26 around the same
 * recording callback, passes VoiceMessagePlayerEvent.Play and then Pause to it.
 */
package io.element.android.libraries.textcomposer

import io.element.android.libraries.textcomposer.model.VoiceMessagePlayerEvent
import org.junit.Assert.assertEquals
import org.junit.Test

class TextComposerKtExternalSyntheticLambda3Test {
    @Test
    fun `the voice preview's buttons send play and pause to the player`() {
        val sent = mutableListOf<Any?>()
        val callback: (Any?) -> Any? = { sent += it }
        TextComposerKtExternalSyntheticLambda3(0, callback).invoke()
        TextComposerKtExternalSyntheticLambda3(26, callback).invoke()
        assertEquals(listOf(VoiceMessagePlayerEvent.Play, VoiceMessagePlayerEvent.Pause), sent)
    }
}
