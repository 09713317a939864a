/*
 * Orders points by descending difficulty, the reverse of the ascending comparator, so harder
 * points come first.
 */
package com.drabeto.pointsdecrochet;

import java.util.Comparator;

public class ComparateurDifficulteDecroissantePoint implements Comparator<Point> {

    @Override
    public int compare(Point point1, Point point2) {
        int resultat = 0;
        // A smaller difficulty returns 1, which pushes that point after the other one.
        if (point1.getDifficulte() < point2.getDifficulte()){
            resultat = 1;
        }else if (point1.getDifficulte() > point2.getDifficulte()){
            resultat = -1;
        }

        return resultat;
    }
}
