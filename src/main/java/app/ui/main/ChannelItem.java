/*
 * Carries one channel's title, logo, category and stream URL between components as a Parcelable.
 * writeToParcel writes the four strings in that fixed order, so the CREATOR must read them back in
 * the same order.
 */
package app.ui.main;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ItemCreator;

public final class ChannelItem implements Parcelable {
    public static final Parcelable.Creator<ChannelItem> CREATOR = new ItemCreator(14);
    public String title;
    public String logo;
    public String category;
    public String streamUrl;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.title);
        parcel.writeString(this.logo);
        parcel.writeString(this.category);
        parcel.writeString(this.streamUrl);
    }
}
