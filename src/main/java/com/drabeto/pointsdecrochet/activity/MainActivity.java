/*
 * Reads the raw points JSON once, builds the full list of points and shows it in a grid through
 * PointAdapter. Menu items either replace the adapter's contents with one category, parsed again
 * from the stored JSON text, or sort the full list in place and refresh the grid. A click packs
 * the point's fields into an Intent for PointExplicationActivity. Static helpers read and write
 * boolean values in one private preferences file, and are also called from other classes.
 */
package com.drabeto.pointsdecrochet.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drabeto.pointsdecrochet.Constante;
import com.drabeto.pointsdecrochet.Point;
import com.drabeto.pointsdecrochet.PointAdapter;
import com.drabeto.pointsdecrochet.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Activité de départ : la grille de tous les points, filtrée par catégorie et triée depuis le menu.
 * Un clic sur un point affiche son explication.
 */
public class MainActivity extends AppCompatActivity
        implements Constante {

    private static final String LOG_TAG = MainActivity.class.getSimpleName();

    /**
     * Kept after onCreate so that each category filter parses the original text again, instead of
     * working on a list that an earlier filter may have narrowed.
     */
    private String mJsonListePoint;
    private List<Point> mListePoint;
    private PointAdapter mPointAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // lecture de la liste des points (par ordre de nom) depuis le fichier json
        mJsonListePoint = lireJsonListePoint();
        mListePoint = Point.listerPoint(mJsonListePoint);
        mPointAdapter = new PointAdapter(this, mListePoint);

        GridView grille = findViewById(R.id.gridview_points);
        grille.setAdapter(mPointAdapter);
        grille.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The point is taken from the adapter at the clicked position, so after a filter
                // or a sort the screen opens the point shown in that cell.
                afficherPoint(mPointAdapter.getItem(position));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isOk = true;

        switch (item.getItemId()) {
            case R.id.categorie_fantaisie:
                // Each category parses the full JSON again, so choosing fleur and then ajouré
                // shows only the ajouré points, not an empty intersection of the two.
                mPointAdapter.addAll(Point.listerPointParCategorie(mJsonListePoint, CATEGORIE_FANTAISIE));
                break;
            case R.id.categorie_ajoure:
                mPointAdapter.addAll(Point.listerPointParCategorie(mJsonListePoint, CATEGORIE_AJOURE));
                break;
            case R.id.categorie_bordure:
                mPointAdapter.addAll(Point.listerPointParCategorie(mJsonListePoint, CATEGORIE_BORDURE));
                break;
            case R.id.categorie_fleur:
                mPointAdapter.addAll(Point.listerPointParCategorie(mJsonListePoint, CATEGORIE_FLEUR));
                break;
            // l'adapter garde la liste mListePoint elle-même : on la trie puis on rafraîchit la grille
            case R.id.tri_nom:
                // The sorts change the list in place and only ask the grid to redraw; nothing is
                // parsed again.
                Point.triAphabetique(mListePoint);
                mPointAdapter.notifyDataSetChanged();
                break;
            case R.id.tri_difficulte_croissante:
                Point.triDifficulteCroissante(mListePoint);
                mPointAdapter.notifyDataSetChanged();
                break;
            case R.id.tri_difficulte_decroissante:
                Point.triDifficulteDecroissante(mListePoint);
                mPointAdapter.notifyDataSetChanged();
                break;
            default:
                // Any unhandled item, such as the home arrow, goes to the framework, and its
                // answer is returned as is.
                isOk = super.onOptionsItemSelected(item);
                break;
        }
        return isOk;
    }

    /**
     * Lance l'activité qui affiche l'explication du point
     * @param point
     */
    private void afficherPoint(Point point) {
        Intent monIntent = new Intent(this, PointExplicationActivity.class);
        monIntent.putExtra(Point.POINT_NOM, point.getNom());
        monIntent.putExtra(Point.POINT_IMAGE, point.getImage());
        monIntent.putExtra(Point.POINT_DIFFICULTE, point.getDifficulte());
        monIntent.putExtra(Point.POINT_EXPLICATION, point.getExplication());
        // The diagram extra is put only when the point has one, so the receiver can use hasExtra
        // to tell the two cases apart (Picot has none).
        if (point.getDiagramme() != null) {
            monIntent.putExtra(Point.POINT_DIAGRAMME, point.getDiagramme());
        }
        startActivity(monIntent);
    }

    /**
     * Lecture du fichier raw points.json
     * @return le contenu du fichier, vide si la lecture échoue
     */
    private String lireJsonListePoint() {
        // The result stays empty unless every read succeeds, so an IOException returns "" to
        // listerPoint rather than part of the file.
        String json = "";
        InputStream is = getResources().openRawResource(R.raw.points);
        ByteArrayOutputStream contenu = new ByteArrayOutputStream();
        // Reads in 4096-byte chunks and copies only the lus bytes actually read, so a short last
        // chunk is copied exactly; -1 ends the loop.
        byte[] tampon = new byte[4096];
        try {
            int lus;
            while ((lus = is.read(tampon)) != -1) {
                contenu.write(tampon, 0, lus);
            }
            // The text is decoded once, after all bytes are gathered, so a multi-byte UTF-8
            // character such as "é" split across two chunks still decodes correctly.
            json = contenu.toString("UTF-8");
            is.close();
        } catch (IOException e) {
            Log.e(LOG_TAG, "erreur : impossible de lire le fichier des points", e);
        }
        return json;
    }

    /**
     * Lecture d'une préférence booléenne de l'application
     */
    public static boolean getPreference(String cle, Context context, boolean valeurParDefaut) {
        // The default is returned when the key was never written.
        return getPreferences(context).getBoolean(cle, valeurParDefaut);
    }

    /**
     * Enregistrement d'une préférence booléenne de l'application
     */
    public static void setPreference(String cle, boolean valeur, Context context) {
        // apply() updates the in-memory values at once and writes to disk later, so a
        // getPreference call right after sees the new value.
        getPreferences(context).edit().putBoolean(cle, valeur).apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        // Both helpers use this one file name from Constante, so any key written by one screen can
        // be read by another.
        return context.getSharedPreferences(PREFERENCES_LISTE_POINT_ACTIVITY, Context.MODE_PRIVATE);
    }
}
