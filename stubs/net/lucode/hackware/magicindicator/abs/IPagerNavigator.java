// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): not served by Maven Central (JitPack only).
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows: it is told the pager's scroll and selection. */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
