/*
 * Reports the province, city and district ids chosen when an address selection completes.
 */
package com.ks.cityselector.callback;

public interface SelectAddresFinish {
    void finish(String provinceId, String cityId, String districtId);
}
