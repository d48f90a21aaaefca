/*
 * Stand-in for the listener of the Android PDF viewer library (2.x API), which is not served here.
 * Only what the project calls.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnRenderListener {

    /**
     * Called once the document is loaded, with its page count and the size of the current page.
     */
    void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight);
}
