package com.ks.kaishustory.messagepage.ui.receiver.getui;

import com.igexin.sdk.PushService;

/**
 * 个推 push service
 *
 */

public class GeTuiPushService extends PushService {

}
