// Stand-in for the player engine's analytics collector tasks (the engine is not rebuilt here); 4 releases it.
package tasks;

import analytics.AnalyticsCollector;

public final class CollectorTask implements Runnable {
    public final AnalyticsCollector collector;
    public final int action;

    public CollectorTask(AnalyticsCollector collector, int action) {
        this.collector = collector;
        this.action = action;
    }

    @Override
    public void run() {
        if (action == 4) {
            collector.released = true;
        }
    }
}
