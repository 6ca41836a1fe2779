package com.torvelia.SpaceCat_pro.util;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import mobi.valtato.util.sound.SoundManager;

/**
 * Caching sounds
 */
public class CachedSoundManager extends SoundManager {

    /**
     * Sentinel for a path that is cached but has no live player, because a Hashtable cannot hold
     * null values.
     */
    private static final Object NULL = new Object();

    private Hashtable cache = new Hashtable();

    /**
     * Add sound to cache
     *
     * @param path path to file
     * @return true - success, false - otherwise
     */
    public boolean addToCache(String path) {

        //for thread
        synchronized (cache) {
            //check for containing
            if (cache.containsKey(path)) {

                // An already cached path keeps its entry and its player; this method always
                // returns true.
                return true;
            }

            //create player
            Object player;
            // An inactive manager stores only the sentinel; resume builds the player later.
            if (super.isActive()) {

                player = createPlayer(path);
            } else {

                player = NULL;
            }

            //put object
            cache.put(path, player);

            //ok
            return true;
        }
    }

    /**
     * Remove from cache specific sound
     *
     * @param path path to file
     * @return true - success, false - otherwise
     */
    public boolean removeFromCache(String path) {

        synchronized (cache) {

            // False when the path was not cached. A live player is closed.
            Object player = cache.remove(path);
            close(player);
            return player != null;
        }
    }

    /**
     * Remove all from cache
     */
    public void clearCache() {

        synchronized (cache) {

            //close live players
            Enumeration players = cache.elements();
            while (players.hasMoreElements()) {

                close(players.nextElement());
            }

            //clear table
            cache.clear();
        }
    }

    /**
     * Create player
     *
     * @param path path to file
     * @return sound object
     */
    private Object createPlayer(String path) {

        try {

            //get stream
            InputStream is = getClass().getResourceAsStream(path);

            if (is == null) {

                // A missing resource is cached as NULL, so later plays of this path count as
                // handled and stay silent instead of going to super.play.
                return NULL;
            }

            //create player
            Player player = Manager.createPlayer(is, getMimeType(path));
            // Prefetched now so start has less to do later. Any failure yields NULL.
            player.prefetch();

            //positive return
            return player;
        } catch (Throwable t) {

            //print error msg
            System.err.println("Could not create player for " + path);

            //print
            t.printStackTrace();

            //negative return
            return NULL;
        }
    }

    /**
     * Closes a cached value that is a live player; null and NULL are skipped.
     */
    private static void close(Object player) {

        if (player != null && player != NULL) {

            ((Player) player).close();
        }
    }

    /**
     * Call this method when game pause
     */
    public void pause() {

        // Every player is closed and replaced by NULL, but the paths stay cached so resume can
        // rebuild them. Replacing the value of an existing key adds no keys to the running
        // enumeration.
        synchronized (cache) {

            Enumeration keys = cache.keys();
            while (keys.hasMoreElements()) {

                String path = (String) keys.nextElement();

                //close existing player
                close(cache.get(path));

                //put NULL
                cache.put(path, NULL);
            }
        }

        super.pause();
    }

    /**
     * Call this method when game resume
     */
    public void resume() {

        // Players are rebuilt before super.resume, only for entries holding NULL.
        synchronized (cache) {

            Enumeration keys = cache.keys();
            while (keys.hasMoreElements()) {

                String path = (String) keys.nextElement();
                Object player = cache.get(path);

                //recreate player from NULL
                if (player == NULL) {

                    player = createPlayer(path);

                    //put player to cache
                    cache.put(path, player);
                }
            }
        }

        super.resume();
    }

    /**
     * Play sound from cahce
     *
     * @param path path to file
     */
    public void play(String path) {

        // Falls back to the plain manager only when the path is not cached, or when cached
        // playback threw.
        if (!tryPlayCached(path)) {

            super.play(path);
        }
    }

    public void play(String path, String mimeType) {

        if (!tryPlayCached(path)) {

            super.play(path, mimeType);
        }
    }

    /**
     * Try playig from cache
     *
     * @param path path to file
     * @return true - handled (played from cache, muted or inactive), false - not cached or failed
     */
    private boolean tryPlayCached(String path) {

        //for thread
        synchronized (cache) {

            try {

                //mute 4 non active
                if (!isActive() || SoundManager.isMute()) {

                    return true;
                }

                //check for containing
                if (!cache.containsKey(path)) {

                    return false;
                }

                //get player
                Object obj = cache.get(path);

                //check for player
                if (obj != NULL) {

                    //cast object
                    Player player = (Player) obj;

                    //don't restart a sound that is already playing
                    if (player.getState() != Player.STARTED) {

                        //reset media time
                        player.setMediaTime(-1);

                        //play!
                        player.start();
                    }
                }

                //ok
                return true;
            } catch (Throwable t) {

                //print error msg
                System.err.println("Unable to play " + path);

                //print
                t.printStackTrace();

                //negative result
                return false;
            }
        }
    }
}
