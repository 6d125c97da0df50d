/*
 * Holds one mailbox record with these parts: ids and names, quota and usage bytes, suspended and
 * isOfficial flags, a daily send limit, inbound, outbound and spam counters, an alias list, a
 * creator and two timestamps. equals, hashCode and toString each cover all seventeen fields.
 * Adding a field therefore means updating all three methods plus the constructor. Nothing here
 * checks the values against one another, for instance usedBytes against quotaBytes.
 */
package io.element.android.libraries.tubodymail;

import androidx.camera.camera2.adapter.ZoomValue$$ExternalSyntheticOutline0;
import androidx.collection.MutableObjectList$$ExternalSyntheticOutline0;
import androidx.compose.material.SurfaceKt$$ExternalSyntheticOutline0;

import java.util.List;

public final class TuBodyMailAdminMailbox {
    /**
     * Compared with List.equals, so two mailboxes differ when their aliases differ in content or
     * in order.
     */
    public final List aliases;
    public final String createdBy;
    public final long id;
    public final boolean isOfficial;
    public final int dailySendLimit;
    public final int outboundCount;
    public final String tubodyUserId;
    public final String nickname;
    public final String principalName;
    public final String email;
    public final long quotaBytes;
    public final long usedBytes;
    public final boolean suspended;
    public final int inboundCount;
    public final int spamCount;
    public final long createdAt;
    public final long lastActivityAt;

    /**
     * Stores each argument exactly as given, without validation. The aliases list is kept by
     * reference, so later changes to the passed list show through this object and its hash.
     */
    public TuBodyMailAdminMailbox(long id, String tubodyUserId, String nickname, String principalName, String email, long quotaBytes, long usedBytes, boolean suspended, boolean isOfficial, int dailySendLimit, int inboundCount, int outboundCount, int spamCount, List aliases, String createdBy, long createdAt, long lastActivityAt) {
        this.id = id;
        this.tubodyUserId = tubodyUserId;
        this.nickname = nickname;
        this.principalName = principalName;
        this.email = email;
        this.quotaBytes = quotaBytes;
        this.usedBytes = usedBytes;
        this.suspended = suspended;
        this.isOfficial = isOfficial;
        this.dailySendLimit = dailySendLimit;
        this.inboundCount = inboundCount;
        this.outboundCount = outboundCount;
        this.spamCount = spamCount;
        this.aliases = aliases;
        this.createdBy = createdBy;
        this.createdAt = createdAt;
        this.lastActivityAt = lastActivityAt;
    }

    /**
     * Equal only when all seventeen fields match. The five String fields and aliases are
     * dereferenced, so they must be non-null.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TuBodyMailAdminMailbox)) {
            return false;
        }
        TuBodyMailAdminMailbox tuBodyMailAdminMailbox = (TuBodyMailAdminMailbox) obj;
        return this.id == tuBodyMailAdminMailbox.id && this.tubodyUserId.equals(tuBodyMailAdminMailbox.tubodyUserId) && this.nickname.equals(tuBodyMailAdminMailbox.nickname) && this.principalName.equals(tuBodyMailAdminMailbox.principalName) && this.email.equals(tuBodyMailAdminMailbox.email) && this.quotaBytes == tuBodyMailAdminMailbox.quotaBytes && this.usedBytes == tuBodyMailAdminMailbox.usedBytes && this.suspended == tuBodyMailAdminMailbox.suspended && this.isOfficial == tuBodyMailAdminMailbox.isOfficial && this.dailySendLimit == tuBodyMailAdminMailbox.dailySendLimit && this.inboundCount == tuBodyMailAdminMailbox.inboundCount && this.outboundCount == tuBodyMailAdminMailbox.outboundCount && this.spamCount == tuBodyMailAdminMailbox.spamCount && this.aliases.equals(tuBodyMailAdminMailbox.aliases) && this.createdBy.equals(tuBodyMailAdminMailbox.createdBy) && this.createdAt == tuBodyMailAdminMailbox.createdAt && this.lastActivityAt == tuBodyMailAdminMailbox.lastActivityAt;
    }

    public final int hashCode() {
        // Folds the fields in constructor order, seeded with id's hash times 31 and using the
        // multiplier 31 at each step, through the four strings, the two byte counts and the two
        // flags.
        int result = ZoomValue$$ExternalSyntheticOutline0.m(ZoomValue$$ExternalSyntheticOutline0.m(MutableObjectList$$ExternalSyntheticOutline0.m(MutableObjectList$$ExternalSyntheticOutline0.m(SurfaceKt$$ExternalSyntheticOutline0.m(SurfaceKt$$ExternalSyntheticOutline0.m(SurfaceKt$$ExternalSyntheticOutline0.m(SurfaceKt$$ExternalSyntheticOutline0.m(Long.hashCode(this.id) * 31, 31, this.tubodyUserId), 31, this.nickname), 31, this.principalName), 31, this.email), 31, this.quotaBytes), 31, this.usedBytes), 31, this.suspended), 31, this.isOfficial);
        // The remaining fields continue the same chain: first the three int counters, then
        // spamCount, aliases, createdBy and createdAt, with lastActivityAt's hash added at the
        // very end.
        result = ZoomValue$$ExternalSyntheticOutline0.m(this.dailySendLimit, result, 31);
        result = ZoomValue$$ExternalSyntheticOutline0.m(this.inboundCount, result, 31);
        result = ZoomValue$$ExternalSyntheticOutline0.m(this.outboundCount, result, 31);
        result = MutableObjectList$$ExternalSyntheticOutline0.m(SurfaceKt$$ExternalSyntheticOutline0.m(MutableObjectList$$ExternalSyntheticOutline0.m(ZoomValue$$ExternalSyntheticOutline0.m(this.spamCount, result, 31), 31, this.aliases), 31, this.createdBy), 31, this.createdAt);
        return Long.hashCode(this.lastActivityAt) + result;
    }

    /**
     * Lists every field in constructor order, printing aliases through the list's own toString.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("TuBodyMailAdminMailbox(id=");
        sb.append(this.id);
        sb.append(", tubodyUserId=");
        sb.append(this.tubodyUserId);
        sb.append(", nickname=");
        sb.append(this.nickname);
        sb.append(", principalName=");
        sb.append(this.principalName);
        sb.append(", email=");
        sb.append(this.email);
        sb.append(", quotaBytes=");
        sb.append(this.quotaBytes);
        sb.append(", usedBytes=");
        sb.append(this.usedBytes);
        sb.append(", suspended=");
        sb.append(this.suspended);
        sb.append(", isOfficial=");
        sb.append(this.isOfficial);
        sb.append(", dailySendLimit=");
        sb.append(this.dailySendLimit);
        sb.append(", inboundCount=");
        sb.append(this.inboundCount);
        sb.append(", outboundCount=");
        sb.append(this.outboundCount);
        sb.append(", spamCount=");
        sb.append(this.spamCount);
        sb.append(", aliases=");
        sb.append(this.aliases);
        sb.append(", createdBy=");
        sb.append(this.createdBy);
        sb.append(", createdAt=");
        sb.append(this.createdAt);
        sb.append(", lastActivityAt=");
        sb.append(this.lastActivityAt);
        sb.append(")");
        return sb.toString();
    }
}
