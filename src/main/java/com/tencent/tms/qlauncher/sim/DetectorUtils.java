package com.tencent.tms.qlauncher.sim;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Checks of a content table that tell a dual-SIM model apart. hasField and detectField answer -1
 * when the table has no rows, 1 when the model does not match and 0 when it does.
 */
public class DetectorUtils {
    public static final int RESULT_MATCH = 0;
    public static final int RESULT_NO_MATCH = 1;
    public static final int RESULT_NO_DATA = -1;

    private static final Uri SIM_INFO_URI = Uri.parse("content://telephony/siminfo");

    /**
     * Whether the table has the column.
     */
    public static int hasField(Context context, Uri uri, String field) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{field}, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                return RESULT_NO_DATA;
            }
            return RESULT_MATCH;
        } catch (Exception e) {
            return RESULT_NO_MATCH;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Whether every row's value of the column is one of the two network values.
     */
    public static int detectField(Context context, Uri uri, String field, String value1, String value2) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{field}, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                return RESULT_NO_DATA;
            }
            while (cursor.moveToNext()) {
                String value = cursor.getString(0);
                if (!(String.valueOf(value1).equals(value) || String.valueOf(value2).equals(value))) {
                    return RESULT_NO_MATCH;
                }
            }
            return RESULT_MATCH;
        } catch (Exception e) {
            return RESULT_NO_MATCH;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * @return the SIM's row id in the SIM info table, or -1
     */
    public static int get_idInDBBySimIccId(Context context, String iccId) {
        return queryId(context, "icc_id=?", new String[]{iccId});
    }

    /**
     * @return the row id of the SIM in that slot in the SIM info table, or -1
     */
    public static int get_idInDBBySimIndex(Context context, int index) {
        return queryId(context, "slot=?", new String[]{String.valueOf(index)});
    }

    private static int queryId(Context context, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(SIM_INFO_URI, new String[]{"_id"}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            // no SIM info table on this phone
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }
}
