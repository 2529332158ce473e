package com.bridador.tab.ui.weather.ban;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A city of the region file (city_ab.txt).
 */
public class City implements Parcelable {
    public String name;

    protected City(Parcel in) {
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "City{name='" + name + "'}";
    }
}
