/*
 * Immutable record of one audit event: numeric id, creation time, actor, action, target and
 * free-text details. Equality, hashing and the printed form all use the same six fields, so two
 * entries with matching values can stand in for each other as map keys or set members.
 */
package io.element.android.libraries.tubodymail;

public final class TuBodyMailAuditEntry {
    public final String action;
    public final String actor;
    public final long createdAt;
    public final String details;
    public final long id;
    public final String target;

    /**
     * Arguments arrive as id, createdAt, actor, action, target, details, which is not the field
     * declaration order, so callers must follow this positional order.
     */
    public TuBodyMailAuditEntry(long id, long createdAt, String actor, String action, String target, String details) {
        this.id = id;
        this.actor = actor;
        this.action = action;
        this.target = target;
        this.details = details;
        this.createdAt = createdAt;
    }

    @Override
    public final boolean equals(Object obj) {
        // The identity check returns true at once; a null or other-typed argument fails instanceof
        // and yields false.
        if (this != obj) {
            if (obj instanceof TuBodyMailAuditEntry) {
                TuBodyMailAuditEntry tuBodyMailAuditEntry = (TuBodyMailAuditEntry) obj;
                if (this.id == tuBodyMailAuditEntry.id && this.actor.equals(tuBodyMailAuditEntry.actor) && this.action.equals(tuBodyMailAuditEntry.action) && this.target.equals(tuBodyMailAuditEntry.target) && this.details.equals(tuBodyMailAuditEntry.details) && this.createdAt == tuBodyMailAuditEntry.createdAt) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier chain over id, actor, action, target, details, createdAt, the
        // same fields equals checks; for example, id 1 starts the chain at 31.
        int hashCode = Long.hashCode(this.id) * 31;
        int actorHash = (hashCode + this.actor.hashCode()) * 31;
        int actionHash = (actorHash + this.action.hashCode()) * 31;
        return Long.hashCode(this.createdAt) + (((actionHash + this.target.hashCode()) * 31 + this.details.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("TuBodyMailAuditEntry(id=");
        sb.append(this.id);
        sb.append(", actor=");
        sb.append(this.actor);
        sb.append(", action=");
        sb.append(this.action);
        sb.append(", target=");
        sb.append(this.target);
        sb.append(", details=");
        sb.append(this.details);
        sb.append(", createdAt=");
        sb.append(this.createdAt);
        sb.append(")");
        return sb.toString();
    }
}
