/*
 * Parcelable widget settings: an id, a raw URL and a flag for initializing after content loads.
 * The constructor rejects null strings, and writeToParcel flattens the three fields in a fixed
 * order.
 */
package io.element.android.libraries.matrix.api.widget;

import android.os.Parcel;
import android.os.Parcelable;

import io.element.android.libraries.matrix.api.user.MatrixUser$Creator;

public final class MatrixWidgetSettings implements Parcelable {
    public static final Parcelable.Creator<MatrixWidgetSettings> CREATOR = new MatrixUser$Creator(24);
    public final String id;
    public final boolean initAfterContentLoad;
    public final String rawUrl;

    public MatrixWidgetSettings(String id, String rawUrl, boolean initAfterContentLoad) {
        // getClass() on a null id or rawUrl throws NullPointerException, so neither field is ever
        // null after construction.
        id.getClass();
        rawUrl.getClass();
        this.id = id;
        this.initAfterContentLoad = initAfterContentLoad;
        this.rawUrl = rawUrl;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.getClass();
        parcel.writeString(this.id);
        // The boolean goes out as an int, 1 or 0. The write order (id, flag, rawUrl) is the order
        // any reader must consume these values in.
        parcel.writeInt(this.initAfterContentLoad ? 1 : 0);
        parcel.writeString(this.rawUrl);
    }
}
