/*
 * Serializable holder for three lists of AddrRegionBean entries, one each for province, city and
 * district, with plain accessors.
 */
package com.bridador.tab.bean.shop;

import com.bridador.tab.model.addr.AddrRegionBean;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, the JVM computes one from the class shape, so adding or
 * changing fields changes the serialized form's identity.
 */
public class YwpAddressBean implements Serializable{
    private List<AddrRegionBean> province;


    private List<AddrRegionBean> city;
    private List<AddrRegionBean> district;


    public List<AddrRegionBean> getProvince() {
        return province;
    }

    public void setProvince(List<AddrRegionBean> province) {
        this.province = province;
    }

    public List<AddrRegionBean> getCity() {
        return city;
    }

    public void setCity(List<AddrRegionBean> city) {
        this.city = city;
    }

    public List<AddrRegionBean> getDistrict() {
        return district;
    }

    public void setDistrict(List<AddrRegionBean> district) {
        this.district = district;
    }

}
