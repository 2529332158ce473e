// Stand-in for the Jieli watch SDK (jl_fatfs, not served by any registry): one contact of the watch's call.txt.
package com.jieli.jl_fatfs.model;

public class CallInfo {
    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        return "CallInfo{name='" + name + "', phone='" + phone + "'}";
    }
}
