package app;

import android.content.Context;

/**
 * Holds the one request queue that the activities share; MainActivity creates it under the class lock.
 */
public final class QueueHolder {
    public static QueueHolder instance;
    public static Context context;
    public Object queue;

    /**
     * Neither argument sets anything: the queue is filled in after construction.
     */
    public QueueHolder(int i, boolean z) {
    }
}
