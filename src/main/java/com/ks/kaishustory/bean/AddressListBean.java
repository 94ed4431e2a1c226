package com.ks.kaishustory.bean;

/**
 * A province, city or district of the server's address list: the same entry as the city
 * selector's own bean (com.ks.cityselector.entity.AddressListBean).
 */
public class AddressListBean extends com.ks.cityselector.entity.AddressListBean {
}
