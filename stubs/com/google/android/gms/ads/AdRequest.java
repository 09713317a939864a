package com.google.android.gms.ads;

/**
 * Stand-in (stubs/) d'une demande de pub du service de publicité, qui n'est pas disponible ici.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
