/*
 * App-wide Glide module found through its annotation. At setup it registers the factory that turns
 * ApplicationInfo models into app icons.
 */
package com.dalsanix.imm.util.glide;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

@com.bumptech.glide.annotation.GlideModule
public class GlideModule extends AppGlideModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Prepending puts this factory ahead of other loaders for the ApplicationInfo-to-Drawable
        // pair, so load(applicationInfo) resolves through it.
        registry.prepend(ApplicationInfo.class, Drawable.class, new DrawableModelLoaderFactory(context));
    }
}
