package com.ks.cityselector.callback;

import com.ks.cityselector.entity.AddressListBean;

/**
 * Receives the address entry picked at each level: province, city, district.
 */
public interface AddressCallBack {
    void selectCity(AddressListBean addressListBean);

    void selectDistrict(AddressListBean addressListBean);

    void selectProvince(AddressListBean addressListBean);
}
