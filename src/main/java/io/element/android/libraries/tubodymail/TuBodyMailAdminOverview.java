/*
 * Bundles an admin summary for a domain: mailbox totals, used bytes, inbound and outbound totals,
 * an inspection flag, a settings object, spam monitoring data and four lists. equals, hashCode and
 * toString cover all fourteen fields and delegate to the nested objects' and lists' own methods.
 * As a result, settings compares by the four values that TuBodyMailAdminSettings checks.
 */
package io.element.android.libraries.tubodymail;

import androidx.camera.camera2.adapter.ZoomValue$$ExternalSyntheticOutline0;
import androidx.collection.MutableObjectList$$ExternalSyntheticOutline0;

import java.util.List;

public final class TuBodyMailAdminOverview {
    public final List audit;
    public final boolean canInspectMail;
    public final String domain;
    /**
     * The totals are stored exactly as passed. Nothing here derives them from mailboxes, so they
     * are only as consistent as the code that builds this object.
     */
    public final int totalMailboxes;
    public final int activeMailboxes;
    public final int suspendedMailboxes;
    public final long totalUsedBytes;
    public final int totalInbound;
    public final int totalOutbound;
    public final TuBodyMailAdminSettings settings;
    public final TuBodyMailSpamMonitoring spamMonitoring;
    public final List verifiedOfficialSenders;
    public final List mailboxes;
    public final List reservedNames;

    /**
     * Keeps each list by reference, with no copy or check, so later changes to a passed list show
     * through this object, its equality and its hash.
     */
    public TuBodyMailAdminOverview(String domain, int totalMailboxes, int activeMailboxes, int suspendedMailboxes, long totalUsedBytes, int totalInbound, int totalOutbound, boolean canInspectMail, TuBodyMailAdminSettings settings, TuBodyMailSpamMonitoring spamMonitoring, List verifiedOfficialSenders, List mailboxes, List reservedNames, List audit) {
        this.domain = domain;
        this.totalMailboxes = totalMailboxes;
        this.activeMailboxes = activeMailboxes;
        this.suspendedMailboxes = suspendedMailboxes;
        this.totalUsedBytes = totalUsedBytes;
        this.totalInbound = totalInbound;
        this.totalOutbound = totalOutbound;
        this.canInspectMail = canInspectMail;
        this.settings = settings;
        this.spamMonitoring = spamMonitoring;
        this.verifiedOfficialSenders = verifiedOfficialSenders;
        this.mailboxes = mailboxes;
        this.reservedNames = reservedNames;
        this.audit = audit;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TuBodyMailAdminOverview)) {
            return false;
        }
        TuBodyMailAdminOverview tuBodyMailAdminOverview = (TuBodyMailAdminOverview) obj;
        // Equal only when every field matches, with the four lists compared element by element in
        // order. domain, settings, spamMonitoring and the lists are dereferenced, so they must be
        // non-null.
        return this.domain.equals(tuBodyMailAdminOverview.domain) && this.totalMailboxes == tuBodyMailAdminOverview.totalMailboxes && this.activeMailboxes == tuBodyMailAdminOverview.activeMailboxes && this.suspendedMailboxes == tuBodyMailAdminOverview.suspendedMailboxes && this.totalUsedBytes == tuBodyMailAdminOverview.totalUsedBytes && this.totalInbound == tuBodyMailAdminOverview.totalInbound && this.totalOutbound == tuBodyMailAdminOverview.totalOutbound && this.canInspectMail == tuBodyMailAdminOverview.canInspectMail && this.settings.equals(tuBodyMailAdminOverview.settings) && this.spamMonitoring.equals(tuBodyMailAdminOverview.spamMonitoring) && this.verifiedOfficialSenders.equals(tuBodyMailAdminOverview.verifiedOfficialSenders) && this.mailboxes.equals(tuBodyMailAdminOverview.mailboxes) && this.reservedNames.equals(tuBodyMailAdminOverview.reservedNames) && this.audit.equals(tuBodyMailAdminOverview.audit);
    }

    public final int hashCode() {
        // Seeds with domain's hash times 31 and folds in the counters, totalUsedBytes and
        // canInspectMail. The hashes of settings and spamMonitoring are each added and the sum
        // multiplied by 31. The three middle lists are then folded in, and audit's hash is added
        // last.
        return this.audit.hashCode() + MutableObjectList$$ExternalSyntheticOutline0.m(MutableObjectList$$ExternalSyntheticOutline0.m(MutableObjectList$$ExternalSyntheticOutline0.m((this.spamMonitoring.hashCode() + ((this.settings.hashCode() + ZoomValue$$ExternalSyntheticOutline0.m(ZoomValue$$ExternalSyntheticOutline0.m(this.totalOutbound, ZoomValue$$ExternalSyntheticOutline0.m(this.totalInbound, MutableObjectList$$ExternalSyntheticOutline0.m(ZoomValue$$ExternalSyntheticOutline0.m(this.suspendedMailboxes, ZoomValue$$ExternalSyntheticOutline0.m(this.activeMailboxes, ZoomValue$$ExternalSyntheticOutline0.m(this.totalMailboxes, this.domain.hashCode() * 31, 31), 31), 31), 31, this.totalUsedBytes), 31), 31), 31, this.canInspectMail)) * 31)) * 31, 31, this.verifiedOfficialSenders), 31, this.mailboxes), 31, this.reservedNames);
    }

    /**
     * Nested objects print through their own toString, so settings appears as
     * TuBodyMailAdminSettings(serviceEnabled=..., ...) inside this text.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("TuBodyMailAdminOverview(domain=");
        sb.append(this.domain);
        sb.append(", totalMailboxes=");
        sb.append(this.totalMailboxes);
        sb.append(", activeMailboxes=");
        sb.append(this.activeMailboxes);
        sb.append(", suspendedMailboxes=");
        sb.append(this.suspendedMailboxes);
        sb.append(", totalUsedBytes=");
        sb.append(this.totalUsedBytes);
        sb.append(", totalInbound=");
        sb.append(this.totalInbound);
        sb.append(", totalOutbound=");
        sb.append(this.totalOutbound);
        sb.append(", canInspectMail=");
        sb.append(this.canInspectMail);
        sb.append(", settings=");
        sb.append(this.settings);
        sb.append(", spamMonitoring=");
        sb.append(this.spamMonitoring);
        sb.append(", verifiedOfficialSenders=");
        sb.append(this.verifiedOfficialSenders);
        sb.append(", mailboxes=");
        sb.append(this.mailboxes);
        sb.append(", reservedNames=");
        sb.append(this.reservedNames);
        sb.append(", audit=");
        sb.append(this.audit);
        sb.append(")");
        return sb.toString();
    }
}
