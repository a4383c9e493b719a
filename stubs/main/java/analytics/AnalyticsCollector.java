// Stand-in for the player engine's analytics collector (the engine is not rebuilt here): it collects nothing.
package analytics;

import android.os.Looper;

import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.HandlerWrapper;

public final class AnalyticsCollector {
    public final HandlerWrapper handler = Clock.DEFAULT.createHandler(Looper.getMainLooper(), null);
    public boolean released;
}
