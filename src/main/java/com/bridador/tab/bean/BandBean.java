/*
 * Stores one paired device as a row of the ActiveAndroid table "device". Two strings give its name
 * and address, and five boolean columns switch device features on or off. A new instance starts
 * with null strings and every flag false, and nothing is written until the Model's save is called.
 */
package com.bridador.tab.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "device")
public class BandBean extends Model {

    @Column
    private String name;
    /**
     * Held as a plain String and not checked for format; null is allowed until it is set.
     */
    @Column
    private String address;
    /**
     * The feature flags are independent columns, and each setter stores its value as given.
     */
    @Column
    private boolean antiLost;
    @Column
    private boolean musicControl;
    @Column
    private boolean takePic;
    @Column
    private boolean longSit;
    @Column
    private boolean screen;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isAntiLost() {
        return antiLost;
    }

    public void setAntiLost(boolean antiLost) {
        this.antiLost = antiLost;
    }

    public boolean isMusicControl() {
        return musicControl;
    }

    public void setMusicControl(boolean musicControl) {
        this.musicControl = musicControl;
    }

    public boolean isTakePic() {
        return takePic;
    }

    public void setTakePic(boolean takePic) {
        this.takePic = takePic;
    }

    public boolean isLongSit() {
        return longSit;
    }

    public void setLongSit(boolean longSit) {
        this.longSit = longSit;
    }

    public boolean isScreen() {
        return screen;
    }

    public void setScreen(boolean screen) {
        this.screen = screen;
    }

    @Override
    public String toString() {
        // Wraps the two strings in single quotes, so an unset value prints as 'null'.
        return "BandBean{" +
                "name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", antiLost=" + antiLost +
                ", musicControl=" + musicControl +
                ", takePic=" + takePic +
                ", longSit=" + longSit +
                ", screen=" + screen +
                '}';
    }
}
