package io.element.android.libraries.matrix.impl.permalink

import android.content.Context
import android.content.Intent
import io.element.android.libraries.matrix.api.core.UserId

/** Offers the link to [userId] to the apps that share text; where no link can be built, nothing is offered. */
fun DefaultPermalinkBuilder.shareUser(context: Context, userId: UserId) {
    permalinkForUser(userId).onSuccess { link ->
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
