package com.tencent.tms.qlauncher.sim;

import android.app.PendingIntent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * A phone model's dual-SIM access: its detection and, per SIM slot, its telephony and SMS
 * handles, state and numbers.
 */
public interface ISimInterface {

    /**
     * @return this model's access when the phone is such a model, else null
     */
    ISimInterface detect(boolean deep, boolean detect) throws Exception;

    Object getSimITelephony(int simIndex);

    Object getSimSmsManager(int simIndex);

    Object getSimTelephonyManager(int simIndex);

    Uri getSimContactUri(int simIndex);

    int getSimNetworkType(int simIndex);

    int getSimCallState(int simIndex);

    boolean isSimStateReady(int simIndex);

    String getSimImei(int simIndex);

    String getSimImsi(int simIndex);

    String getSimPhoneNumber(int simIndex);

    int getSimSlotNum();

    int sendMultipartTextMessage(int simIndex, String destinationAddress, String scAddress, ArrayList<String> parts,
                                 ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents);

    ArrayList<Integer> getAvailableSimIndexList();

    int getAvailableSimCount();

    /**
     * Calls the number from the SIM in that slot.
     */
    boolean directCall(int simIndex, String number);
}
