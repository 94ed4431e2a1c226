// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer): not served by Maven Central (JCenter only).
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
