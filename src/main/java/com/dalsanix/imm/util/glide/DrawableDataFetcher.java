/*
 * Glide data fetcher that produces the launcher icon of one installed app. loadData asks the
 * package manager for the icon of the ApplicationInfo given at construction and hands it straight
 * to the callback on the calling thread. Results are reported as local data, and since nothing is
 * opened or kept there is nothing to release or cancel.
 */
package com.dalsanix.imm.util.glide;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

public class DrawableDataFetcher implements DataFetcher<Drawable> {

    private final Context mContext;
    private final ApplicationInfo mModel;

    DrawableDataFetcher(Context context, ApplicationInfo applicationInfo) {
        mModel = applicationInfo;
        mContext = context;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Drawable> callback) {
        // Never calls onLoadFailed; whatever getApplicationIcon returns or throws is passed on as
        // is.
        callback.onDataReady(mContext.getPackageManager().getApplicationIcon(mModel));
    }

    @Override
    public void cleanup() {
    }

    @Override
    public void cancel() {
        // Nothing to do
    }

    @NonNull
    @Override
    public Class<Drawable> getDataClass() {
        return Drawable.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
