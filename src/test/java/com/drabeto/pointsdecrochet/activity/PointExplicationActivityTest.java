/*
 * Opens the explication screen the way the app does: MainActivity is built, cliquerPoint clicks
 * the named point, and PointExplicationActivity is built from the Intent that was started. The
 * tests check the header, the rating, the explanation rendered from HTML, whether the diagram is
 * shown, the Intents for zoom and for rating the app, the home arrow, and removing ads by
 * purchase. IabHelper keeps purchases in static state, so it is reset before and after every test
 * to keep one test's purchase out of another.
 */
package com.drabeto.pointsdecrochet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drabeto.pointsdecrochet.Constante;
import com.drabeto.pointsdecrochet.R;
import com.drabeto.pointsdecrochet.util.IabHelper;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * L'écran d'explication, ouvert depuis la grille de MainActivity comme dans l'application
 */
@RunWith(RobolectricTestRunner.class)
public class PointExplicationActivityTest {

    @Before
    public void setUp() {
        // Resets both the purchase switch and the SKUs already bought, which are static and shared
        // by every activity.
        IabHelper.setAchatAutorise(false);
    }

    @After
    public void tearDown() {
        IabHelper.setAchatAutorise(false);
    }

    static PointExplicationActivity ouvrir(String nom) {
        // la connexion au service d'achat (AsyncTask) va jusqu'au bout pendant onCreate
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        MainActivity principale = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = MainActivityTest.cliquerPoint(principale, nom);
        PointExplicationActivity activite =
                Robolectric.buildActivity(PointExplicationActivity.class, intent).setup().get();
        // Runs the tasks posted to the main thread, such as listener callbacks and the ad request,
        // before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return activite;
    }

    private static Menu menu(PointExplicationActivity activite) {
        return ((Toolbar) activite.findViewById(R.id.MyToolbar)).getMenu();
    }

    private static boolean appAchetee(PointExplicationActivity activite) {
        // Same file and key the activity writes after a purchase; false when nothing was written.
        return MainActivity.getPreference(Constante.PREFERENCE_APPLICATION_ACHETEE, activite, false);
    }

    @Test
    public void affichageDuPointEtDeSonDiagramme() {
        PointExplicationActivity activite = ouvrir("Point de riz");
        assertEquals("Point de riz", ((CollapsingToolbarLayout) activite.findViewById(R.id.collapse_toolbar)).getTitle());
        assertNotNull(((ImageView) activite.findViewById(R.id.bgheader)).getDrawable());
        assertEquals(2f, ((RatingBar) activite.findViewById(R.id.detail_difficulte_ratingbar)).getRating(), 0f);
        CharSequence texte = ((TextView) activite.findViewById(R.id.detail_explication_textview)).getText();
        assertTrue(texte.toString().startsWith("Monter un nombre pair"));
        // The explanation is parsed as HTML: no literal <b> tag remains, and at least one
        // StyleSpan shows that the bold text was applied.
        assertFalse(texte.toString().contains("<b>"));
        assertTrue(((Spanned) texte).getSpans(0, texte.length(), StyleSpan.class).length > 0);
        assertEquals(View.VISIBLE, activite.findViewById(R.id.detail_diagramme_point_imageview).getVisibility());
        assertNotNull(((ImageView) activite.findViewById(R.id.detail_diagramme_point_imageview)).getDrawable());

        activite = ouvrir("Picot");
        // Picot has no diagram, so the image, its label and the zoom button are all hidden.
        assertEquals(View.GONE, activite.findViewById(R.id.detail_diagramme_point_imageview).getVisibility());
        assertEquals(View.GONE, activite.findViewById(R.id.label_diagramme).getVisibility());
        assertEquals(View.GONE, activite.findViewById(R.id.zoom_diagramme).getVisibility());
    }

    @Test
    public void clicSurLeDiagrammeLanceLeZoom() {
        PointExplicationActivity activite = ouvrir("Point de riz");
        // The diagram image and the zoom button both must start ZoomImageActivity with the same
        // image name and title.
        for (int id : new int[]{R.id.detail_diagramme_point_imageview, R.id.zoom_diagramme}) {
            activite.findViewById(id).performClick();
            Intent intent = shadowOf(activite).getNextStartedActivity();
            assertEquals(ZoomImageActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("diagramme_point_riz", intent.getStringExtra("intent_nom_fichier_image"));
            assertEquals("Point de riz", intent.getStringExtra("nom"));
        }
    }

    @Test
    public void noterLApplicationOuvreLeStore() {
        PointExplicationActivity activite = ouvrir("Picot");
        // Runs the menu action as if the user had picked it from the toolbar.
        menu(activite).performIdentifierAction(R.id.nav_noter_appli, 0);
        Intent intent = shadowOf(activite).getNextStartedActivity();
        assertEquals(NoterApplicationActivity.class.getName(), intent.getComponent().getClassName());

        NoterApplicationActivity noter =
                Robolectric.buildActivity(NoterApplicationActivity.class, intent).setup().get();
        Intent store = shadowOf(noter).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page is built from the app's own package name.
        assertEquals(Uri.parse("market://details?id=com.drabeto.pointsdecrochet"), store.getData());
        // NoterApplicationActivity finishes inside onCreate, right after starting the store.
        assertTrue(noter.isFinishing());
    }

    @Test
    public void flecheRetourRemonteALaGrille() {
        PointExplicationActivity activite = ouvrir("Picot");
        // la flèche est prise en charge par le parent du manifeste (la remontée est faite par le système)
        assertTrue(shadowOf(activite).clickMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(),
                activite.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void achatPourSupprimerLaPub() {
        // non payée : pub demandée, menu complet, l'achat échoue
        PointExplicationActivity activite = ouvrir("Picot");
        // isLoading shows that an ad request was made for an app that has not been paid for.
        assertTrue(((AdView) activite.findViewById(R.id.adView)).isLoading());
        assertNotNull(menu(activite).findItem(R.id.nav_noter_appli));
        menu(activite).performIdentifierAction(R.id.action_enlever_pub, 0);
        // The purchase is refused, so the preference is still unset and reads false.
        assertFalse(appAchetee(activite));

        // payée par le réglage du stand-in : l'achat réussit, plus de menu ni de pub ensuite
        IabHelper.setAchatAutorise(true);
        // Now the purchase goes through, and the activity records it in the preference.
        menu(activite).performIdentifierAction(R.id.action_enlever_pub, 0);
        assertTrue(appAchetee(activite));
        // A new screen reads the stored purchase: there is no remove-ads item and no ad request.
        activite = ouvrir("Picot");
        assertNull(menu(activite).findItem(R.id.action_enlever_pub));
        assertFalse(((AdView) activite.findViewById(R.id.adView)).isLoading());
        assertTrue(appAchetee(activite));
    }
}
