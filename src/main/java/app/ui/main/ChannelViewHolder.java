/*
 * Holds one channel row's views. ChannelAdapter.onCreateViewHolder fills the three fields right
 * after construction, so they are null only before that.
 */
package app.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public ImageView logoView;
    public TextView titleView;
    public ConstraintLayout itemLayout;

    public ChannelViewHolder(View view) {
        super(view);
    }
}
