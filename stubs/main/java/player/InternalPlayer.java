// Stand-in for the player engine's internal player (the engine is not rebuilt here). It runs on the main looper
// and renders nothing: message 17 makes its source list and acknowledges one pending operation.
package player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public final class InternalPlayer implements Handler.Callback {
    public final StreamPlayer player;
    public final Handler handler = new Handler(Looper.getMainLooper(), this);
    public List sources = new ArrayList();

    public InternalPlayer(StreamPlayer player) {
        this.player = player;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what != 17) {
            return false;
        }
        sources = ((SourceListUpdate) message.obj).holders;
        player.pendingOperationAcks--;
        return true;
    }

    /** Answers whether the release was confirmed: on the main looper it is done at once. */
    public boolean release() {
        handler.removeCallbacksAndMessages(null);
        return true;
    }
}
