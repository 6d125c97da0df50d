/*
 * Pairs a link string with a String-taking callback; the constructor stores both unchanged in
 * public final fields, with no null checks.
 */
package io.element.android.libraries.designsystem.text;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StringWithLinkClickHandler {
    public final Function1<String, Unit> onClick;
    public final String link;

    public StringWithLinkClickHandler(String link, final Function1<String, Unit> onClick) {
        this.onClick = onClick;
        this.link = link;
    }
}
