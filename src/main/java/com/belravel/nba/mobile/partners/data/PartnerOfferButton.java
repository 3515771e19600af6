/*
 * Parcelable holder for a button's label and the URL it opens; the Parcel constructor reads title
 * then ycUrl, the same order writeToParcel writes them, so the two must change together.
 */
package com.belravel.nba.mobile.partners.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A configured action button of a partner offer: a label and the yc:// URL it opens (Gson model).
 */
public class PartnerOfferButton implements Parcelable {
    private String title;
    private String ycUrl;

    public PartnerOfferButton() {
    }

    protected PartnerOfferButton(Parcel in) {
        title = in.readString();
        ycUrl = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getYcUrl() {
        return ycUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(ycUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds buttons when PartnerOffer reads its button list back with createTypedArrayList.
     */
    public static final Creator<PartnerOfferButton> CREATOR = new Creator<PartnerOfferButton>() {
        @Override
        public PartnerOfferButton createFromParcel(Parcel in) {
            return new PartnerOfferButton(in);
        }

        @Override
        public PartnerOfferButton[] newArray(int size) {
            return new PartnerOfferButton[size];
        }
    };
}
