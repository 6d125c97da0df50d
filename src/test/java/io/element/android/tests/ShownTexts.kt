package io.element.android.tests

import android.content.ContextWrapper
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A text on screen (or an icon's description, "checkbox" for a toggle, an editable field's content) with the click
 * of the nearest clickable node holding it, whether that node is enabled and selected, and the field's text setter.
 */
class ShownText(
    val text: String,
    val onClick: (() -> Boolean)?,
    val enabled: Boolean,
    val selected: Boolean?,
    val setText: ((AnnotatedString) -> Boolean)? = null,
)

/** Draws [content] in a new activity and gives what it shows. */
fun showContent(content: @Composable () -> Unit): List<ShownText> =
    Robolectric.buildActivity(ComponentActivity::class.java).setup().get().show(content)

/** Draws [content] in this activity and gives what it shows. */
fun ComponentActivity.show(content: @Composable () -> Unit): List<ShownText> {
    setContent(content = content)
    return shownTexts()
}

/** What this activity's window and the dialogs and popups it shows show, in tree order. */
fun ComponentActivity.shownTexts(): List<ShownText> {
    idleMainLooperBounded()
    fun ours(context: android.content.Context) = generateSequence(context) { (it as? ContextWrapper)?.baseContext }.any { it === this }
    val dialogs = ShadowDialog.getShownDialogs().filter { dialog -> dialog.isShowing && ours(dialog.context) }
    // Popups (a dropdown's menu) are windows of their own.
    val popups = WindowManagerGlobal.getInstance().windowViews.filter { it.javaClass.simpleName == "PopupLayout" && ours(it.context) }
    val windows = listOf<View>(window.decorView) + dialogs.mapNotNull { it.window?.decorView } + popups
    val roots = generateSequence(windows) { views ->
        views.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.takeIf { it.isNotEmpty() }
    }.flatten().filterIsInstance<RootForTest>().toList()
    val shown = mutableListOf<ShownText>()
    fun walk(node: SemanticsNode, enabled: Boolean, selected: Boolean?, click: (() -> Boolean)?) {
        val config = node.config
        val onClick = config.getOrNull(SemanticsActions.OnClick)?.action ?: click
        val isEnabled = enabled && config.getOrNull(SemanticsProperties.Disabled) == null
        val isSelected = config.getOrNull(SemanticsProperties.Selected) ?: selected
        val texts = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
            listOfNotNull("checkbox".takeIf { config.getOrNull(SemanticsProperties.ToggleableState) != null })
        texts.forEach { shown += ShownText(it, onClick, isEnabled, isSelected) }
        config.getOrNull(SemanticsActions.SetText)?.action?.let { setText ->
            config.getOrNull(SemanticsProperties.EditableText)?.let { shown += ShownText(it.text, onClick, isEnabled, isSelected, setText) }
        }
        node.children.forEach { walk(it, isEnabled, isSelected, onClick) }
    }
    // Compose's pending layout (content that a recomposition added) is not run by the looper alone here.
    roots.forEach { it.measureAndLayoutForTest() }
    roots.forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode, true, null, null) }
    return shown
}

/**
 * Runs the main looper's due tasks, as Robolectric's `idle()` does, but at most [MAIN_LOOPER_TASKS] of them, then fails:
 * Robolectric's choreographer runs each frame asked for at once, so a screen that asks for every next frame would keep
 * `idle()` from ever returning. A screen that settles runs far fewer (at most about 600 in the launch tests).
 */
fun idleMainLooperBounded() {
    val looper = shadowOf(Looper.getMainLooper())
    repeat(MAIN_LOOPER_TASKS) {
        if (looper.isIdle) return
        looper.runOneTask()
    }
    throw AssertionError("the main looper still has due tasks after $MAIN_LOOPER_TASKS: something asks for every next frame")
}

private const val MAIN_LOOPER_TASKS = 5_000

/** Each text shown with its click; a text shown twice keeps the last. */
fun List<ShownText>.clicks(): Map<String, (() -> Boolean)?> = associate { it.text to it.onClick }
