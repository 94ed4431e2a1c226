package com.ks.kaishustory.utils;

import android.content.Context;

import com.ks.kaishustory.KsApplication;

import java.io.File;

/**
 * Folders of the read-along recordings: one per package (read-along item) and voice type.
 */
public class BanduRecordFileDirUtil {
    private static final String ROOT_DIR = "bandu_record";

    /**
     * The folder of that item (made if missing); the application's context when context is null.
     */
    public static String createRecordItemDir(Context context, int packageType, int recordId) {
        Context ctx = context != null ? context : KsApplication.getContext();
        File base = ctx.getExternalFilesDir(null);
        if (base == null) {
            base = ctx.getFilesDir();
        }
        File dir = new File(base, ROOT_DIR + File.separator + packageType + File.separator + recordId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Whether the background voice, the original voice and the lyrics (names as "/name") are all
     * in that item's folder; their paths go to filePaths[0..2].
     */
    public static boolean isRecordItemExit(Context context, int banduId, int voiceType, String bgName,
                                           String oriName, String kscName, String[] filePaths) {
        String dir = createRecordItemDir(context, banduId, voiceType);
        String[] names = {bgName, oriName, kscName};
        for (int i = 0; i < names.length; i++) {
            File f = new File(dir + names[i]);
            if (!f.isFile() || f.length() == 0) {
                return false;
            }
            if (filePaths != null && filePaths.length > i) {
                filePaths[i] = f.getAbsolutePath();
            }
        }
        return true;
    }
}
