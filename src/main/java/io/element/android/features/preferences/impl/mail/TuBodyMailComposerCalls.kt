package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer

/** [MailSwitch] called with the composer and its changed mask, as the compiled callers do. */
internal fun MailSwitch(checked: Boolean, onCheckedChange: (Boolean) -> Unit, composer: Composer, changed: Int) =
    ComposeUpdater.call(composer) { MailSwitch(checked, onCheckedChange) }
