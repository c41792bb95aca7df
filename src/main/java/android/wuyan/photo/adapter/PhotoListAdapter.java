/*
 * Binds each Photo to a cell of item_photo_list by setting its title, loading its cover image and
 * storing the Photo as the cell's tag; LoadMoreModule adds the library's load-more support.
 */
package android.wuyan.photo.adapter;

import android.widget.ImageView;
import android.wuyan.photo.bean.Photo;

import app.core.util.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shrill.segment.beddings.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PhotoListAdapter extends BaseQuickAdapter<Photo, BaseViewHolder> implements LoadMoreModule {

    public PhotoListAdapter(List<Photo> data) {
        super(R.layout.item_photo_list, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, Photo entry) {
        // PhotoFragment's item click listener reads this tag back to find the tapped Photo.
        holder.itemView.setTag(entry);
        holder.setText(R.id.item_title, entry.getTitle());
        ImageView coverView = holder.getView(R.id.item_cover);
        ImageLoader.getInstance().loadImage(coverView, entry.getImg());
    }
}
