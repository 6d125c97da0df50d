/*
 * Snapshot of four integer counters: totalSpamMessages, suspendedAccounts, reservedAttemptsRecent
 * and inspectEventsRecent. It is a plain value type whose equality, hash and printed form all use
 * the same four counters, so two snapshots with equal counts are interchangeable.
 */
package io.element.android.libraries.tubodymail;

public final class TuBodyMailSpamMonitoring {
    public final int inspectEventsRecent;
    public final int reservedAttemptsRecent;
    public final int suspendedAccounts;
    public final int totalSpamMessages;

    /**
     * Arguments follow the field order shown in toString; counts are stored unchecked, so negative
     * values are kept as given.
     */
    public TuBodyMailSpamMonitoring(int totalSpamMessages, int suspendedAccounts, int reservedAttemptsRecent, int inspectEventsRecent) {
        this.totalSpamMessages = totalSpamMessages;
        this.suspendedAccounts = suspendedAccounts;
        this.reservedAttemptsRecent = reservedAttemptsRecent;
        this.inspectEventsRecent = inspectEventsRecent;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Also rejects null, since instanceof is false for it.
        if (!(obj instanceof TuBodyMailSpamMonitoring)) {
            return false;
        }
        TuBodyMailSpamMonitoring tuBodyMailSpamMonitoring = (TuBodyMailSpamMonitoring) obj;
        return this.totalSpamMessages == tuBodyMailSpamMonitoring.totalSpamMessages && this.suspendedAccounts == tuBodyMailSpamMonitoring.suspendedAccounts && this.reservedAttemptsRecent == tuBodyMailSpamMonitoring.reservedAttemptsRecent && this.inspectEventsRecent == tuBodyMailSpamMonitoring.inspectEventsRecent;
    }

    public final int hashCode() {
        // Integer.hashCode returns the value itself, so all counters at 1 give
        // ((1*31+1)*31+1)*31+1 = 30784.
        return Integer.hashCode(this.inspectEventsRecent) + ((((Integer.hashCode(this.totalSpamMessages) * 31 + Integer.hashCode(this.suspendedAccounts)) * 31) + Integer.hashCode(this.reservedAttemptsRecent)) * 31);
    }

    public final String toString() {
        // Output order is totalSpamMessages, suspendedAccounts, reservedAttemptsRecent,
        // inspectEventsRecent.
        StringBuilder sb = new StringBuilder("TuBodyMailSpamMonitoring(totalSpamMessages=");
        sb.append(this.totalSpamMessages);
        sb.append(", suspendedAccounts=");
        sb.append(this.suspendedAccounts);
        sb.append(", reservedAttemptsRecent=");
        sb.append(this.reservedAttemptsRecent);
        sb.append(", inspectEventsRecent=");
        sb.append(this.inspectEventsRecent);
        sb.append(")");
        return sb.toString();
    }
}
