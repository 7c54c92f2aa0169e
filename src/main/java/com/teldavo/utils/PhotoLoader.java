/*
 * Loads an image from any source Glide accepts as a Bitmap, using one drawable as both the
 * placeholder and the error image. With a view, the bitmap is set into it and the callback then
 * gets the bitmap and that view. Without a view, the bitmap goes only to the callback, with a null
 * view. The callback may be null.
 */
package com.teldavo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads images (URL, path or Uri) with Glide, into a view or only for the callback.
 */
public class PhotoLoader {

    public interface PhotoLoaderCallback {
        void onResourceReady(Bitmap bitmap, ImageView imageView);
    }

    public static void load(Context context, ImageView imageView, Drawable placeHolder, Object source, PhotoLoaderCallback callback) {
        // The placeholder doubles as the error image, so a failed load leaves it showing.
        RequestOptions options = new RequestOptions().placeholder(placeHolder).error(placeHolder);
        if (imageView == null) {
            loadImageWithoutTarget(context, options, source, callback);
        } else {
            loadImageWitTarget(imageView, options, source, callback);
        }
    }

    public static void loadImageWitTarget(final ImageView imageView, RequestOptions options, Object source, final PhotoLoaderCallback callback) {
        // Glide is tied to the view's context, so the request follows that context's lifecycle.
        Glide.with(imageView.getContext()).asBitmap().load(source).apply(options).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(@Nullable Bitmap resource) {
                // super shows the bitmap first, so the callback sees it already displayed. A null
                // resource, which comes when the target is cleared, skips the callback.
                super.setResource(resource);
                if (resource != null && callback != null) {
                    callback.onResourceReady(resource, imageView);
                }
            }
        });
    }

    public static void loadImageWithoutTarget(Context context, RequestOptions options, Object source, final PhotoLoaderCallback callback) {
        // CustomTarget with no size asks Glide for the source's original size.
        Glide.with(context).asBitmap().load(source).apply(options).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onResourceReady(resource, null);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
