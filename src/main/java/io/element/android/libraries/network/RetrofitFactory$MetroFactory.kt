package io.element.android.libraries.network

/** The binary name under which the graph imports [RetrofitFactory.MetroFactory]. */
typealias `RetrofitFactory$MetroFactory` = RetrofitFactory.MetroFactory
