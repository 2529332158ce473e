/*
 * Holds a province's name, its City list and an int position, and writes them to and rebuilds them
 * from a Parcel so the object can pass between Android components.
 */
package com.bridador.tab.ui.weather.ban;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Provinces implements Parcelable {
  public String name;

  public List<City> cities;
  public int position;
  /**
   * Reads in the same order writeToParcel writes (name, cities, position); changing one side alone
   * shifts every later field.
   */
  protected Provinces(Parcel in) {
    name = in.readString();
    cities = in.createTypedArrayList(City.CREATOR);
    position=in.readInt();
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(name);
    parcel.writeTypedList(cities);
    parcel.writeInt(position);
  }

  public static final Creator<Provinces> CREATOR = new Creator<Provinces>() {
    @Override
    public Provinces createFromParcel(Parcel in) {
      return new Provinces(in);
    }

    @Override
    public Provinces[] newArray(int size) {
      return new Provinces[size];
    }
  };

  @Override
  public String toString() {
    // position is left out of this text.
    return "Provinces{" +
      "name='" + name + '\'' +
      ", cities=" + cities +
      '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
