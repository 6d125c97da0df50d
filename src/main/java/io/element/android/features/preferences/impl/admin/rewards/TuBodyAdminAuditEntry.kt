package io.element.android.features.preferences.impl.admin.rewards

import io.element.android.libraries.matrix.api.rewards.TuBodyRewardsAuditEntry

/** A entry of the rewards audit log, as the admin panel shows it: the admin rewards files name the rewards API's [TuBodyRewardsAuditEntry] so. */
typealias TuBodyAdminAuditEntry = TuBodyRewardsAuditEntry
