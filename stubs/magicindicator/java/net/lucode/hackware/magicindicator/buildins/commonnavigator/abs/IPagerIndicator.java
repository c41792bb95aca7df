// Small stand-in for the MagicIndicator library, written for this project (the library is not
// served by any registry). Only the members the app calls are here.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/** Marks the selected title of a CommonNavigator; implementations must be Views. */
public interface IPagerIndicator {

    /** The titles' bounds, index by index, in this indicator's coordinates. */
    void setTitleBounds(List<Rect> bounds);

    /** The pager shows page position, moved by positionOffset (0 to 1) towards position + 1. */
    void onPageScrolled(int position, float positionOffset);
}
