/*
 * Subclasses FileProvider with no changes, so it behaves exactly like FileProvider.
 */
package com.ks.kaishustory;

import android.support.v4.content.FileProvider;

public class TakepictureProvider extends FileProvider {
}
