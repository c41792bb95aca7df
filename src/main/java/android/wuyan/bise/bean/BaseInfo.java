/*
 * List row base that reports its type to a multi-type adapter through MultiItemEntity and can
 * carry a KsFeedAd for ad rows.
 */
package android.wuyan.bise.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.kwad.sdk.api.KsFeedAd;

public class BaseInfo implements MultiItemEntity {

    /**
     * Starts at 0, which equals ITEM_TYPE_DEFAULT, until setItemType changes it.
     */
    public int itemType;

    public static final int ITEM_TYPE_UNKNOWN = 100;
    public static final int ITEM_TYPE_DEFAULT = 0;
    public static final int ITEM_TYPE_STREAM = 1;
    public static final int ITEM_TYPE_TOPON = 2;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    //信息流广告实体
    public KsFeedAd ksFeedAd;

    public KsFeedAd getKsFeedAd() {
        return ksFeedAd;
    }

    public void setKsFeedAd(KsFeedAd ksFeedAd) {
        this.ksFeedAd = ksFeedAd;
    }
}
