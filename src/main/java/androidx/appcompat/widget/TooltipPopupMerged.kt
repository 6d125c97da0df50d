package androidx.appcompat.widget

/**
 * The slot class that the minifier merged under appcompat's `TooltipPopup` (whose own class stays
 * the library's; callers import this one under that name). It keeps seven values by position in
 * the fields named after the library's; as a generated factory each holds the provider of one
 * dependency, read by the assisted factory that receives it (the pinned messages list node: its
 * presenter factories, timeline item factories, permalink parser, emoji picker renderer,
 * clipboard and toast helpers).
 */
class TooltipPopupMerged(
    @JvmField val mContext: Any?,
    @JvmField val mContentView: Any?,
    @JvmField val mMessageView: Any?,
    @JvmField val mLayoutParams: Any?,
    @JvmField val mTmpDisplayFrame: Any?,
    @JvmField val mTmpAnchorPos: Any?,
    @JvmField val mTmpAppPos: Any?,
)
