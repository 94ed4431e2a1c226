// Stand-in for ConvenientBanner 2.1.x (com.bigkoo.convenientbanner): not served by Maven Central (JCenter only).
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
