package io.element.android.libraries.tubodymail

/** A message as the mail list shows it: the JMAP client's summary of one Email. */
typealias TuBodyMailMessage = TuBodyMailMessageSummary
