/*
 * Exposes a position as two integer coordinates, read through getters only.
 */
package com.torvelia.SpaceCat_pro.util;

/**
    Point interface.
*/
public interface Point {
    public int getX();
    public int getY();
}
