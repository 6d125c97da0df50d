package io.element.android.libraries.matrix.api.rewards

/**
 * One entry of the admin audit log: the admin screens load it as a [TuBodyRewardsAuditEntry].
 */
typealias TuBodyAuditEntry = TuBodyRewardsAuditEntry
