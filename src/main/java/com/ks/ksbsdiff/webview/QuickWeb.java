package com.ks.ksbsdiff.webview;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Serves H5 pages' requests from the offline resources when the file is there.
 */
public class QuickWeb {
    private static final QuickWeb INSTANCE = new QuickWeb();

    private QuickWeb() {
    }

    public static QuickWeb getInstance() {
        return INSTANCE;
    }

    /**
     * The local copy of a request to the H5 host (its path under the resources folder); null
     * when the request is for another host or no copy exists.
     */
    public WebResourceResponse requestResource(String url, String h5Host) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(h5Host) || !url.startsWith(h5Host)) {
            return null;
        }
        String path = Uri.parse(url).getPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(GlobalConfig.PROGRAM_PATH, path);
        if (!file.isFile()) {
            return null;
        }
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mime = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        try {
            return new WebResourceResponse(mime == null ? "text/html" : mime, "utf-8", new FileInputStream(file));
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
