// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer): not served by Maven Central (JCenter only).
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;

/**
 * Shows a PDF file: every page rendered (Android's PdfRenderer) to an image at the view's
 * width, one under the other (or side by side with swipeHorizontal), in a scroll view.
 */
public class PDFView extends RelativeLayout {
    private static final String TAG = "PDFView";

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    /**
     * Only the URI's path is opened, as a local file. A content URI, which AndroidPdfViewer reads
     * through the content resolver, gives no pages here.
     */
    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    private void show(Configurator c) {
        removeAllViews();
        ViewGroup scroll = c.swipeHorizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        LinearLayout pages = new LinearLayout(getContext());
        pages.setOrientation(c.swipeHorizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        scroll.addView(pages);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int count = 0;
        String path = c.uri.getPath();
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(path == null ? "" : path), ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            count = renderer.getPageCount();
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            // Every page is rendered up front into one full-width bitmap, with no zoom.
            // AndroidPdfViewer renders parts of the visible pages on demand.
            for (int i = 0; i < count; i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int height = Math.max(1, (int) ((float) width * page.getHeight() / Math.max(1, page.getWidth())));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, c.annotationRendering ? PdfRenderer.Page.RENDER_MODE_FOR_PRINT : PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(getContext());
                    image.setImageBitmap(bitmap);
                    image.setAdjustViewBounds(true);
                    pages.addView(image, new LinearLayout.LayoutParams(width, height));
                }
            }
        } catch (IOException | RuntimeException | LinkageError e) {
            // a host whose framework can't open the file (no PdfRenderer under Robolectric) shows no page
            Log.e(TAG, "cannot show " + c.uri, e);
        }
        final int defaultPage = Math.max(0, Math.min(c.defaultPage, count - 1));
        if (count > 0 && defaultPage > 0) {
            final View target = pages.getChildAt(defaultPage);
            final ViewGroup s = scroll;
            post(new Runnable() {
                @Override
                public void run() {
                    s.scrollTo(target.getLeft(), target.getTop());
                }
            });
        }
        // After a failed open this stub still calls loadComplete, with 0 pages. AndroidPdfViewer
        // passes the error to its error listener or log instead of calling loadComplete.
        if (c.onLoadCompleteListener != null) {
            c.onLoadCompleteListener.loadComplete(count);
        }
        // This stub calls the page listener only once, for the start page, and not as the user
        // scrolls, unlike AndroidPdfViewer.
        if (c.onPageChangeListener != null && count > 0) {
            c.onPageChangeListener.onPageChanged(defaultPage, count);
        }
    }

    /** The options of one load; load() shows the file once the view has its size. */
    public class Configurator {
        private final Uri uri;
        private int defaultPage;
        private boolean swipeHorizontal;
        private boolean annotationRendering;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /** Double tap zoom is not done here. */
        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        /** Drawing over the pages is not done here. */
        public Configurator onDraw(OnDrawListener onDrawListener) {
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public void load() {
            if (getWidth() > 0) {
                show(this);
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        show(Configurator.this);
                    }
                });
            }
        }
    }
}
