package com.drabeto.pointsdecrochet;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView qui affiche l'image entière, ajustée à l'écran, puis permet de zoomer en écartant
 * ou en rapprochant deux doigts, autour du point situé entre les doigts.
 */
public class ZoomImageView extends ImageView {

    private final Matrix mMatrice = new Matrix();
    private final ScaleGestureDetector mDetecteurZoom;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mDetecteurZoom = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detecteur) {
                        // au premier pincement on part de la matrice qui ajuste l'image à l'écran
                        if (getScaleType() != ScaleType.MATRIX) {
                            mMatrice.set(getImageMatrix());
                            setScaleType(ScaleType.MATRIX);
                        }
                        mMatrice.postScale(detecteur.getScaleFactor(), detecteur.getScaleFactor(),
                                detecteur.getFocusX(), detecteur.getFocusY());
                        setImageMatrix(mMatrice);
                        return true;
                    }
                });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDetecteurZoom.onTouchEvent(event);
        return true;
    }
}
