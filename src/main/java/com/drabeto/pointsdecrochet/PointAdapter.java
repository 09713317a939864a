/*
 * Feeds a list of Point objects to an Android adapter view and draws each one as a grid cell. The
 * cell shows the point's name, a picture decoded from a raw resource named by the point's image
 * field, and a rating bar showing its difficulty. addAll replaces the whole content of the held
 * list and signals the view to redraw.
 */
package com.drabeto.pointsdecrochet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PointAdapter extends BaseAdapter{

    /**
     * Held by reference, so addAll modifies the list the caller passed to the constructor.
     */
    private List<Point> mListePoint;
    private Context mContext;

    public PointAdapter(Context context, List<Point> listePoint){
        mContext = context;
        mListePoint = listePoint;
    }

    public void addAll(List<Point> listePoint){
        this.mListePoint.clear();
        this.mListePoint.addAll(listePoint);
        // Without this notification the attached view would keep showing the old items.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.mListePoint.size();
    }

    @Override
    public Point getItem(int position) {
        return this.mListePoint.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids cannot distinguish items.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Point point = mListePoint.get(position);
        TextView nomPointTV;
        ImageView pointImageView;
        RatingBar difficulteRatingBar;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout_grid;
        // Recycled cells are reused and refilled below; inflation happens only when no view is
        // offered.
        if (convertView == null){
            layout_grid = inflater.inflate(R.layout.point_presentation_gridview, null);
        }else{
            layout_grid = convertView;
        }

        nomPointTV = layout_grid.findViewById(R.id.nom_point_gridview);

        pointImageView = layout_grid.findViewById(R.id.image_point_gridview);

        difficulteRatingBar = layout_grid.findViewById(R.id.difficulte_ratingbar);

        nomPointTV.setText(point.getNom());

        Log.d("Point adapter", "nom point manquant : " + point.getImage());
        // L'image du point est une ressource raw portant le nom du fichier
        InputStream ins = mContext.getResources().openRawResource(mContext.getResources().getIdentifier(point.getImage(), "raw", mContext.getPackageName()));
        // The bitmap is decoded again from the stream each time a cell is bound, with no caching.
        Bitmap bitmap = BitmapFactory.decodeStream(ins);
        pointImageView.setImageBitmap(bitmap);
        try {
            ins.close();
        } catch (IOException e) {
            Log.e("Point adapter", "erreur : impossible de fermer le flux de lecture de l'image du point", e);
        }

        // The integer difficulty becomes the number of filled stars, so difficulty 3 shows three
        // stars.
        difficulteRatingBar.setRating(point.getDifficulte());

        return layout_grid;
    }
}
