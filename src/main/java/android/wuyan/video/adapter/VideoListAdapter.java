/*
 * Binds a mixed list of VideoInfo rows into a RecyclerView: video cards, feed ads and express ads,
 * each with its own layout chosen by item type. convert dispatches on the type. Video cards get a
 * fixed height computed once in the constructor, and their cover is blurred for non-VIP users when
 * the config asks for it. When the adapter is attached to a GridLayoutManager, video cards take
 * one span and every other type takes two, so video cards pair up beside ad rows.
 */
package android.wuyan.video.adapter;

import android.base.adv.widgets.ExpressAdView;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.wuyan.bise.bean.BaseInfo;
import android.wuyan.bise.bean.ImageBlur;
import android.wuyan.bise.bean.VideoInfo;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.lib.user.UserSession;
import core.app.common.view.RoundOutlineProvider;
import core.app.manager.shared.EventBusHelper;
import app.core.util.ImageLoader;
import app.core.util.ScreenHelper;
import base.core.utils.TextFormatter;
import app.core.helper.format.StringFormatter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kwad.sdk.api.KsFeedAd;
import com.shrill.segment.beddings.R;

import java.util.List;

public class VideoListAdapter extends BaseMultiItemQuickAdapter<VideoInfo, BaseViewHolder> implements LoadMoreModule {

    public final int itemHeight;

    /**
     * The types must match VideoInfo.getItemType(). convert() binds all but ITEM_TYPE_UNKNOWN, whose
     * rows show their layout unbound.
     */
    public VideoListAdapter(List<VideoInfo> dataList) {
        super(dataList);
        addItemType(BaseInfo.ITEM_TYPE_UNKNOWN, R.layout.item_unknown);
        addItemType(BaseInfo.ITEM_TYPE_DEFAULT, R.layout.item_video_list);
        addItemType(BaseInfo.ITEM_TYPE_STREAM, R.layout.item_ad_stream);
        addItemType(BaseInfo.ITEM_TYPE_TOPON, R.layout.item_ad_topon);

        // Card width is half the screen after 40dp of margins, scaled by 208/167 for the height,
        // in integer steps from left to right; for example, a 1080px screen with 40dp = 120px
        // gives (960/2)*208/167 = 99840/167 = 597px.
        itemHeight = ((ScreenHelper.getInstance().getScreenWidth() - ScreenHelper.getInstance().dp2px(40.0F)) / 2 * 208 / 167);
    }

    @Override
    public void convert(BaseViewHolder holder, VideoInfo item) {
        // A null item is skipped, which leaves the row's views as they were last bound.
        if (null == item) {
            return;
        }
        switch (item.getItemType()) {
            case BaseInfo.ITEM_TYPE_DEFAULT:
                bindVideoItem(holder, item);
                break;
            case BaseInfo.ITEM_TYPE_STREAM:
                bindStreamAd(holder, item);
                break;
            case BaseInfo.ITEM_TYPE_TOPON:
                bindExpressAd(holder, item);
                break;
        }
    }

    public final void bindStreamAd(BaseViewHolder holder, VideoInfo item) {
        FrameLayout adContainer = holder.getView(R.id.item_stream);
        KsFeedAd feedAd = item.getKsFeedAd();
        // setOutlineProvider exists only from API 21, so older devices get square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            adContainer.setOutlineProvider(new RoundOutlineProvider(ScreenHelper.getInstance().dp2px(5.0F)));
        }
        // Takes the screen width in dp, subtracts 16dp per side, and converts the result back to
        // pixels.
        float width = ScreenHelper.getInstance().getScreenWidthDp() - 2 * 16F;
        adContainer.getLayoutParams().width = ScreenHelper.getInstance().dp2px(width);
        adContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // A recycled holder may still hold the previous ad view, so the container is emptied
        // first; with no ad, the row stays empty.
        adContainer.removeAllViews();
        View feedView = null;
        if (feedAd != null) {
            feedView = feedAd.getFeedView(adContainer.getContext());
            // Detaches the view from any old parent first, since addView throws for a view that
            // already has one.
            ScreenHelper.getInstance().removeFromParent(feedView);
            adContainer.addView(feedView);
        }
    }

    public final void bindExpressAd(BaseViewHolder holder, VideoInfo item) {
        if (item != null) {
            ExpressAdView expressAdView = holder.getView(R.id.express_ad);
            // Starts an ad load on every bind, including rebinds of the same row.
            expressAdView.loadAd();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only grid layouts get the span rule; it reads view types at lookup time, so it follows
        // data changes.
        if (null != layoutManager && layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemType = getItemViewType(position);
                    if (itemType == BaseInfo.ITEM_TYPE_DEFAULT) {
                        return 1;
                    }
                    return 2;
                }
            });
        }
    }

    public final void bindVideoItem(BaseViewHolder holder, VideoInfo item) {
        ImageView statusView = holder.getView(R.id.item_status);
        StringFormatter.getInstance().setupStatusView(statusView);

        holder
                .setText(R.id.item_title, StringFormatter.getInstance().formatText(item.getNickname()))
                .setText(R.id.item_num, TextFormatter.formatNumber(TextFormatter.parseNumber(item.getNum()), true))
                .setText(R.id.item_desp, StringFormatter.getInstance().formatTextOrDefault(item.getTitle(), "暂无描述"));

        FrameLayout clipLayout = holder.getView(R.id.item_root_content);
        // The fixed height from the constructor gives every card the same shape regardless of
        // cover size.
        clipLayout.getLayoutParams().height = itemHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            clipLayout.setOutlineProvider(new RoundOutlineProvider(ScreenHelper.getInstance().dp2px(4.0F)));
        }

        ImageView cover = holder.getView(R.id.item_cover);
        // VIP users always see the plain cover. Other users see a blurred cover only when the
        // config's default image setting has is_blur "1", and the plain cover otherwise, including
        // when that setting is missing.
        if(UserSession.getInstance().isVip()){
            ImageLoader.getInstance().loadImage(cover, item.getCover_url());
        }else{
            ImageBlur default_img = EventBusHelper.getInstance().getConfig().getDefault_image_config();
            if (null != default_img && "1".equals(default_img.getIs_blur()) && shouldBlurCover()) {
                ImageLoader.getInstance().loadBlurImage(cover, item.getCover_url(), R.mipmap.ic_default_cover, true);
            }else {
                ImageLoader.getInstance().loadImage(cover, item.getCover_url());
            }
        }
    }

    /**
     * Always true, so the blur choice rests on the VIP check and the config alone.
     */
    public final boolean shouldBlurCover() {
        return true;
    }
}
