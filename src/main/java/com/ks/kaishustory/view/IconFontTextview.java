/*
 * A TextView that loads the icon font from the app's assets and sets it as its typeface in each of
 * its three constructors.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconFontTextview extends TextView {


    public IconFontTextview(Context context) {
        super(context);

        init(context);
    }

    public IconFontTextview(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public IconFontTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        AssetManager mgr = context.getAssets();//得到AssetManager
        // Each instance loads its own Typeface from the asset; nothing is cached between views.
        Typeface tf = Typeface.createFromAsset(mgr, "iconfont/iconfont.ttf");//根据路径得到Typeface
        setTypeface(tf);//设置字体
    }
}
