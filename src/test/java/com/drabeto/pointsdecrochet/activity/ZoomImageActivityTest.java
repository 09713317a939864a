/*
 * Reaches ZoomImageActivity through the zoom button of the explication screen, then checks the
 * title, the image, and that synthetic two-finger pinches raise and then lower the horizontal
 * scale of the ZoomImageView matrix. A second test opens the screen with only a title and expects
 * no image.
 */
package com.drabeto.pointsdecrochet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.drabeto.pointsdecrochet.R;
import com.drabeto.pointsdecrochet.ZoomImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Le diagramme en plein écran, ouvert depuis l'écran d'explication comme dans l'application
 */
@RunWith(RobolectricTestRunner.class)
public class ZoomImageActivityTest {

    private static ZoomImageActivity ouvrir(Intent intent) {
        ZoomImageActivity activite = Robolectric.buildActivity(ZoomImageActivity.class, intent).setup().get();
        // Runs pending layout, so the view has a size before pincer uses its width and height to
        // find the centre.
        shadowOf(Looper.getMainLooper()).idle();
        return activite;
    }

    /**
     * Before the first pinch this is the fit-center matrix the ImageView computed; afterwards it
     * is the view's own matrix.
     */
    private static float echelle(ZoomImageView vue) {
        float[] valeurs = new float[9];
        vue.getImageMatrix().getValues(valeurs);
        return valeurs[Matrix.MSCALE_X];
    }

    /**
     * Pincement à deux doigts sur une ligne horizontale, l'écart passant de debut à fin
     */
    private static void pincer(ZoomImageView vue, float debut, float fin) {
        long temps = SystemClock.uptimeMillis();
        float centre = vue.getWidth() / 2f;
        float y = vue.getHeight() / 2f;
        vue.dispatchTouchEvent(evenement(temps, MotionEvent.ACTION_DOWN, y, centre - debut / 2));
        // Marks pointer index 1 as the finger that went down, by shifting the index into the
        // action bits; both fingers are then reported.
        vue.dispatchTouchEvent(evenement(temps, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                y, centre - debut / 2, centre + debut / 2));
        // The gap between the fingers moves linearly in four steps 10 ms apart: 180 to 300 gives
        // 210, 240, 270 and 300.
        for (int pas = 1; pas <= 4; pas++) {
            float ecart = debut + (fin - debut) * pas / 4;
            vue.dispatchTouchEvent(evenement(temps + pas * 10, MotionEvent.ACTION_MOVE, y, centre - ecart / 2, centre + ecart / 2));
        }
        // Lifts the second finger and then the first, which ends the gesture so the next pinch
        // starts from scratch.
        vue.dispatchTouchEvent(evenement(temps + 50, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                y, centre - fin / 2, centre + fin / 2));
        vue.dispatchTouchEvent(evenement(temps + 50, MotionEvent.ACTION_UP, y, centre - fin / 2));
    }

    /**
     * One x per pointer, all at the same y; pointer ids match their indices 0, 1, and so on.
     */
    private static MotionEvent evenement(long temps, int action, float y, float... x) {
        MotionEvent.PointerProperties[] proprietes = new MotionEvent.PointerProperties[x.length];
        MotionEvent.PointerCoords[] coordonnees = new MotionEvent.PointerCoords[x.length];
        for (int i = 0; i < x.length; i++) {
            proprietes[i] = new MotionEvent.PointerProperties();
            proprietes[i].id = i;
            proprietes[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coordonnees[i] = new MotionEvent.PointerCoords();
            coordonnees[i].x = x[i];
            coordonnees[i].y = y;
        }
        // Pressure and size 1, with no meta state, buttons, precision, device, edge flags, source
        // or flags.
        return MotionEvent.obtain(temps, temps, action, x.length, proprietes, coordonnees, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void diagrammeAfficheEtZoomADeuxDoigts() {
        PointExplicationActivity explication = PointExplicationActivityTest.ouvrir("Point de riz");
        explication.findViewById(R.id.zoom_diagramme).performClick();
        ZoomImageActivity activite = ouvrir(shadowOf(explication).getNextStartedActivity());

        assertEquals("Point de riz", activite.getTitle().toString());
        ZoomImageView vue = activite.findViewById(R.id.customImageVIew1);
        assertNotNull(vue.getDrawable());
        assertTrue(vue.getWidth() > 0);

        float ajustee = echelle(vue);
        // Spreading the fingers from 180 to 300 gives scale factors above 1, so the scale must
        // grow; the reverse pinch must shrink it.
        pincer(vue, 180, 300);
        float agrandie = echelle(vue);
        assertTrue(agrandie > ajustee);
        pincer(vue, 300, 180);
        assertTrue(echelle(vue) < agrandie);
    }

    @Test
    public void sansNomDImageLEcranEstVide() {
        ZoomImageActivity activite = ouvrir(new Intent().putExtra("nom", "Picot"));
        // Without the intent_nom_fichier_image extra, no drawable is set.
        assertNull(((ZoomImageView) activite.findViewById(R.id.customImageVIew1)).getDrawable());
    }
}
