/*
 * Routes a text-field or layout callback value into a Compose state and then on to a listener.
 * classId chooses how the value is cleaned and which event wraps it. The secondary constructor
 * takes the state first and fixes classId 7, which lands in the text-layout branch. The state is
 * always written before the listener runs, so the listener already sees the new value there. Every
 * branch except 0 asserts the listener is non-null with !!, so a null listener throws there.
 */
package io.element.android.call.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.IntSize
import io.element.android.features.deactivation.impl.AccountDeactivationEvent
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordEvent
import io.element.android.features.login.impl.screens.loginpassword.sanitize
import io.element.android.features.rageshake.impl.bugreport.BugReportEvent

class CallStageTextInputHandler(
    val function: ((Any?) -> Unit)?,
    val state: MutableState<Any?>,
    val classId: Int,
) : (Any?) -> Unit {

    constructor(
        state: MutableState<Any?>,
        function: ((Any?) -> Unit)?,
    ) : this(function, state, 7)

    override fun invoke(value: Any?) {
        when (classId) {
            // onSizeChanged: store size + fire listener
            0 -> {
                val size = value as IntSize
                state.value = size
                function?.invoke(size)
            }
            // account deactivation password: filter newlines
            1 -> {
                val text = value as String
                // Only line feeds and carriage returns are dropped, so "ab\r\ncd" becomes "abcd"
                // while spaces and tabs stay.
                val filtered = text.filter { c -> c != '\n' && c != '\r' }
                state.value = filtered
                function!!.invoke(AccountDeactivationEvent.SetPassword(filtered))
            }
            // login: sanitize
            2 -> {
                val sanitized = sanitize(value as String)
                state.value = sanitized
                function!!.invoke(LoginPasswordEvent.SetLogin(sanitized))
            }
            // password: sanitize
            3 -> {
                val sanitized = sanitize(value as String)
                state.value = sanitized
                function!!.invoke(LoginPasswordEvent.SetPassword(sanitized))
            }
            // bug report description: store raw
            4 -> {
                val str = value as String
                state.value = str
                function!!.invoke(BugReportEvent.SetDescription(str))
            }
            // bug report issue number: accept 1 until 100000
            5 -> {
                val text = value as String
                // Clearing the field is always accepted, and null is sent so the issue number is
                // unset.
                if (text.isEmpty()) {
                    state.value = ""
                    function!!.invoke(BugReportEvent.SetGhIssueNumber(null))
                } else {
                    // "42" is stored and sent as 42, and "007" is stored as "7". Text such as "0",
                    // "100000" or "4a" fails the check, so neither the state nor the listener
                    // changes and the field keeps its earlier text.
                    val number = text.toIntOrNull()?.takeIf { it >= 1 && it < 100000 }
                    if (number != null) {
                        state.value = number.toString()
                        function!!.invoke(BugReportEvent.SetGhIssueNumber(number))
                    }
                }
            }
            // pass non-blank text or null, then reset the flag
            6 -> {
                val text = value as String
                // Blank input such as "   " is sent as null rather than as text.
                val filtered = text.takeIf { it.isNotBlank() }
                function!!.invoke(filtered)
                // In this branch the state holds a Boolean, which is set to false only after the
                // listener has run.
                state.value = false
            }
            // setTextLayoutResult
            else -> {
                val layoutResult = value as TextLayoutResult
                state.value = layoutResult
                function!!.invoke(layoutResult)
            }
        }
    }
}
