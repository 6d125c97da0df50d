package io.element.android.features.preferences.impl.admin.rewards

/** The admin rewards area's event sink, as the panel's presenter names it: [AdminRewardsEventHandler]. */
internal typealias `AdminRewardsPresenter$present$2$1` = AdminRewardsEventHandler
