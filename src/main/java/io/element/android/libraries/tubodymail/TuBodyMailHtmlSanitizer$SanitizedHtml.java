/*
 * Value holder for sanitizer output: the cleaned HTML and whether remote images were stripped from
 * it.
 */
package io.element.android.libraries.tubodymail;

public final class TuBodyMailHtmlSanitizer$SanitizedHtml {
    public final boolean hasBlockedRemoteImages;
    public final String html;

    /**
     * Takes html before the flag, the reverse of the field declaration order.
     */
    public TuBodyMailHtmlSanitizer$SanitizedHtml(String html, boolean hasBlockedRemoteImages) {
        this.html = html;
        this.hasBlockedRemoteImages = hasBlockedRemoteImages;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Equal only when both the html text and the flag match.
            return (obj instanceof TuBodyMailHtmlSanitizer$SanitizedHtml) && this.html.equals(((TuBodyMailHtmlSanitizer$SanitizedHtml) obj).html) && this.hasBlockedRemoteImages == ((TuBodyMailHtmlSanitizer$SanitizedHtml) obj).hasBlockedRemoteImages;
        }
        return true;
    }

    public final int hashCode() {
        // The flag's hash is added to 31 times the html hash; for example, true adds 1231.
        return Boolean.hashCode(this.hasBlockedRemoteImages) + (this.html.hashCode() * 31);
    }

    public final String toString() {
        return "SanitizedHtml(html=" + this.html + ", hasBlockedRemoteImages=" + this.hasBlockedRemoteImages + ")";
    }
}
