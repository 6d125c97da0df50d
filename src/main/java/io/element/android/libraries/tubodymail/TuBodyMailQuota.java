/*
 * Storage usage pair of used bytes and a byte limit, compared and hashed by both values.
 */
package io.element.android.libraries.tubodymail;

public final class TuBodyMailQuota {
    public final long limitBytes;
    public final long usedBytes;

    /**
     * There is no check that used stays within the limit; any pair of longs is accepted.
     */
    public TuBodyMailQuota(long usedBytes, long limitBytes) {
        this.usedBytes = usedBytes;
        this.limitBytes = limitBytes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof TuBodyMailQuota) && this.usedBytes == ((TuBodyMailQuota) obj).usedBytes && this.limitBytes == ((TuBodyMailQuota) obj).limitBytes;
        }
        return true;
    }

    public final int hashCode() {
        // Example: usedBytes 10 and limitBytes 100 give 10*31 + 100 = 410, since small
        // non-negative longs hash to themselves.
        return Long.hashCode(this.limitBytes) + (Long.hashCode(this.usedBytes) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("TuBodyMailQuota(usedBytes=");
        sb.append(this.usedBytes);
        sb.append(", limitBytes=");
        sb.append(this.limitBytes);
        sb.append(")");
        return sb.toString();
    }
}
