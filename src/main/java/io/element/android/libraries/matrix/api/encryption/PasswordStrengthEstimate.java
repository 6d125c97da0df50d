/*
 * Immutable result of a password strength check, a ranking plus score and normalScore, with
 * equality, hashing and text built from all three fields.
 */
package io.element.android.libraries.matrix.api.encryption;

public final class PasswordStrengthEstimate {
    public final PasswordStrengthRanking ranking;
    public final double normalScore;
    public final double score;

    /**
     * Arguments arrive as ranking, score, normalScore, which differs from the field declaration
     * order, so callers must pass the two doubles in this order.
     */
    public PasswordStrengthEstimate(PasswordStrengthRanking ranking, double score, double normalScore) {
        this.ranking = ranking;
        this.score = score;
        this.normalScore = normalScore;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if ((other instanceof PasswordStrengthEstimate) && this.ranking == ((PasswordStrengthEstimate) other).ranking) {
            PasswordStrengthEstimate passwordStrengthEstimate = (PasswordStrengthEstimate) other;
            // Double.compare rather than == makes NaN equal to NaN and tells 0.0 from -0.0, which
            // keeps equals in step with Double.hashCode.
            if (Double.compare(this.score, passwordStrengthEstimate.score) == 0 && Double.compare(this.normalScore, passwordStrengthEstimate.normalScore) == 0) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // Folds the hashes as (ranking*31 + score)*31 + normalScore; a null ranking makes this
        // throw.
        return Double.hashCode(this.normalScore) + ((Double.hashCode(this.score) + this.ranking.hashCode() * 31) * 31);
    }

    public final String toString() {
        return "PasswordStrengthEstimate(ranking=" + this.ranking + ", score=" + this.score + ", normalScore=" + this.normalScore + ")";
    }
}
