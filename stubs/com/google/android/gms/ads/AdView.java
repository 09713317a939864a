package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in (stubs/) de la bannière de pub du service de publicité, qui n'est pas disponible ici :
 * aucun réseau, aucune pub affichée ; la vue garde seulement la demande de pub reçue.
 */
public class AdView extends View {

    private AdRequest mDemande;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        mDemande = adRequest;
    }

    /**
     * Vrai dès qu'une pub a été demandée, jusqu'à destroy() : sans réseau la demande n'aboutit jamais
     */
    public boolean isLoading() {
        return mDemande != null;
    }

    public void pause() {
        // rien à suspendre sans réseau
    }

    public void resume() {
        // rien à reprendre sans réseau
    }

    public void destroy() {
        mDemande = null;
    }
}
