package io.element.android.features.logout.impl

/** The merged click holder by the first commit's name. */
typealias `LogoutViewKt$$ExternalSyntheticLambda0` = LogoutViewLambda0
