/*
 * Puts network images into ImageViews through Glide, either as they are or with a placeholder and
 * an optional blur whose strength comes from the server config. Glide.with(view) ties each request
 * to the lifecycle of the view's screen.
 */
package app.core.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.wuyan.bise.bean.ImageBlur;

import base.core.utils.TextFormatter;
import core.app.manager.shared.EventBusHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Loads network images into views through Glide.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    /**
     * Shows the placeholder until the image arrives. With blur, the image is blurred with the
     * config's default_image_config radius and sampling, each clamped to 1..25.
     */
    public void loadBlurImage(ImageView view, String url, int placeholderRes, boolean blur) {
        RequestBuilder<Drawable> request = Glide.with(view).load(url).placeholder(placeholderRes);
        // If the config has no default_image_config, no blur is applied even when blur is true.
        ImageBlur blurConfig = EventBusHelper.getInstance().getConfig().getDefault_image_config();
        if (blur && blurConfig != null) {
            // Text that is not a number parses as 0, and clamp then lifts it to 1. For example,
            // radius "40" becomes 25, "abc" becomes 1, and "8" stays 8.
            int radius = clamp(TextFormatter.parseInt(blurConfig.getRadius()));
            int sampling = clamp(TextFormatter.parseInt(blurConfig.getSampling()));
            request = request.apply(RequestOptions.bitmapTransform(new BlurTransformation(radius, sampling)));
        }
        request.into(view);
    }

    public final int clamp(int value) {
        return Math.max(1, Math.min(25, value));
    }
}
