/*
 * Shows a PDF bundled in the app's assets in a PDFView, with swiping and double-tap zoom turned
 * off, and fits the page to the view's width once it has first rendered.
 */
package com.jalvalix.ReadQuran.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.jalvalix.ReadQuran.R;

public class AboutUsFragment extends Fragment {

    private PDFView pdfView;
    private static final String TAG = AboutUsFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_us, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pdfView = view.findViewById(R.id.pdfView);
        pdfView.fromAsset("about_us.pdf")
                .enableSwipe(false)
                .swipeHorizontal(false)
                .enableDoubletap(false)
                .onRender(new OnRenderListener() {
                    @Override
                    public void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight) {
                        // Page sizes are known only after the first render, so the width fit is
                        // applied in this callback rather than right after load().
                        pdfView.fitToWidth(pdfView.getCurrentPage());
                    }
                }).load();
        Log.d(TAG, "zoom " + pdfView.getZoom());
    }
}
