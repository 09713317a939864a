/*
 * Orders points by ascending difficulty, so easier points come first, and reports equal
 * difficulties as ties.
 */
package com.drabeto.pointsdecrochet;

import java.util.Comparator;

public class ComparateurDifficulteCroissantePoint implements Comparator<Point>{

    @Override
    public int compare(Point point1, Point point2) {
        int resultat = 0;
        // The values are compared explicitly rather than subtracted, so the result is always -1, 0
        // or 1.
        if (point1.getDifficulte() < point2.getDifficulte()){
            resultat = -1;
        }else if (point1.getDifficulte() > point2.getDifficulte()){
            resultat = 1;
        }

        return resultat;
    }
}
