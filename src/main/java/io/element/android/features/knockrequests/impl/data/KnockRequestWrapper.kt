package io.element.android.features.knockrequests.impl.data

import io.element.android.libraries.matrix.impl.room.knock.RustKnockRequest

/** A knock request not yet answered, as the knock requests list shows it (`FlowExtKt$withPrevious$1` 7). */
class KnockRequestWrapper(val request: RustKnockRequest)
