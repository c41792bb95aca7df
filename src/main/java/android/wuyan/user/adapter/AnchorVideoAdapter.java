/*
 * Binds each VideoInfo to a grid cell with its title, formatted play count and cover. Implementing
 * LoadMoreModule gives BaseQuickAdapter its load-more support for paging.
 */
package android.wuyan.user.adapter;

import android.widget.ImageView;
import android.wuyan.bise.bean.VideoInfo;

import app.core.util.ImageLoader;
import base.core.utils.TextFormatter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shrill.segment.beddings.R;

import java.util.List;

/**
 * The anchor's videos in AnchorMediaActivity's paged grid.
 */
public class AnchorVideoAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> implements LoadMoreModule {

    public AnchorVideoAdapter(List<VideoInfo> data) {
        super(R.layout.item_anchor_video, data);
    }

    @Override
    public void convert(BaseViewHolder holder, VideoInfo item) {
        // num arrives as text such as "12800", so TextFormatter parses it before formatNumber
        // turns it back into the display string.
        holder.setText(R.id.item_title, item.getTitle())
                .setText(R.id.item_num, TextFormatter.formatNumber(TextFormatter.parseNumber(item.getNum()), true));
        ImageView coverView = holder.getView(R.id.item_cover);
        ImageLoader.getInstance().loadImage(coverView, item.getCover_url());
    }
}
