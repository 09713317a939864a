/*
 * Builds crochet point objects from a JSON document whose "points" array holds one object per
 * point. The static helpers parse that text, filter it by category and sort lists in place with
 * the comparator classes. Each parse produces new Point instances, and a parsed list is always
 * returned already sorted by name.
 */
package com.drabeto.pointsdecrochet;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Point {

    private static final String LOG_TAG = Point.class.getSimpleName();

    private static final String POINTS_LISTE = "points";
    private static final String POINT_CATEGORIE = "categorie";

    public static final String POINT_NOM = "nom";
    public static final String POINT_EXPLICATION = "explication";
    public static final String POINT_DIAGRAMME = "diagramme";
    public static final String POINT_IMAGE = "image";
    public static final String POINT_DIFFICULTE = "difficulte";

    private int categorie;
    private int difficulte;
    private String explication;
    private String diagramme;
    private String image;
    private String nom;

    public Point() {

    }

    /**
     * Parses every entry of the "points" array into a Point and returns the list sorted by name;
     * it never returns null.
     */
    public static List<Point> listerPoint(String jsonListePoint){

        Log.d(LOG_TAG,"passe par listerPoint : "+ jsonListePoint);
        List<Point> liste = new ArrayList<Point>();

        try {
            JSONObject root = new JSONObject(jsonListePoint);

            JSONArray jsonTab = root.getJSONArray(POINTS_LISTE);

            for (int i =0; i < jsonTab.length(); i++){

                Point point = new Point();
                JSONObject jsonPoint = jsonTab.getJSONObject(i);

                // Name, image, category, difficulty and explanation are required: a missing one
                // throws JSONException and ends the loop.
                point.setNom(jsonPoint.getString(POINT_NOM));
                point.setImage(jsonPoint.getString(POINT_IMAGE));
                point.setCategorie(jsonPoint.getInt(POINT_CATEGORIE));
                point.setDifficulte(jsonPoint.getInt(POINT_DIFFICULTE));
                point.setExplication(jsonPoint.getString(POINT_EXPLICATION));
                // The diagram is optional, so it stays null when the key is absent.
                if (jsonPoint.has(POINT_DIAGRAMME)){
                    point.setDiagramme(jsonPoint.getString(POINT_DIAGRAMME));
                }

                liste.add(point);
            }

        } catch (JSONException e) {
            Log.e(LOG_TAG, "erreur lecture de la json string : ", e);
        }

        // The list is sorted even when parsing stopped early.
        triAphabetique(liste);

        return liste;
    }

    /**
     * Parses the whole JSON again on every call, then keeps the points whose category matches. The
     * alphabetical order from listerPoint is preserved, and an unknown category gives an empty
     * list.
     */
    public static List<Point> listerPointParCategorie(String jsonListePoint, int categorie){
        List<Point> liste = new ArrayList<>();
        List<Point> listeTousPoints = listerPoint(jsonListePoint);

        for (Point p : listeTousPoints){
            if (p.getCategorie() == categorie){
                liste.add(p);
            }
        }
        return liste;
    }

    /**
     * Sorts the caller's list in place; Collections.sort is stable, so equal names keep their
     * relative order.
     */
    public static void triAphabetique(List<Point> listeAtrier){

        Collections.sort(listeAtrier, new ComparateurNomPoint());

    }

    /**
     * In-place stable sort, so points of equal difficulty keep their previous relative order, for
     * example alphabetical.
     */
    public static void triDifficulteCroissante(List<Point> listeAtrier){
        Collections.sort(listeAtrier, new ComparateurDifficulteCroissantePoint());
    }

    public static void triDifficulteDecroissante(List<Point> listeAtrier){
        Collections.sort(listeAtrier, new ComparateurDifficulteDecroissantePoint());
    }

    public int getCategorie() {
        return categorie;
    }

    public void setCategorie(int categorie) {
        this.categorie = categorie;
    }

    public int getDifficulte() {
        return difficulte;
    }

    public void setDifficulte(int difficulte) {
        this.difficulte = difficulte;
    }

    public String getExplication() {
        return explication;
    }

    public void setExplication(String explication) {
        this.explication = explication;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getDiagramme() {
        return diagramme;
    }

    public void setDiagramme(String diagramme) {
        this.diagramme = diagramme;
    }

}
