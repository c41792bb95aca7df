/*
 * Binds each VideoInfo to an item_anchor_mini cell with its title, and loads its cover_url through
 * the shared ImageLoader. Unlike AnchorVideoAdapter it shows no play count and has no load-more
 * module, so the strip holds only the list it was given.
 */
package android.wuyan.user.adapter;

import android.widget.ImageView;
import android.wuyan.bise.bean.VideoInfo;

import app.core.util.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shrill.segment.beddings.R;

import java.util.List;

/**
 * The anchor's videos in AnchorMediaView's horizontal strip.
 */
public class AnchorMiniAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {

    public AnchorMiniAdapter(List<VideoInfo> data) {
        super(R.layout.item_anchor_mini, data);
    }

    @Override
    public void convert(BaseViewHolder holder, VideoInfo item) {
        holder.setText(R.id.item_title, item.getTitle());
        ImageView coverView = holder.getView(R.id.item_cover);
        ImageLoader.getInstance().loadImage(coverView, item.getCover_url());
    }
}
