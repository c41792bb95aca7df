/*
 * Configures Glide through a GlideModule, keeping its disk cache in the app's internal cache
 * directory with a size limit of 100,000,000 bytes.
 */
package android.wuyan.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

import com.bumptech.glide.Registry;

public class GlideCache implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 设置应用缓存100MB
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 100_000_000));
    }

    /**
     * Registers nothing, so Glide's default components stay in use.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }
}
