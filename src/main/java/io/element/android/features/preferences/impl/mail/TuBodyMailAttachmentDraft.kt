package io.element.android.features.preferences.impl.mail

import io.element.android.libraries.tubodymail.TuBodyMailOutgoingAttachment

/** An attachment picked in the compose form: its name, content type and bytes, sent as they are. */
typealias TuBodyMailAttachmentDraft = TuBodyMailOutgoingAttachment
