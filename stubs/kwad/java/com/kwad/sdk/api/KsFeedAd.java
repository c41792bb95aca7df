/*
 * Stand-in for the kwad ad SDK's feed ad, written for this project: the SDK can't be had and ads
 * are not served here. Only the member the app calls is declared; the SDK hands in its own ads.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public interface KsFeedAd {

    /**
     * The ad's view, ready to be added to a container.
     */
    View getFeedView(Context context);
}
