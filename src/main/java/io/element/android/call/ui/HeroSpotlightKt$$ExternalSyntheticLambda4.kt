package io.element.android.call.ui

/** Another minified name of [HeroSpotlightLambda4] (a guarded Boolean-state click), as the admin user actions call it. */
typealias `HeroSpotlightKt$$ExternalSyntheticLambda4` = HeroSpotlightLambda4
