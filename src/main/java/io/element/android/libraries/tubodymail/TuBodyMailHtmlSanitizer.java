package io.element.android.libraries.tubodymail;

import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.text.Regex;
import kotlin.text.RegexOption;

public abstract class TuBodyMailHtmlSanitizer {
    public static final Regex DANGEROUS_BLOCKS;
    public static final Regex DANGEROUS_SELF_CLOSING;
    public static final Regex EVENT_HANDLERS;
    public static final Regex JS_URLS;
    public static final Regex REMOTE_CSS_URL;
    public static final Regex REMOTE_IMG_SRC;

    static {
        Set set = ArraysKt.toSet(new RegexOption[]{RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL});
        // The \1 requires a closing tag with the same name. DOT_MATCHES_ALL lets the lazy body
        // cross newlines.
        DANGEROUS_BLOCKS = new Regex("<(script|iframe|object|embed|applet|form)\\b[^>]*>.*?</\\1\\s*>", set);
        RegexOption regexOption = RegexOption.IGNORE_CASE;
        DANGEROUS_SELF_CLOSING = new Regex("<(script|iframe|object|embed|applet|form|base|meta|link|input|button)\\b[^>]*/?>", regexOption);
        EVENT_HANDLERS = new Regex("[\\s/]on[a-z]+\\s*=\\s*(?:\"[^\"]*\"|'[^']*'|[^\\s>]+)", regexOption);
        // The \2 requires the same closing quote for quoted values; unquoted values end at whitespace or >.
        JS_URLS = new Regex("(href|src|action)\\s*=\\s*(?:([\"'])\\s*(?:javascript|vbscript|data:text/html)(?:(?!\\2)[\\s\\S])*\\2|(?:javascript|vbscript|data:text/html)[^\\s>]*)", regexOption);
        // Group 1 keeps the tag text before src, so a replacement can drop just the remote src.
        REMOTE_IMG_SRC = new Regex("(<img\\b[^>]*?)\\bsrc\\s*=\\s*(?:([\"'])https?://(?:(?!\\2)[\\s\\S])+\\2|https?://[^\\s>]+)", regexOption);
        REMOTE_CSS_URL = new Regex("url\\(\\s*[\"']?https?://[^)\"']+[\"']?\\s*\\)", regexOption);
    }

    /**
     * The HTML of a message made safe to show: scripts, embedded objects, forms and the tags that
     * load or submit anything removed, event handlers and script links dropped; remote images and
     * CSS backgrounds are left out unless [allowRemoteImages], and the result tells whether any was.
     */
    public static TuBodyMailHtmlSanitizer$SanitizedHtml sanitize(String html, boolean allowRemoteImages) {
        String safe = DANGEROUS_SELF_CLOSING.replace(DANGEROUS_BLOCKS.replace(html, ""), "");
        safe = JS_URLS.replace(EVENT_HANDLERS.replace(safe, ""), "$1=$2#$2");
        boolean blocked = !allowRemoteImages && (REMOTE_IMG_SRC.containsMatchIn(safe) || REMOTE_CSS_URL.containsMatchIn(safe));
        if (!allowRemoteImages) {
            safe = REMOTE_CSS_URL.replace(REMOTE_IMG_SRC.replace(safe, "$1"), "none");
        }
        return new TuBodyMailHtmlSanitizer$SanitizedHtml(safe, blocked);
    }
}
