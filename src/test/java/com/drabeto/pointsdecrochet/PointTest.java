package com.drabeto.pointsdecrochet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PointTest {

    @Test
    public void lectureJsonCheminsDErreur() {
        // un texte mal formé donne une liste vide
        assertTrue(Point.listerPoint("{\"points\":[").isEmpty());

        // un point sans clé obligatoire arrête la lecture, ceux d'avant restent
        List<Point> liste = Point.listerPoint("{\"points\":["
                + "{\"nom\":\"Zig\",\"image\":\"z\",\"categorie\":1,\"difficulte\":2,\"explication\":\"e\"},"
                + "{\"nom\":\"Abc\",\"image\":\"a\",\"categorie\":1,\"explication\":\"e\"},"
                + "{\"nom\":\"Bcd\",\"image\":\"b\",\"categorie\":1,\"difficulte\":2,\"explication\":\"e\"}]}");
        assertEquals(1, liste.size());
        assertEquals("Zig", liste.get(0).getNom());
        // sans diagramme, il reste null
        assertNull(liste.get(0).getDiagramme());
    }
}
