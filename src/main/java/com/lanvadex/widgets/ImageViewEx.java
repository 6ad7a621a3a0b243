package com.lanvadex.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view of the library's layouts; PdfViewer shows the rendered page in it.
 */
public class ImageViewEx extends AppCompatImageView {

    public ImageViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
