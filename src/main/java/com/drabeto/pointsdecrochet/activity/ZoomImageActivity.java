package com.drabeto.pointsdecrochet.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.drabeto.pointsdecrochet.Constante;
import com.drabeto.pointsdecrochet.Point;
import com.drabeto.pointsdecrochet.R;
import com.drabeto.pointsdecrochet.ZoomImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * L'activité réalisée ici est simple, contient un ZoomImageView qui affiche l'image
 * en plein écran, l'utilisateur peut zoomer sur l'image.
 */
public class ZoomImageActivity extends AppCompatActivity
        implements Constante {

    private static final String LOG_TAG = ZoomImageActivity.class.getSimpleName();

    private String mNomFichierImage;
    private ZoomImageView mZoomImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image);
        // affichage d'une flèche pour revenir en arrière dans la toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // récupération des données contenues dans l'Intent qui a servi à lancer l'activité en cours
        Intent monIntent = getIntent();
        if (monIntent != null) {
            if (monIntent.hasExtra(NOM_FICHIER_IMAGE)) {
                mNomFichierImage = monIntent.getStringExtra(NOM_FICHIER_IMAGE);
            }
            if (monIntent.hasExtra(Point.POINT_NOM)) {
                this.setTitle(monIntent.getStringExtra(Point.POINT_NOM));
            }
        }
        mZoomImage = findViewById(R.id.customImageVIew1);
        if (mNomFichierImage != null && !mNomFichierImage.isEmpty()) {
            InputStream is = getResources().openRawResource(
                    getResources().getIdentifier(mNomFichierImage,
                            "raw", getPackageName()));
            mZoomImage.setImageBitmap(BitmapFactory.decodeStream(is));

            try {
                is.close();
            } catch (IOException e) {
                Log.e(LOG_TAG, "erreur : impossible de fermer le flux de lecture de l'image du point", e);
            }
        }

    }
}
