package io.element.android.libraries.accountselect.impl

/** Opens the account chooser when a link could go to more than one session (the root flow holds it). */
class DefaultAccountSelectEntryPoint
