/*
 * Each banner page shows one VideoInfo's cover_url image, loaded into the holder's imageView by
 * the shared ImageLoader. No other field and neither position argument is used.
 */
package android.wuyan.user.adapter;

import android.wuyan.bise.bean.VideoInfo;

import app.core.util.ImageLoader;

import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * The anchor's pictures as banner pages.
 */
public class ImageBannerAdapter extends BannerImageAdapter<VideoInfo> {

    public ImageBannerAdapter(List<VideoInfo> data) {
        super(data);
    }

    @Override
    public void onBindView(BannerImageHolder holder, VideoInfo data, int position, int size) {
        ImageLoader.getInstance().loadImage(holder.imageView, data.getCover_url());
    }
}
