// Stand-in for the player engine's listener events (the engine is not rebuilt here); 4 reports a release timeout.
package events;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;

import java.util.concurrent.TimeoutException;

public final class ListenerEvent implements ListenerSet.Event<Player.Listener> {
    public final int type;

    public ListenerEvent(int type) {
        this.type = type;
    }

    @Override
    public void invoke(Player.Listener listener) {
        if (type == 4) {
            listener.onPlayerError(new PlaybackException("Player release timed out.", new TimeoutException(),
                    PlaybackException.ERROR_CODE_TIMEOUT));
        }
    }
}
