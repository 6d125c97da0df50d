package io.element.android.libraries.matrix.api.user

data class TuBodyProfileStyle(
    val profileColorId: String?,
    val profileBgEmoji: String?,
) {
    // The style format version is fixed at 1 and takes part in hashCode and toString
    override fun hashCode(): Int {
        // equals still compares only the two fields, and this hash uses the same fields, so the
        // two stay consistent.
        var result = 1.hashCode()
        result = 31 * result + (profileColorId?.hashCode() ?: 0)
        result = 31 * result + (profileBgEmoji?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "TuBodyProfileStyle(version=1, profileColorId=$profileColorId, profileBgEmoji=$profileBgEmoji)"

    companion object {
        val DEFAULT = TuBodyProfileStyle(null, null)
    }
}
