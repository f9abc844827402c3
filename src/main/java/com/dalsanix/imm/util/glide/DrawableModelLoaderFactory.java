/*
 * Factory Glide calls to obtain the ApplicationInfo-to-Drawable loader. Each build returns a new
 * DrawableModelLoader holding the context passed in at registration. multiFactory is not consulted
 * because the loader delegates to no other loader, and teardown has nothing to free.
 */
package com.dalsanix.imm.util.glide;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

class DrawableModelLoaderFactory implements ModelLoaderFactory<ApplicationInfo, Drawable> {

    private final Context mContext;

    public DrawableModelLoaderFactory(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ModelLoader<ApplicationInfo, Drawable> build(@NonNull MultiModelLoaderFactory multiFactory) {
        return new DrawableModelLoader(mContext);
    }

    @Override
    public void teardown() {
        // Do nothing.
    }
}
