package com.ks.cityselector.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One province, city or district of the region data; cityList holds the next level down.
 */
public class AddressListBean implements Serializable {

    private String id;
    private String name;
    private List<AddressListBean> cityList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AddressListBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<AddressListBean> cityList) {
        this.cityList = cityList;
    }

    /** The region's name, as an address stores it. */
    public String getLabel() {
        return name;
    }

    /** The region's code, as an address stores it. */
    public String getValue() {
        return id;
    }
}
