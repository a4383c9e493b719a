package app;

import android.content.Context;

import com.android.volley.RequestQueue;

/**
 * Holds the one request queue that the activities share; MainActivity creates it under the class lock.
 */
public final class QueueHolder {
    /**
     * Static, so one queue is shared across activities; the tests set it to null before each run.
     */
    public static QueueHolder instance;
    public static Context context;
    public RequestQueue queue;

    /**
     * Neither argument sets anything: the queue is filled in after construction.
     */
    public QueueHolder(int i, boolean z) {
    }
}
