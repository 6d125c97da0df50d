package io.element.android.call.ui

/** Another minified name of [HeroSpotlightLambda4] (a guarded Boolean-state click), as the admin panel's danger zone calls it. */
typealias HeroSpotlightKtLambda = HeroSpotlightLambda4
