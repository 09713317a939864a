package com.drabeto.pointsdecrochet.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in (stubs/) de l'inventaire du service d'achat du store : les produits achetés et ceux
 * dont le détail a été demandé.
 */
public class Inventory {

    private final Map<String, Purchase> mAchats = new HashMap<>();
    private final Set<String> mSkuDetails = new HashSet<>();

    public boolean hasPurchase(String sku) {
        return mAchats.containsKey(sku);
    }

    /**
     * Le détail d'un produit demandé lors de la requête, null sinon
     */
    public String getSkuDetails(String sku) {
        return mSkuDetails.contains(sku) ? "SkuDetails: " + sku : null;
    }

    void ajouterAchat(Purchase achat) {
        mAchats.put(achat.getSku(), achat);
    }

    void ajouterDetails(String sku) {
        mSkuDetails.add(sku);
    }

    @Override
    public String toString() {
        return "Inventory: " + mAchats.keySet();
    }
}
