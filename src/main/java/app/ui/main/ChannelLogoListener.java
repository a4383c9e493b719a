/*
 * Glide listener for channel logos: a failed load is logged together with the model Glide was
 * asked to load. Both callbacks return false, so Glide carries on with its own error or result
 * handling.
 */
package app.ui.main;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Logs a channel logo that failed to load; Glide goes on as usual in both cases.
 */
public final class ChannelLogoListener implements RequestListener<Drawable> {
    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // The model is whatever was passed to Glide, so the log line names the logo that failed.
        Log.w("ChannelAdapter", "Failed to load logo " + model, e);
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
            boolean isFirstResource) {
        return false;
    }
}
