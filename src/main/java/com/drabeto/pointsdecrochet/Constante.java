/*
 * Shared constants that classes implementing or referencing this interface use. They cover
 * per-category point counts, preference and intent keys, category identifiers and in-app purchase
 * settings.
 */
package com.drabeto.pointsdecrochet;

public interface Constante {

    int NB_POINT_FANTAISIE = 26;
    int NB_POINT_AJOURE = 26;
    int NB_POINT_FLEUR = 16;
    int NB_POINT_BORDURE = 14;

    int NB_POINT_FANTAISIE_FR = 22;
    int NB_POINT_AJOURE_FR = 32;
    int NB_POINT_FLEUR_FR = 12;
    int NB_POINT_BORDURE_FR = 10;

    /**
     * Interval, in clicks, that the name ties to showing an interstitial ad.
     */
    int AFFICHER_PUB_TOUT_LES_X_CLIC = 9;

    String PREFERENCES_LISTE_POINT_ACTIVITY = "preferences_liste_point_activity";
    String PREFERENCE_PUB_INTERSTITIELLE = "preference_pub_interstitielle";

    String INTENT_DETAIL_CATEGORIE_POINT = "intent_categorie_point";
    String NOM_FICHIER_IMAGE = "intent_nom_fichier_image";

    /**
     * Category ids compared against the "categorie" field of each parsed point.
     */
    int CATEGORIE_FANTAISIE = 1;
    int CATEGORIE_AJOURE = 2;
    int CATEGORIE_BORDURE = 3;
    int CATEGORIE_FLEUR = 4;


    String BASE64ENCODEDPUBLICKEY1 = "YOUR_BASE64_ENCODED_PUBLIC_KEY_PART1";
    String BASE64ENCODEDPUBLICKEY2 = "YOUR_BASE64_ENCODED_PUBLIC_KEY_PART2";
    String PREFERENCE_APPLICATION_ACHETEE = "preference_application_achetee";
    String SKU_ACHAT_APP = "acheter_points_de_crochet";
}
