/*
 * Stand-in for PDFView of the Android PDF viewer library (2.x API): that library renders through
 * native pdfium and is not served here. This view keeps the reader's state (the document read with
 * PDFBox for its page count and page size, the current page, the zoom and the shown part, as the
 * view's scroll position) and draws no PDF content. Only the members that the project calls.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnRenderListener;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.io.IOException;
import java.io.InputStream;

public class PDFView extends View {

    private static final String TAG = PDFView.class.getSimpleName();
    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 3f;

    private PDDocument document;
    private int currentPage;
    private float zoom = MIN_ZOOM;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public float getZoom() {
        return zoom;
    }

    public float getMinZoom() {
        return MIN_ZOOM;
    }

    public float getMaxZoom() {
        return MAX_ZOOM;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void zoomTo(float zoom) {
        this.zoom = zoom;
        invalidate();
    }

    /**
     * Zooms so that the given point of the view stays where it is on screen.
     */
    public void zoomCenteredTo(float zoom, PointF pivot) {
        float dzoom = zoom / this.zoom;
        zoomTo(zoom);
        scrollTo(Math.round((getScrollX() + pivot.x) * dzoom - pivot.x),
                Math.round((getScrollY() + pivot.y) * dzoom - pivot.y));
    }

    /**
     * Pages are laid out at the view's width, so the zoom that fits the width is the minimum.
     */
    public void fitToWidth(int page) {
        currentPage = page;
        scrollTo(0, 0);
        zoomTo(MIN_ZOOM);
    }

    /**
     * Moves the shown part of the page by the given amounts.
     */
    public void moveRelativeTo(float dx, float dy) {
        scrollBy((int) dx, (int) dy);
    }

    public void loadPages() {
        invalidate();
    }

    public void recycle() {
        if (document != null) {
            try {
                document.close();
            } catch (IOException e) {
                Log.e(TAG, "recycle", e);
            }
            document = null;
        }
    }

    public class Configurator {

        private final String assetName;
        private int defaultPage = 0;
        private OnRenderListener onRenderListener;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        // Swipe, double tap and antialiasing concern touch and drawing, which this view has not.
        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator enableAntialiasing(boolean enableAntialiasing) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onRender(OnRenderListener onRenderListener) {
            this.onRenderListener = onRenderListener;
            return this;
        }

        /**
         * Reads the asset; the render callback is posted to the UI thread as a render pass would be.
         * A missing or unreadable asset is logged and nothing is rendered.
         */
        public void load() {
            // Reads and parses on the calling thread, where the library decodes in a background
            // task; no page is drawn.
            try (InputStream in = getContext().getAssets().open(assetName)) {
                document = Loader.loadPDF(in.readAllBytes());
            } catch (IOException e) {
                Log.e(TAG, "load error: " + assetName, e);
                return;
            }
            final int pageCount = document.getNumberOfPages();
            currentPage = Math.max(0, Math.min(defaultPage, pageCount - 1));
            final PDRectangle pageSize = document.getPage(currentPage).getMediaBox();
            post(new Runnable() {
                @Override
                public void run() {
                    if (onRenderListener != null) {
                        onRenderListener.onInitiallyRendered(pageCount, pageSize.getWidth(), pageSize.getHeight());
                    }
                }
            });
        }
    }
}
