/*
 * Orders points alphabetically by name, ignoring letter case.
 */
package com.drabeto.pointsdecrochet;

import java.util.Comparator;

public class ComparateurNomPoint implements Comparator<Point> {

    @Override
    public int compare(Point point1, Point point2) {
        // Case-insensitive, so "bride" and "Bride" compare as equal; a null name on point1 would
        // throw.
        return point1.getNom().compareToIgnoreCase(point2.getNom());
    }
}
