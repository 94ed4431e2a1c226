package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Result of the web view patch check.
 */
public class PatchCheckData implements Serializable {
    public String patchDownloadUrl;
    public String patchMD5;
}
