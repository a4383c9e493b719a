// Stand-in for the player engine's builder (the engine is not rebuilt here).
package player;

import android.content.Context;

public final class PlayerBuilder {
    public boolean buildCalled;

    public PlayerBuilder(Context context) {
    }
}
