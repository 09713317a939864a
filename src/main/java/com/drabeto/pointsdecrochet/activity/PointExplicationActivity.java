package com.drabeto.pointsdecrochet.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drabeto.pointsdecrochet.Constante;
import com.drabeto.pointsdecrochet.Point;
import com.drabeto.pointsdecrochet.R;
import com.drabeto.pointsdecrochet.util.IabHelper;
import com.drabeto.pointsdecrochet.util.IabResult;
import com.drabeto.pointsdecrochet.util.Inventory;
import com.drabeto.pointsdecrochet.util.Purchase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Activité affichant l'explication d'un point, le nom du point (titre), la difficulté et une image du point
 */
public class PointExplicationActivity extends AppCompatActivity {

    private static final String LOG_TAG =
            PointExplicationActivity.class.getSimpleName();

    private RatingBar mDifficulteRB;
    private TextView mExplicationTV;
    private ImageView mDiagramme;
    private TextView mDiagrammeLabel;
    private ImageView mDiagrammeZoom;
    private ImageView mImageEntete;
    private AdView mAdView;
    boolean mAppAchetee;


    private Point mPoint;

    /**
     * A Helper utilisé pour parler avec le service d'achat Google Play
     */
    private IabHelper mHelper;

    /**
     * Callback appelé quand une requête au service Google Play vient de se terminer
     */
    IabHelper.QueryInventoryFinishedListener mQueryFinishedListener =
            new IabHelper.QueryInventoryFinishedListener() {

                /**
                 * Callback appelé à la fin de la requête, on y synchronise la préférence
                 * "application achetée" avec l'inventaire Google Play
                 * @param result
                 * @param inventory
                 */
                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                    if (mHelper != null) {
                        if (result.isFailure()) {
                            Log.d(LOG_TAG, " on create, mQueryFinishedListener failed : " +
                                    result.toString());
                        } else if (inventory != null) {
                            Log.d(LOG_TAG, "get sku detail : " +
                                    inventory.getSkuDetails("acheter_points_de_crochet"));

                            boolean appAchetee = MainActivity.getPreference(
                                    "preference_application_achetee",
                                    getBaseContext(),
                                    false);
                            if (inventory.hasPurchase("acheter_points_de_crochet")) {
                                Log.d(LOG_TAG, "app est acheté, preference  : " + appAchetee);
                                if (!appAchetee) {

                                    MainActivity.setPreference(
                                            "preference_application_achetee",
                                            true,
                                            getBaseContext());

                                }
                            } else if (appAchetee) {
                                MainActivity.setPreference(
                                        "preference_application_achetee",
                                        false,
                                        getBaseContext());

                            }
                        } else {
                            Log.d(LOG_TAG, "purchase null");

                        }
                    }
                }

            }; // fin de QueryFinishedListener

    /**
     * On exécute cette méthode lorsqu'un achat vient juste d'être effectué
     */
    IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener =
            new IabHelper.QueryInventoryFinishedListener() {

                /**
                 * Call-back appelé à la fin de la requête Google play
                 *
                 * @param result    result of the incoming query
                 * @param inventory inventory
                 */
                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                    if (mHelper != null) {
                        if (result.isFailure()) {
                            Log.d(LOG_TAG, "mReceivedInventoryListener, result is failure : " +
                                    result.toString());
                        } else {
                            Log.d(LOG_TAG, "inventory apres validation achat : " +
                                    inventory.toString());

                            MainActivity.setPreference(
                                    "preference_application_achetee",
                                    true,
                                    getBaseContext());
                        }
                    }
                }

            };

    /**
     * Réponse à l'achat en ligne
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener =
            new IabHelper.OnIabPurchaseFinishedListener() {
                public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                    if (mHelper != null) {
                        if (result.isFailure()) {
                            Log.d(LOG_TAG, "Error purchasing: " + result);
                            return;
                        } else if (purchase.getSku().equals("acheter_points_de_crochet")) {
                            Log.v(LOG_TAG, "purchase apres achat reussi : " + purchase.toString());
                            consumeItem();
                        }
                    }
                }
            };

    /**
     * Mise en place de l'activité et inflate du layout correspondant
     * Un clic sur le diagramme affiche l'image en pleine résolution sur un nouvel écran où l'utilisateur
     * peut zoomer sur le diagramme
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_point_explication);
        // mise en place de la toolbar dans l'activité courante
        Toolbar toolbar = findViewById(R.id.MyToolbar);
        Log.d(LOG_TAG, "toolbar = " + toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        // affichage d'une flèche dans la toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // récupération du collapsing toolbar layout
        CollapsingToolbarLayout collapsingToolbar =
                findViewById(R.id.collapse_toolbar);

        if (collapsingToolbar != null) {
            collapsingToolbar.setExpandedTitleTextAppearance(R.style.expandedappbar);
            collapsingToolbar.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        }

        mAdView = findViewById(R.id.adView);

        //mise en place de la pub dans le view de l'application uniquement si l'application n'a pas été achetée
        mAppAchetee = MainActivity.getPreference("preference_application_achetee", getBaseContext(), false);
        Log.d(LOG_TAG, "app achetée ? " + mAppAchetee);
        if (!mAppAchetee) {
            inisialiserPub();
        }

        // récupération de l'Intent et des informations associées si elles existent
        Intent monIntent = getIntent();
        if (monIntent != null) {
            mPoint = new Point();
            mPoint.setNom(monIntent.getStringExtra(Point.POINT_NOM));
            mPoint.setImage(monIntent.getStringExtra(
                    Point.POINT_IMAGE));
            mPoint.setDifficulte(monIntent.getIntExtra(
                    Point.POINT_DIFFICULTE, 1));
            mPoint.setExplication(monIntent.getStringExtra(
                    Point.POINT_EXPLICATION));
            if (monIntent.hasExtra(Point.POINT_DIAGRAMME)) {
                mPoint.setDiagramme(monIntent.getStringExtra(
                        Point.POINT_DIAGRAMME));
            }
        }

        new connexionGoogleInApp().execute(this);

        mDifficulteRB =
                findViewById(R.id.detail_difficulte_ratingbar);
        mExplicationTV =
                findViewById(R.id.detail_explication_textview);
        mDiagramme = findViewById(R.id.detail_diagramme_point_imageview);
        mDiagrammeLabel = findViewById(R.id.label_diagramme);
        mDiagrammeZoom = findViewById(R.id.zoom_diagramme);
        mImageEntete = findViewById(R.id.bgheader);

        if (collapsingToolbar != null) {
            collapsingToolbar.setTitle(mPoint.getNom());
        } else {
            setTitle(mPoint.getNom());
        }
        // mise en place de l'image de fond pour le header de l'application
        InputStream is = getResources().openRawResource(
                getResources().getIdentifier(mPoint.getImage(),
                        "raw", getPackageName()));
        mImageEntete.setImageBitmap(BitmapFactory.decodeStream(is));

        if (mPoint.getDiagramme() != null) {
            // fermeture du flux de l'image d'en-tête avant de lire le diagramme
            try {
                is.close();
            } catch (IOException e) {
                Log.e(LOG_TAG, "erreur : impossible de fermer le flux de lecture de l'image du point", e);
            }
            is = getResources().openRawResource(
                    getResources().getIdentifier(mPoint.getDiagramme(),
                            "raw", getPackageName()));
            mDiagramme.setImageBitmap(BitmapFactory.decodeStream(is));
            mDiagramme.setVisibility(View.VISIBLE);
            mDiagrammeLabel.setVisibility(View.VISIBLE);
            mDiagrammeZoom.setVisibility(View.VISIBLE);
        }
        try {
            is.close();
        } catch (IOException e) {
            Log.e(LOG_TAG, "erreur : impossible de fermer le flux de lecture de l'image du point", e);
        }

        mDifficulteRB.setRating(mPoint.getDifficulte());
        mExplicationTV.setText(Html.fromHtml(mPoint.getExplication()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // l'option "supression de la pub" n'est affichée que si l'application n'a pas encore été
        // achetée
        if (!mAppAchetee) {
            getMenuInflater().inflate(R.menu.menu_point_explication_activity, menu);
        }
        return true;
    }

    /**
     * Pause ou arrêt de la pub
     */
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Action à réaliser à la destruction de l'activité : libérer mAdview et dissocier
     * l'activité du service google play
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }

        if (mHelper != null) {
            try {
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException | RuntimeException e) {
                Log.e(LOG_TAG, "impossible d'interrompre la connexion avec google play", e);
            }
        }
        mHelper = null;

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean isOk = true;

        switch (id) {
            case R.id.nav_noter_appli:
                Intent myIntent = new Intent(this,
                        NoterApplicationActivity.class);
                startActivity(myIntent);
                break;
            case R.id.action_enlever_pub:
                acheterApp(this);
                break;
            default:
                isOk = false;
                break;
        }
        return isOk;
    }

    /**
     * Achat de la version pro : on se connecte au service google play pour proposer l'achat
     * Lance le flux d'achat in-app
     */
    private void acheterApp(Activity activity) {
        Log.d(LOG_TAG, "passe par acheterApp");
        if (mHelper != null) {
            try {
                // lance le flux d'achat in-app
                mHelper.launchPurchaseFlow(activity,
                        "acheter_points_de_crochet",
                        10001,
                        mPurchaseFinishedListener,
                        "mypurchasetoken");
            } catch (IabHelper.IabAsyncInProgressException | IllegalStateException e) {
                Log.e(LOG_TAG, "impossible de proposer l'achat de l'application : ", e);
            }
        }
    }

    /**
     * Lance l'activité qui affichera le diagramme zoomable en plein écran
     * @param view
     */
    public void imagePleinEcran(View view) {
        Intent monIntent = new Intent(this, ZoomImageActivity.class);
        monIntent.putExtra(Constante.NOM_FICHIER_IMAGE, mPoint.getDiagramme());
        monIntent.putExtra(Point.POINT_NOM, mPoint.getNom());
        startActivity(monIntent);
    }

    /**
     * Initialisation de la publicité
     */
    private void inisialiserPub() {
        Log.d(LOG_TAG, "initialise la pub");
        AdRequest adRequest = new AdRequest.Builder()
                        .build();
        mAdView.loadAd(adRequest);
    }

    public void consumeItem() {
        try {
            mHelper.queryInventoryAsync(mReceivedInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            Log.e(LOG_TAG, "erreur consumeItem : " + e);
        }
    }

    /**
     * Classe utilisée pour effectuer la connexion avec le service google play hors de l'UI
     */
    private class connexionGoogleInApp extends AsyncTask<Activity, Void, Void> {
        @Override
        protected Void doInBackground(Activity... params) {
            Activity activity = params[0];
            String base64EncodedPublicKey =
                    "YOUR_BASE64_ENCODED_PUBLIC_KEY";
            mHelper = new IabHelper(activity, base64EncodedPublicKey);
            mHelper.enableDebugLogging(false);

            mHelper.startSetup(new
                                       IabHelper.OnIabSetupFinishedListener() {
                                           public void onIabSetupFinished(IabResult result) {
                                               if (!result.isSuccess()) {
                                                   Log.d(LOG_TAG, "Problem setting up In-app Billing: " + result);
                                               } else {
                                                   if (mHelper != null) {
                                                       Log.v(LOG_TAG, "connexion a google play !");

                                                       List<String> additionalSkuList = new ArrayList<String>();
                                                       additionalSkuList.add("acheter_points_de_crochet");
                                                       try {
                                                           Log.v(LOG_TAG, "queryInventoryAsync dans on create");
                                                           mHelper.queryInventoryAsync(true, additionalSkuList, null, mQueryFinishedListener);
                                                       } catch (IabHelper.IabAsyncInProgressException e) {
                                                           e.printStackTrace();
                                                       }
                                                   }
                                               }
                                           }
                                       });
            return null;
        }
    }

}
