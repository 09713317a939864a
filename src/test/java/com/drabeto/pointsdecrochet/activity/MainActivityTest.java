/*
 * Builds a fresh MainActivity with Robolectric before each test and reads the grid through its
 * adapter. The tests check the order and cell contents of the eight points at start, the category
 * filters and sorts chosen from the menu, and the extras of the Intent started on a click.
 * cliquerPoint has package visibility so that PointExplicationActivityTest can reuse it to go from
 * the grid to the explication screen. The last test checks that PointAdapter closes the image
 * stream it opens.
 */
package com.drabeto.pointsdecrochet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drabeto.pointsdecrochet.Point;
import com.drabeto.pointsdecrochet.PointAdapter;
import com.drabeto.pointsdecrochet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * L'application démarre ici : la grille des points, ses catégories, ses tris et le clic sur un point
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity mActivite;
    private GridView mGrille;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so onCreate has already filled the grid; a new
        // activity per test keeps one test's filters and sorts out of the next.
        mActivite = Robolectric.buildActivity(MainActivity.class).setup().get();
        mGrille = mActivite.findViewById(R.id.gridview_points);
    }

    /**
     * Reads through the adapter rather than a list, so the names reflect the current filter or
     * sort.
     */
    private List<String> nomsAffiches() {
        List<String> noms = new ArrayList<>();
        for (int i = 0; i < mGrille.getAdapter().getCount(); i++) {
            noms.add(((Point) mGrille.getAdapter().getItem(i)).getNom());
        }
        return noms;
    }

    /**
     * Clique sur le point de la grille portant ce nom et rend l'Intent lancé
     */
    static Intent cliquerPoint(MainActivity activite, String nom) {
        GridView grille = activite.findViewById(R.id.gridview_points);
        ListAdapter adapter = grille.getAdapter();
        // Clicks every cell whose name matches; with no match nothing is clicked and the method
        // returns whatever started activity is still queued, or null.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((Point) adapter.getItem(i)).getNom().equals(nom)) {
                grille.performItemClick(adapter.getView(i, null, grille), i, 0);
            }
        }
        // Robolectric removes the Intent it returns, so a second call sees only the activity
        // started after this one.
        return shadowOf(activite).getNextStartedActivity();
    }

    @Test
    public void demarrageAfficheLesHuitPointsParNomAvecImageEtEtoiles() {
        List<String> noms = Arrays.asList("Bordure coquille", "Fleur à cinq pétales", "Picot",
                "Point de riz", "Point en éventail", "Point filet", "Point popcorn", "Rose en relief");
        // Indexed in step with noms: Point de riz is at index 3 and has difficulty 2.
        int[] difficultes = {4, 4, 2, 2, 3, 1, 3, 5};
        assertEquals(noms, nomsAffiches());
        for (int i = 0; i < noms.size(); i++) {
            View cellule = mGrille.getAdapter().getView(i, null, mGrille);
            assertEquals(noms.get(i), ((TextView) cellule.findViewById(R.id.nom_point_gridview)).getText().toString());
            ImageView image = cellule.findViewById(R.id.image_point_gridview);
            assertEquals(96, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
            // The 0f delta asks for an exact rating.
            assertEquals(difficultes[i], ((RatingBar) cellule.findViewById(R.id.difficulte_ratingbar)).getRating(), 0f);
        }
    }

    @Test
    public void categorieNeGardeQueSesPoints() {
        shadowOf(mActivite).clickMenuItem(R.id.categorie_fleur);
        assertEquals(Arrays.asList("Fleur à cinq pétales", "Rose en relief"), nomsAffiches());
        // Only ajouré's two points remain after fleur, which shows that each filter starts again
        // from all eight points.
        shadowOf(mActivite).clickMenuItem(R.id.categorie_ajoure);
        assertEquals(Arrays.asList("Point en éventail", "Point filet"), nomsAffiches());
    }

    @Test
    public void trisParDifficultePuisParNom() {
        shadowOf(mActivite).clickMenuItem(R.id.tri_difficulte_croissante);
        // Ties keep name order: Picot comes before Point de riz at difficulty 2, Bordure coquille
        // before Fleur à cinq pétales at difficulty 4.
        assertEquals(Arrays.asList("Point filet", "Picot", "Point de riz", "Point en éventail",
                "Point popcorn", "Bordure coquille", "Fleur à cinq pétales", "Rose en relief"), nomsAffiches());
        shadowOf(mActivite).clickMenuItem(R.id.tri_difficulte_decroissante);
        // Descending order is not the reverse of ascending order: ties stay alphabetical, so
        // Bordure coquille still comes before Fleur à cinq pétales.
        assertEquals(Arrays.asList("Rose en relief", "Bordure coquille", "Fleur à cinq pétales",
                "Point en éventail", "Point popcorn", "Picot", "Point de riz", "Point filet"), nomsAffiches());
        shadowOf(mActivite).clickMenuItem(R.id.tri_nom);
        assertEquals("Bordure coquille", nomsAffiches().get(0));
        assertEquals("Rose en relief", nomsAffiches().get(7));
    }

    @Test
    public void clicLanceLExplicationDuPoint() {
        Intent intent = cliquerPoint(mActivite, "Point de riz");
        assertEquals(PointExplicationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Point de riz", intent.getStringExtra(Point.POINT_NOM));
        assertEquals("point_riz", intent.getStringExtra(Point.POINT_IMAGE));
        assertEquals(2, intent.getIntExtra(Point.POINT_DIFFICULTE, 0));
        assertNotNull(intent.getStringExtra(Point.POINT_EXPLICATION));
        assertEquals("diagramme_point_riz", intent.getStringExtra(Point.POINT_DIAGRAMME));
        // Works because the Point de riz Intent was already taken off the queue; Picot has no
        // diagram, so the extra is absent.
        assertFalse(cliquerPoint(mActivite, "Picot").hasExtra(Point.POINT_DIAGRAMME));
    }

    @Test
    public void celluleFermeLeFluxDeSonImage() {
        final boolean[] ferme = {false};
        final Resources res = mActivite.getResources();
        // A Resources object over the same assets whose raw streams raise the flag when they are
        // closed.
        final Resources suivies = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                return new FilterInputStream(res.openRawResource(id)) {
                    @Override
                    public void close() throws IOException {
                        ferme[0] = true;
                        super.close();
                    }
                };
            }
        };
        // Only getResources is replaced, so the flag is raised only if PointAdapter opens its
        // image through the context it was given.
        ContextWrapper contexte = new ContextWrapper(mActivite) {
            @Override
            public Resources getResources() {
                return suivies;
            }
        };
        // A real point from the grid, so the adapter loads an image that exists.
        List<Point> points = Arrays.asList((Point) mGrille.getAdapter().getItem(0));
        new PointAdapter(contexte, points).getView(0, null, mGrille);
        assertTrue(ferme[0]);
    }
}
