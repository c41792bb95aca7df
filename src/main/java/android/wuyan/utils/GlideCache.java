package android.wuyan.utils;

import android.content.Context;

import c.d.a.b_2;
import c.d.a.k.j.y.f_2;
import c.d.a.m.c_2;

import com.bumptech.glide.Registry;

public class GlideCache implements c_2 {
    @Override
    public void a(Context context, c.d.a.c_2 builder) {
        // 设置应用缓存100MB
        builder.b(new f_2(context, 100_000_000));
    }

    @Override
    public void b(Context context, b_2 glide, Registry registry) {

    }
}
