/*
 * Subclasses JPush's JCommonService unchanged, giving the app its own service class.
 */
package com.ks.kaishustory.messagepage.ui.service;

import cn.jpush.android.service.JCommonService;

public class KsJpushService extends JCommonService {
}
