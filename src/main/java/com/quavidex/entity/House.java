/*
 * Parcelable listing record with read-only getters, identity by uri alone, and a parcel form that
 * writes the nine fields in one fixed order and reads them back in that same order. equals and
 * hashCode both use only uri, so sets and list lookups treat two houses with equal uris as one,
 * whatever their other fields hold.
 */
package com.quavidex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One listing as the server sends it. Two houses are the same listing when their uris are equal,
 * so a house read back from preferences still matches the one shown.
 */
public class House implements Parcelable {
    private String title;
    private String uri;
    private String img;
    private String source;
    private String layout;
    private String area;
    private String totalPrice;
    private String unitPrice;
    private List<String> similars;

    public House() {
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them; changing one side
     * without the other shifts every later field.
     */
    protected House(Parcel in) {
        title = in.readString();
        uri = in.readString();
        img = in.readString();
        source = in.readString();
        layout = in.readString();
        area = in.readString();
        totalPrice = in.readString();
        unitPrice = in.readString();
        // A null list written by writeStringList comes back null here, which getSimilars turns
        // into an empty list.
        similars = in.createStringArrayList();
    }

    public static final Creator<House> CREATOR = new Creator<House>() {
        @Override
        public House createFromParcel(Parcel in) {
            return new House(in);
        }

        @Override
        public House[] newArray(int size) {
            return new House[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }

    public String getImg() {
        return img;
    }

    public String getSource() {
        return source;
    }

    public String getLayout() {
        return layout;
    }

    public String getArea() {
        return area;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    /**
     * Never null, so callers can iterate a house that came without similars.
     */
    public List<String> getSimilars() {
        return similars == null ? new ArrayList<String>() : similars;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof House)) return false;
        House house = (House) o;
        // Two houses whose uris are both null count as equal.
        return uri != null ? uri.equals(house.uri) : house.uri == null;
    }

    @Override
    public int hashCode() {
        // A null uri hashes to 0, matching equals, so equal houses always share a hash.
        return uri != null ? uri.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(uri);
        dest.writeString(img);
        dest.writeString(source);
        dest.writeString(layout);
        dest.writeString(area);
        dest.writeString(totalPrice);
        dest.writeString(unitPrice);
        dest.writeStringList(similars);
    }

    @Override
    public String toString() {
        // Shows only title, uri and source; prices, image and similars are left out.
        return "House{title='" + title + "', uri='" + uri + "', source='" + source + "'}";
    }
}
