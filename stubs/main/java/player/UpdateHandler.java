// Stand-in for the player engine's playback-info update handler (the engine is not rebuilt here).
package player;

import android.os.Handler;
import android.os.Looper;

public final class UpdateHandler {
    public final Handler handler = new Handler(Looper.getMainLooper());
}
