package app.store;

import java.util.ArrayList;

/**
 * The full catalog of purchasable features: their ids 0..9 in Myapp's feature order (0 pro,
 * 1 chart, 2 converter, 3 F2L, 4 OLL, 5 PLL, 6-8 cheat sheets, 9 quiz).
 */
public abstract class ProductCatalog {
    static final int COUNT = 10;

    public static ArrayList<Integer> getProducts() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i < COUNT; i++) ids.add(i);
        return ids;
    }
}
