package okhttp3

/**
 * An app class that the minifier merged under okhttp's `Headers` (whose own class stays the
 * library's; callers import this one under that name): its [Builder] is a list of values with a
 * starting capacity.
 */
class HeadersMerged private constructor() {
    class Builder(capacity: Int) {
        @JvmField val namesAndValues: ArrayList<Any?> = ArrayList(capacity)

        fun add(value: Any?): Builder = apply { namesAndValues.add(value) }
    }
}
