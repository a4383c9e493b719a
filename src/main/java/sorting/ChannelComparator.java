/*
 * Comparator for ChannelItem lists, keyed by an order number. Order 1 compares titles without
 * regard to case; any other order treats all items as equal.
 */
package sorting;

import java.util.Comparator;

import app.ui.main.ChannelItem;

import net.calsavio.MainActivity;

/**
 * Orders for MainActivity's lists; 1 orders channels by title, ignoring case.
 */
public final class ChannelComparator implements Comparator<ChannelItem> {
    public final MainActivity activity;
    public final int order;

    public ChannelComparator(MainActivity activity, int order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public final int compare(ChannelItem first, ChannelItem second) {
        switch (this.order) {
            case 1:
                // Ignoring case puts b-side between Alpha News and Cup in MainActivityTest's grid.
                return first.title.compareToIgnoreCase(second.title);
            default:
                return 0;
        }
    }
}
