/*
 * Parcelable container for a list of offers plus a latitude and longitude, read from JSON or built
 * directly. The offers are parcelled first as a typed list, then the two doubles, and the Parcel
 * constructor reads them back in that order.
 */
package com.belravel.nba.mobile.partners.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A partner offers file (Gson model): the offers and the point a map of them starts at.
 */
public class PartnerOffersList implements Parcelable {
    private ArrayList<PartnerOffer> offers = new ArrayList<>();
    private double latitude;
    private double longitude;

    public PartnerOffersList() {
    }

    /**
     * Keeps the given list itself, not a copy, so later changes to it show through getOffers.
     */
    public PartnerOffersList(ArrayList<PartnerOffer> offers, double latitude, double longitude) {
        this.offers = offers;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    protected PartnerOffersList(Parcel in) {
        offers = in.createTypedArrayList(PartnerOffer.CREATOR);
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    /**
     * Returns the live list; OfferRemovalUtilHelper removes entries from it in place.
     */
    public ArrayList<PartnerOffer> getOffers() {
        return offers;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(offers);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PartnerOffersList> CREATOR = new Creator<PartnerOffersList>() {
        @Override
        public PartnerOffersList createFromParcel(Parcel in) {
            return new PartnerOffersList(in);
        }

        @Override
        public PartnerOffersList[] newArray(int size) {
            return new PartnerOffersList[size];
        }
    };
}
