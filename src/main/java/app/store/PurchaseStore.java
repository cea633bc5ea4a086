package app.store;

import com.android.billingclient.api.Purchase;
import com.norritec.inapp.DemoData;
import com.norritec.rensadex.Myapp;

import java.util.ArrayList;
import java.util.List;

public abstract class PurchaseStore {
    /**
     * Applies the owned purchases app-wide against the catalog's features: each catalog feature
     * named by a PURCHASED purchase is unlocked in Myapp.
     */
    public static void savePurchases(Myapp app, ArrayList<Integer> catalog, List<Purchase> purchases) {
        ArrayList<DemoData> all = DemoData.load(app, app);
        ArrayList<DemoData> offered = new ArrayList<>();
        for (int id : catalog) offered.add(all.get(id));
        DemoData.applyPurchases(offered, purchases);
        app.unlockFromPurchases(all);
    }
}
