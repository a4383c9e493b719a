/*
 * Turns a list of channels into RecyclerView rows. onCreateViewHolder inflates one row layout and
 * stores its logo, title and row container in a ChannelViewHolder. onBindViewHolder then fills
 * those views from the ChannelItem at the given position and loads the logo through Glide. The
 * adapter keeps a reference to the caller's list rather than a copy, so getItemCount and binding
 * always see the list's current contents, and the adapter must be notified after that list
 * changes.
 */
package app.ui.main;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.player.ChannelClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Objects;

import net.calsavio.MainActivity;
import net.calsavio.R;

/**
 * Elements of channelList are cast to ChannelItem when bound, so the list must hold only
 * ChannelItem objects.
 */
public final class ChannelAdapter extends RecyclerView.Adapter {
    public final MainActivity context;
    public final ArrayList channelList;
    public final MainActivityCallbacks listener;

    public ChannelAdapter(MainActivity context, ArrayList channelList, MainActivityCallbacks listener) {
        this.context = context;
        this.channelList = channelList;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return this.channelList.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while the parent
        // still supplies layout params.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.channel_item, viewGroup, false);
        ChannelViewHolder channelViewHolder = new ChannelViewHolder(itemView);
        channelViewHolder.logoView = (ImageView) itemView.findViewById(R.id.channelLogo);
        channelViewHolder.titleView = (TextView) itemView.findViewById(R.id.channelTitle);
        channelViewHolder.itemLayout = (ConstraintLayout) itemView.findViewById(R.id.channelItemLayout);
        return channelViewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
        // The position comes from RecyclerView and stays within 0 to getItemCount() - 1 for the
        // current list size.
        ChannelItem channelItem = (ChannelItem) this.channelList.get(position);
        channelViewHolder.titleView.setText(channelItem.title);
        MainActivity context = this.context;
        // Fails with this message if the adapter was built with a null activity, before any Glide
        // call is made.
        Objects.requireNonNull(context, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        // Fetching the request manager for the activity ties each logo load to that activity's
        // lifecycle, so loads pause and clear along with it.
        RequestManager requestManager = Glide.get(context).getRequestManagerRetriever().get(context);
        String logo = channelItem.logo;
        // centerCrop scales the logo to fill the ImageView and crops the overflow, and AUTOMATIC
        // lets Glide choose what to keep in its disk cache.
        RequestBuilder<Drawable> builder = requestManager.load(logo).centerCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // PREFER_RGB_565 asks Glide to decode at 2 bytes per pixel instead of 4 where the image
        // allows it, and into() cancels any earlier load on a recycled view.
        builder.apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565)).listener(new ChannelLogoListener()).into(channelViewHolder.logoView);
        // The click listener captures the bind position, so it stays correct only while the list
        // is not changed without a rebind.
        channelViewHolder.itemLayout.setOnClickListener(new ChannelClickListener(this, position, 1));
    }
}
