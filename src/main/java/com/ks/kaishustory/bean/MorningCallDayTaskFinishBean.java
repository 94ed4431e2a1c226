/*
 * Result of finishing a day task: gift info plus three booleans for the dialog and completion
 * states.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class MorningCallDayTaskFinishBean implements Serializable {
    public GiftHatInfo giftInfo;
    public boolean openGiveGiftCompleteDialogBox;
    public boolean dayTaskComplete;
    public boolean giveGiftComplete;
}
