package io.element.android.features.preferences.impl.rewards

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import io.element.android.libraries.matrix.api.rewards.TuBodyGrantState
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardGrant
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardKind
import kotlinx.collections.immutable.persistentListOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// Tall enough for the lazy list to compose every item: the redeem card, the error card and the history.
@Config(qualifiers = "w400dp-h1400dp")
class PromoCodesViewTest {
    @Test
    fun `the screen shows the failure and the history, and Activate sends Redeem`() {
        val events = mutableListOf<PromoCodesEvent>()
        val grant = TuBodyRewardGrant(7, "@u:chat.example", "frame.spring", TuBodyRewardKind.FRAME, "Spring frame", "", true, 0L, null, TuBodyGrantState.ACTIVE)
        val state = PromoCodesState("SPRING1", PromoRedeemStatus.Failure(PromoCodeError.NOT_FOUND), persistentListOf(grant), false, false) { events += it }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { PromoCodesView(state, {}, Modifier) }
        shadowOf(Looper.getMainLooper()).idle()
        val root = generateSequence(listOf<View>(activity.window.decorView)) { views -> views.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.takeIf { it.isNotEmpty() } }
            .flatten().filterIsInstance<RootForTest>().first()
        // Each text with the click of the nearest clickable node holding it.
        val texts = mutableMapOf<String, (() -> Boolean)?>()
        fun walk(node: SemanticsNode, click: (() -> Boolean)?) {
            val onClick = node.config.getOrNull(SemanticsActions.OnClick)?.action ?: click
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts[it.text] = onClick }
            node.children.forEach { walk(it, onClick) }
        }
        walk(root.semanticsOwner.unmergedRootSemanticsNode, null)

        assertTrue(texts.keys.toString(), texts.keys.containsAll(listOf("Code not found", "Spring frame")))
        texts.getValue("Activate")!!.invoke()
        assertEquals(listOf<PromoCodesEvent>(`PromoCodesEvent$Redeem`.INSTANCE), events)
    }
}
