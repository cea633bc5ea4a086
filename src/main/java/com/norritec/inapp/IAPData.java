package com.norritec.inapp;

/**
 * One in-app product: its label, store sku, thank-you text, whether it is owned, and its
 * formatted price ("" until the store has answered).
 */
public class IAPData {
    public String description;
    public String sku;
    public String thanks;
    public boolean purchased;
    public String price = "";

    public IAPData(String description, String sku, String thanks, boolean purchased) {
        this.description = description;
        this.sku = sku;
        this.thanks = thanks;
        this.purchased = purchased;
    }
}
