/*
 * Holds one offer as read from JSON and carries it between screens through Android's Parcel. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, and Location
 * does the same for its three fields; a field added must go into both at the same position, or
 * every later value is read from the wrong bytes. The nested lists are written as typed lists and
 * rebuilt through the CREATORs of PartnerOfferButton and Location.
 */
package com.belravel.nba.mobile.partners.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One partner offer of a PartnerOffersList (Gson model; endDate is an ISO 8601 string). Passed
 * between screens as a Parcelable.
 */
public class PartnerOffer implements Parcelable {
    private int id;
    private String description;
    private String thumbUrl;
    private String promoImageUrl;
    private String codeImageUrl;
    private String redemptionType;
    private Date endDate;
    private boolean showDelete;
    /**
     * Start empty so an offer built by the no-argument constructor, from JSON without these keys,
     * has lists rather than null; read from a Parcel they are whatever was written.
     */
    private List<PartnerOfferButton> buttons = new ArrayList<>();
    private List<Location> locations = new ArrayList<>();

    public PartnerOffer() {
    }

    protected PartnerOffer(Parcel in) {
        id = in.readInt();
        description = in.readString();
        thumbUrl = in.readString();
        promoImageUrl = in.readString();
        codeImageUrl = in.readString();
        redemptionType = in.readString();
        long end = in.readLong();
        // Long.MIN_VALUE stands for no end date, matching writeToParcel; a Date at exactly that
        // millisecond would come back as null.
        endDate = end == Long.MIN_VALUE ? null : new Date(end);
        // Booleans travel as an int, 1 for true and 0 for false.
        showDelete = in.readInt() != 0;
        buttons = in.createTypedArrayList(PartnerOfferButton.CREATOR);
        locations = in.createTypedArrayList(Location.CREATOR);
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getPromoImageUrl() {
        return promoImageUrl;
    }

    public String getCodeImageUrl() {
        return codeImageUrl;
    }

    public String getRedemptionType() {
        return redemptionType;
    }

    public Date getEndDate() {
        return endDate;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public List<PartnerOfferButton> getButtons() {
        return buttons;
    }

    public List<Location> getLocations() {
        return locations;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(description);
        dest.writeString(thumbUrl);
        dest.writeString(promoImageUrl);
        dest.writeString(codeImageUrl);
        dest.writeString(redemptionType);
        dest.writeLong(endDate == null ? Long.MIN_VALUE : endDate.getTime());
        dest.writeInt(showDelete ? 1 : 0);
        dest.writeTypedList(buttons);
        dest.writeTypedList(locations);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by getParcelableExtra and by PartnerOffersList's createTypedArrayList to rebuild
     * offers.
     */
    public static final Creator<PartnerOffer> CREATOR = new Creator<PartnerOffer>() {
        @Override
        public PartnerOffer createFromParcel(Parcel in) {
            return new PartnerOffer(in);
        }

        @Override
        public PartnerOffer[] newArray(int size) {
            return new PartnerOffer[size];
        }
    };

    /**
     * A place where the offer can be used.
     */
    public static class Location implements Parcelable {
        private String name;
        private double latitude;
        private double longitude;

        public Location() {
        }

        /**
         * Reads name, latitude and longitude in the order writeToParcel writes them.
         */
        protected Location(Parcel in) {
            name = in.readString();
            latitude = in.readDouble();
            longitude = in.readDouble();
        }

        public String getName() {
            return name;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeDouble(latitude);
            dest.writeDouble(longitude);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Location> CREATOR = new Creator<Location>() {
            @Override
            public Location createFromParcel(Parcel in) {
                return new Location(in);
            }

            @Override
            public Location[] newArray(int size) {
                return new Location[size];
            }
        };
    }
}
