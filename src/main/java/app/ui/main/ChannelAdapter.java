package app.ui.main;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.player.ChannelClickListener;

import cache.CacheStrategies;

import checks.NullChecks;

import com.bumptech.glide.l_2;

import decode.ColorFormat;
import decode.DecodeOption;

import downsample.DecoderOptions;
import downsample.ScaleStrategy;
import downsample.ScaleTransformation;

import extra.ExtraDecodeOptions;

import java.util.ArrayList;

import net.calsavio.MainActivity;
import net.calsavio.R;

import options.BaseOptions;
import options.ImageOptions;

import recycler.BaseHolder;
import recycler.ItemAdapter;

/**
 * Binds ChannelItem rows and loads each logo with Glide.
 */
public final class ChannelAdapter extends ItemAdapter {
    public final MainActivity context;
    public final ArrayList channelList;
    public final MainActivityCallbacks listener;

    public ChannelAdapter(MainActivity mainActivity, ArrayList arrayList, MainActivityCallbacks listener) {
        this.context = mainActivity;
        this.channelList = arrayList;
        this.listener = listener;
    }

    @Override
    public final int getCount() {
        return this.channelList.size();
    }

    @Override
    public final BaseHolder createHolder(ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.channel_item, viewGroup, false);
        ChannelViewHolder channelViewHolder = new ChannelViewHolder(inflate);
        channelViewHolder.logoView = (ImageView) inflate.findViewById(R.id.channelLogo);
        channelViewHolder.titleView = (TextView) inflate.findViewById(R.id.channelTitle);
        channelViewHolder.itemLayout = (ConstraintLayout) inflate.findViewById(R.id.channelItemLayout);
        return channelViewHolder;
    }

    @Override
    public final void bindHolder(BaseHolder holder, int i) {
        ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
        ChannelItem channelItem = (ChannelItem) this.channelList.get(i);
        channelViewHolder.titleView.setText(channelItem.title);
        MainActivity context = this.context;
        // Glide refuses to load for a context that is not yet attached, so the activity is checked
        // first.
        NullChecks.requireNonNull(context, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        l_2 requestManager = com.bumptech.glide.b_2.a(context).n.b(context);
        String logo = channelItem.logo;
        BaseOptions request = new com.bumptech.glide.j_2(requestManager.j, requestManager, Drawable.class, requestManager.k).z(logo);
        com.bumptech.glide.j_2 builder = (com.bumptech.glide.j_2) ((com.bumptech.glide.j_2) request.scaleTransform(ScaleStrategy.DEFAULT, new ScaleTransformation(), true)).cacheStrategy(CacheStrategies.DEFAULT);
        BaseOptions options = new ImageOptions();
        DecodeOption decodeFormat = DecoderOptions.DECODE_FORMAT;
        ColorFormat rgb565 = ColorFormat.PREFER_RGB_565;
        // Asking for RGB_565 roughly halves bitmap memory for logos compared with ARGB_8888,
        // giving up alpha.
        builder.a(options.set(decodeFormat, rgb565).set(ExtraDecodeOptions.DECODE_FORMAT, rgb565)).y(new ChannelLogoListener()).x(channelViewHolder.logoView);
        // The click listener captures the bind position i, so it stays correct only while the list
        // is not changed without a rebind.
        channelViewHolder.itemLayout.setOnClickListener(new ChannelClickListener(this, i, 1));
    }
}
