/*
 * Steps the detail screen to the next or previous channel, wrapping at both ends of the activity's
 * channel list. It then asks the activity to play the new position.
 */
package app.ui.main;

import android.view.View;

import net.calsavio.DetailActivity;

public final class ChannelStepListener implements View.OnClickListener {
    public final int action;
    public final DetailActivity activity;

    public ChannelStepListener(DetailActivity detailActivity, int action) {
        this.action = action;
        this.activity = detailActivity;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 means next, and every other value means previous. With 5 channels, next from 4
        // wraps to 0 and previous from 0 wraps to 4.
        switch (this.action) {
            case 0:
                // Next channel, wrapping around to the first one.
                DetailActivity detailActivity = this.activity;
                if (detailActivity.currentChannelPosition < detailActivity.channelList.size() - 1) {
                    detailActivity.currentChannelPosition++;
                } else {
                    detailActivity.currentChannelPosition = 0;
                }
                detailActivity.playChannel(detailActivity.currentChannelPosition);
                return;
            default:
                // Previous channel, wrapping around to the last one.
                DetailActivity activity = this.activity;
                int position = activity.currentChannelPosition;
                if (position > 0) {
                    activity.currentChannelPosition = position - 1;
                } else {
                    activity.currentChannelPosition = activity.channelList.size() - 1;
                }
                activity.playChannel(activity.currentChannelPosition);
                return;
        }
    }
}
