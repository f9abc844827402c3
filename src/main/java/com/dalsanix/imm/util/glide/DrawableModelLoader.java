/*
 * Model loader that turns an ApplicationInfo into a Drawable load for Glide. Each request gets an
 * ObjectKey over the ApplicationInfo as its cache key and a new DrawableDataFetcher that reads the
 * icon. Width, height and options are not used.
 */
package com.dalsanix.imm.util.glide;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

class DrawableModelLoader implements ModelLoader<ApplicationInfo, Drawable> {

    private final Context mContext;

    DrawableModelLoader(Context context) {
        mContext = context;
    }

    @Override
    public LoadData<Drawable> buildLoadData(@NonNull ApplicationInfo model, int width, int height, @NonNull Options options) {
        return new LoadData<>(new ObjectKey(model), new DrawableDataFetcher(mContext,model));
    }

    @Override
    public boolean handles(@NonNull ApplicationInfo model) {
        // Returns true, so this loader claims every ApplicationInfo model it is offered.
        return true;
    }
}
