/*
 * Click listener made for each grid row. With action 1 it launches DetailActivity and passes the
 * adapter's channel list and the row's position as the two extras that DetailActivity reads to
 * pick its starting channel.
 */
package app.ui.player;

import android.content.Intent;
import android.view.View;

import app.ui.main.ChannelAdapter;

import net.calsavio.DetailActivity;

/**
 * Row clicks of the channel grid; 1 opens DetailActivity on the shown list at the row's position.
 */
public final class ChannelClickListener implements View.OnClickListener {
    public final ChannelAdapter adapter;
    public final int position;
    public final int action;

    public ChannelClickListener(ChannelAdapter adapter, int position, int action) {
        this.adapter = adapter;
        this.position = position;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // Any action other than 1 ignores the click.
        switch (this.action) {
            case 1:
                Intent intent = new Intent(this.adapter.context, DetailActivity.class);
                // The position must index into this same list; MainActivityTest shows the second
                // row of the sorted grid arriving as position 1.
                intent.putParcelableArrayListExtra("channelList", this.adapter.channelList);
                intent.putExtra("currentChannelPosition", this.position);
                this.adapter.context.startActivity(intent);
                return;
            default:
                return;
        }
    }
}
