package io.element.android.features.preferences.impl.admin.rewards

/** Tabs of the admin rewards screen; each loads its own list (see AdminRewardsLoader). */
enum class AdminRewardsTab {
    PROMOS,
    CATALOG,
    ACTIVATIONS,
    GRANTS,
    AUDIT,
}
