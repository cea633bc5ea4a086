package com.norritec.inapp;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the purchasable features, wrapping its IAPData. The list from load keeps the order
 * of Myapp.decryptKeys, which Myapp.unlockFromPurchases reads as feature index.
 */
public class DemoData {
    public IAPData iapData;
    public String description;
    public boolean enabled;

    /**
     * The ten features in Myapp's order, each enabled and not yet purchased.
     */
    public static ArrayList<DemoData> load(Context context, Myapp app) {
        String[] skus = app.decryptKeys();
        String[] labels = app.getUnlockLabels(context);
        ArrayList<DemoData> items = new ArrayList<>();
        for (int i = 0; i < skus.length; i++) {
            DemoData d = new DemoData();
            d.iapData = new IAPData(labels[i], skus[i], context.getString(R.string.thanks_for_buying), false);
            d.description = d.iapData.description;
            d.enabled = true;
            items.add(d);
        }
        return items;
    }

    /**
     * The first two features, pro then chart.
     */
    public static ArrayList<DemoData> loadDemoList(Context context, Myapp app) {
        return new ArrayList<>(load(context, app).subList(0, 2));
    }

    public static List<QueryProductDetailsParams.Product> collectSkus(ArrayList items) {
        List<QueryProductDetailsParams.Product> list = new ArrayList<>();
        for (Object o : items) {
            list.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(((DemoData) o).iapData.sku)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }
        return list;
    }

    public static void applySkuDetails(List<ProductDetails> details, ArrayList items) {
        for (ProductDetails pd : details) {
            for (Object o : items) {
                IAPData iap = ((DemoData) o).iapData;
                if (iap.sku.equals(pd.getProductId()))
                    iap.price = pd.getOneTimePurchaseOfferDetails().getFormattedPrice();
            }
        }
    }

    public static ProductDetails findSkuDetails(String sku, List<ProductDetails> details) {
        for (ProductDetails pd : details) {
            if (pd.getProductId().equals(sku)) return pd;
        }
        return null;
    }

    /**
     * Marks owned the items whose sku a PURCHASED purchase names. A flag is never cleared.
     */
    public static void applyPurchases(ArrayList items, List<Purchase> purchases) {
        if (purchases == null) return;
        for (Purchase p : purchases) {
            if (p.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
            for (Object o : items) {
                IAPData iap = ((DemoData) o).iapData;
                if (p.getProducts().contains(iap.sku)) iap.purchased = true;
            }
        }
    }
}
