package com.ks.zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.Result;

/**
 * The scanning page: shows the layout set by CodeUtils.setFragmentArgs over the camera's
 * picture and tells the callback what it read. The camera is a device that this build does not
 * drive, so no frame is decoded here and the callback waits for handleDecode.
 */
public class CaptureFragment extends Fragment {
    @Nullable
    private CodeUtils.AnalyzeCallback analyzeCallback;

    public void setAnalyzeCallback(@Nullable CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    /**
     * A code decoded from the camera's picture: its text goes to the callback, an empty one as a
     * failed read.
     */
    public void handleDecode(Result result, Bitmap barcode) {
        if (analyzeCallback == null) {
            return;
        }
        String text = result == null ? null : result.getText();
        if (text == null || text.isEmpty()) {
            analyzeCallback.onAnalyzeFailed();
        } else {
            analyzeCallback.onAnalyzeSuccess(barcode, text);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        int layoutId = args == null ? -1 : args.getInt(CodeUtils.LAYOUT_ID, -1);
        if (layoutId != -1) {
            return inflater.inflate(layoutId, container, false);
        }
        return new FrameLayout(inflater.getContext());
    }
}
