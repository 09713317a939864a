/*
 * Answers every call at once through its listener, without any store connection: setup always
 * succeeds, the inventory lists the SKUs bought since the last setAchatAutorise call, and
 * purchases fail unless that call allowed them.
 */
package com.drabeto.pointsdecrochet.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in (stubs/) du client du service d'achat du store, qui n'est pas disponible ici.
 * Aucune connexion : la mise en place réussit, l'inventaire contient les produits achetés et
 * tout achat échoue (application non payée) tant qu'un test n'a pas appelé setAchatAutorise(true).
 * Les réponses arrivent tout de suite, par les listeners.
 */
public class IabHelper {

    private static final String LOG_TAG = IabHelper.class.getSimpleName();

    static final int RESULTAT_OK = 0;
    static final int RESULTAT_ANNULE = 1;

    private static boolean sAchatAutorise = false;
    private static final Set<String> sSkuAchetes = new HashSet<>();

    private boolean mMisEnPlace = false;
    private boolean mDebug = false;

    /**
     * Both arguments are ignored, unlike the library's helper, which keeps the context and the
     * key.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    /**
     * Seul réglage du stand-in, réservé aux tests : laisse passer les achats ou non, et vide
     * l'inventaire
     */
    public static void setAchatAutorise(boolean autorise) {
        sAchatAutorise = autorise;
        sSkuAchetes.clear();
    }

    public void enableDebugLogging(boolean enable) {
        mDebug = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        mMisEnPlace = true;
        listener.onIabSetupFinished(new IabResult(RESULTAT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        queryInventoryAsync(false, null, null, listener);
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus,
                                    List<String> moreSubsSkus,
                                    QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        verifierMiseEnPlace("queryInventory");
        Inventory inventaire = new Inventory();
        for (String sku : sSkuAchetes) {
            inventaire.ajouterAchat(new Purchase(sku));
        }
        if (querySkuDetails && moreItemSkus != null) {
            for (String sku : moreItemSkus) {
                inventaire.ajouterDetails(sku);
            }
        }
        listener.onQueryInventoryFinished(
                new IabResult(RESULTAT_OK, "Inventory refresh successful."), inventaire);
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        verifierMiseEnPlace("launchPurchaseFlow");
        if (!sAchatAutorise) {
            listener.onIabPurchaseFinished(
                    new IabResult(RESULTAT_ANNULE, "Purchase not made: " + sku), null);
            return;
        }
        sSkuAchetes.add(sku);
        listener.onIabPurchaseFinished(new IabResult(RESULTAT_OK, "Success"), new Purchase(sku));
    }

    public void dispose() throws IabAsyncInProgressException {
        mMisEnPlace = false;
    }

    private void verifierMiseEnPlace(String operation) {
        if (mDebug) {
            Log.d(LOG_TAG, operation);
        }
        if (!mMisEnPlace) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: "
                    + operation);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public static class IabAsyncInProgressException extends Exception {

        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }
}
