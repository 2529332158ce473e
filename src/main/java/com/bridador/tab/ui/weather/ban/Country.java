package com.bridador.tab.ui.weather.ban;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A country of the region file (city_ab.txt) with its provinces.
 */
public class Country implements Parcelable {
    public String name;
    public List<Provinces> provinces;

    protected Country(Parcel in) {
        name = in.readString();
        provinces = in.createTypedArrayList(Provinces.CREATOR);
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeTypedList(provinces);
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
