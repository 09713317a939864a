package com.drabeto.pointsdecrochet.util;

/**
 * Stand-in (stubs/) d'un achat du service d'achat du store.
 */
public class Purchase {

    private final String mSku;

    Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }

    @Override
    public String toString() {
        return "Purchase: " + mSku;
    }
}
