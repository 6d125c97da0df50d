package io.element.android.features.preferences.impl.mail

import io.element.android.libraries.tubodymail.TuBodyMailQuota

/** The active mailbox's storage use as the screen last read it (the repository's quota). */
typealias TuBodyMailQuotaSnapshot = TuBodyMailQuota
