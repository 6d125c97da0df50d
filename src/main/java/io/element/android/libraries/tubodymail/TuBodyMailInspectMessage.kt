package io.element.android.libraries.tubodymail

/**
 * A message of a mailbox seen through an operator's inspect session: the operator inspect API
 * lists messages in the JMAP summary shape, and the repository's `inspectMessages` gives them as
 * [TuBodyMailMessageSummary].
 */
typealias TuBodyMailInspectMessage = TuBodyMailMessageSummary
