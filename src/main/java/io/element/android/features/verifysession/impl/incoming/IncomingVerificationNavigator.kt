package io.element.android.features.verifysession.impl.incoming

/** Where the incoming verification screen goes when it is finished. */
fun interface IncomingVerificationNavigator {
    fun onFinish()
}
