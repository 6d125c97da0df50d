/*
 * Immutable value holding the three strings needed to set up Sentry error reporting: the DSN, the
 * app version and the app platform. Two configs are equal only when all three strings match.
 */
package org.gallarel.rustcomponents.sdk;

import androidx.compose.material.SurfaceKt$$ExternalSyntheticOutline0;

import com.caverock.androidsvg.SVG$Unit$EnumUnboxingLocalUtility;

public final class SentryConfig {
    private final String appPlatform;
    private final String appVersion;
    private final String dsn;

    public SentryConfig(String dsn, String appVersion, String appPlatform) {
        this.dsn = dsn;
        this.appVersion = appVersion;
        this.appPlatform = appPlatform;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SentryConfig)) {
            return false;
        }
        SentryConfig sentryConfig = (SentryConfig) obj;
        // Each field is dereferenced, so none of the three may be null; otherwise equals and
        // hashCode throw.
        return this.dsn.equals(sentryConfig.dsn) && this.appVersion.equals(sentryConfig.appVersion) && this.appPlatform.equals(sentryConfig.appPlatform);
    }

    public final String getAppPlatform() {
        return this.appPlatform;
    }

    public final String getAppVersion() {
        return this.appVersion;
    }

    public final String getDsn() {
        return this.dsn;
    }

    public final int hashCode() {
        // Mixes all three field hashes, so configs that are equal under equals also hash alike.
        return this.appPlatform.hashCode() + SurfaceKt$$ExternalSyntheticOutline0.m(this.dsn.hashCode() * 31, 31, this.appVersion);
    }

    public final String toString() {
        // Produces SentryConfig(dsn=..., appVersion=..., appPlatform=...) in field order.
        StringBuilder sb = new StringBuilder("SentryConfig(dsn=");
        sb.append(this.dsn);
        sb.append(", appVersion=");
        sb.append(this.appVersion);
        sb.append(", appPlatform=");
        return SVG$Unit$EnumUnboxingLocalUtility.m(sb, this.appPlatform, ')');
    }
}
