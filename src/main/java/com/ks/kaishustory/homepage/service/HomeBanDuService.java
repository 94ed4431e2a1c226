/*
 * Two requests: one fetches details for an int id, the other posts a record built from twelve
 * positional parameters.
 */
package com.ks.kaishustory.homepage.service;

import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.homepage.data.protocol.BanduBeanData;

import io.reactivex.Observable;

public interface HomeBanDuService {
    Observable<BanduBeanData> banduDetails(int bandu_id);

    /**
     * Twelve positional arguments mix int and String; adjacent ints such as action_progress and
     * action_second can be swapped without a compile error.
     */
    Observable<PublicStatusBean> banduRecord(int bandu_id, int action_type, int bandu_index, int action_progress, int action_second, String actionid, int finished, String prompt_voice, String start_page, String accuracy, String local_voice, int local_record);
}
