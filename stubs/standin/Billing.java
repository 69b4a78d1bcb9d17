package standin;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the store's billing service, which can't be had here: nothing is bought unless a
 * test calls setPurchasedForTest.
 */
public class Billing {
    private static final Set<String> purchased = new HashSet<>();

    public static boolean isPurchased(String productId) {
        return purchased.contains(productId);
    }

    public static void setPurchasedForTest(String productId) {
        purchased.add(productId);
    }
}
