package sorting;

import java.util.Comparator;

import app.ui.main.ChannelItem;

import net.calsavio.MainActivity;

/**
 * Orders for MainActivity's lists; 1 orders channels by title, ignoring case.
 */
public final class ChannelComparator implements Comparator {
    public final MainActivity activity;
    public final int order;

    public ChannelComparator(MainActivity mainActivity, int i) {
        this.activity = mainActivity;
        this.order = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.order) {
            case 1:
                return ((ChannelItem) obj).title.compareToIgnoreCase(((ChannelItem) obj2).title);
            default:
                return 0;
        }
    }
}
