// Stand-in for the player engine's shuffle order (the engine is not rebuilt here): the playlist's indices in
// shuffled order, and the generator that places new entries.
package source;

import java.util.ArrayList;
import java.util.Random;

public final class ShuffleOrder {
    public final int[] shuffled;
    public final Random random;

    public ShuffleOrder(int[] shuffled, Random random) {
        this.shuffled = shuffled;
        this.random = random;
    }

    /** Inserts entries 0 to count - 1 at places drawn from random; the present entries move up by count. */
    public ShuffleOrder cloneAndInsert(int count) {
        ArrayList<Integer> order = new ArrayList<>();
        for (int entry : shuffled) {
            order.add(entry + count);
        }
        for (int entry = 0; entry < count; entry++) {
            order.add(random.nextInt(order.size() + 1), entry);
        }
        return new ShuffleOrder(order.stream().mapToInt(Integer::intValue).toArray(), new Random(random.nextLong()));
    }
}
