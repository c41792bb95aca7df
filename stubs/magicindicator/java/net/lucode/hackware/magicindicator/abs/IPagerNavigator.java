// Small stand-in for the MagicIndicator library, written for this project (the library is not
// served by any registry). Only the members the app calls are here.
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows: it is told about attachment and about the pager's page events. */
public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
