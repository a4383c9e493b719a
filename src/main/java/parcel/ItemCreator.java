/*
 * Parcelable.Creator whose behaviour is chosen by a type number. Type 14 rebuilds a ChannelItem
 * from four strings and creates ChannelItem arrays; other types return null items and plain Object
 * arrays.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.main.ChannelItem;

/**
 * Parcelable creators; 14 reads a ChannelItem in the order ChannelItem.writeToParcel writes it.
 */
public final class ItemCreator implements Parcelable.Creator {
    public final int type;

    public ItemCreator(int type) {
        this.type = type;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.type) {
            case 14:
                // Reads go by position: title, logo, category, stream URL. Swapping two lines
                // would silently swap those fields on the receiving side.
                ChannelItem channelItem = new ChannelItem();
                channelItem.title = parcel.readString();
                channelItem.logo = parcel.readString();
                channelItem.category = parcel.readString();
                channelItem.streamUrl = parcel.readString();
                return channelItem;
            default:
                return null;
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.type) {
            case 14:
                return new ChannelItem[size];
            default:
                return new Object[size];
        }
    }
}
