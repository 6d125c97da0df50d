package io.element.android.libraries.oauth.impl

/** The binary name under which the graph imports [DefaultOAuthUrlParser.MetroFactory]. */
typealias `DefaultOAuthUrlParser$MetroFactory` = DefaultOAuthUrlParser.MetroFactory
