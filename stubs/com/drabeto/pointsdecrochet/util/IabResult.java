/*
 * Success is only a response equal to RESULTAT_OK.
 */
package com.drabeto.pointsdecrochet.util;

/**
 * Stand-in (stubs/) du résultat d'une opération du service d'achat du store.
 */
public class IabResult {

    private final int mReponse;
    private final String mMessage;

    IabResult(int reponse, String message) {
        mReponse = reponse;
        mMessage = message;
    }

    public boolean isSuccess() {
        return mReponse == IabHelper.RESULTAT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response: " + mReponse + ")";
    }
}
