// Stand-in for ConvenientBanner 2.1.x (com.bigkoo.convenientbanner): not served by Maven Central (JCenter only).
package com.bigkoo.convenientbanner.holder;

import android.view.View;

/** Makes the page holders of a banner from its page layout. */
public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
