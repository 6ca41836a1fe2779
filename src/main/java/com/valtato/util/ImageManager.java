/*
 * Caches images by resource path in a static table, so each path is loaded from the jar at most
 * once per run.
 */
package com.valtato.util;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Loads each image resource once and hands out the same Image after that.
 */
public class ImageManager {
    private static final Hashtable images = new Hashtable();

    private ImageManager() {
    }

    public static synchronized Image getImage(String path) {
        Image image = (Image) images.get(path);
        if (image == null) {
            try {
                image = Image.createImage(path);
            } catch (IOException e) {
                // The failure is not cached, so the next call for the same path tries to load it
                // again.
                throw new RuntimeException("Could not load image " + path + ": " + e);
            }
            images.put(path, image);
        }
        return image;
    }
}
