/*
 * Checks CachedSoundManager's effect cache, reading its private "cache" Hashtable through
 * Driver.field. A cached path's entry holds a Player only while the manager is resumed. pause,
 * removeFromCache and clearCache close that player, and resume builds a fresh one. Cached paths
 * play from their own player and never show up in getSoundPaths. Uncached paths are listed there,
 * and nothing new is added while muted.
 */
package com.torvelia.SpaceCat_pro.util;

import static com.am.engine.Driver.*;
import static org.junit.Assert.*;

import java.util.Hashtable;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import mobi.valtato.util.sound.SoundManager;

import org.junit.Test;

public class CachedSoundManagerTest {

    @Test
    public void cachedEffectsPlayFromTheirOwnPlayer() throws Exception {
        engine(); // MicroEmulator's media players
        SoundManager.setMute(false);
        CachedSoundManager manager = new CachedSoundManager();
        manager.addToCache("/snd/blast.mp3");
        Hashtable cache = (Hashtable) field(manager, "cache");
        // Until resume, the entry for the cached path is not a Player.
        assertFalse("no player while inactive", cache.get("/snd/blast.mp3") instanceof Player);
        manager.resume();
        Player player = (Player) cache.get("/snd/blast.mp3");
        final boolean[] ended = new boolean[1];
        // The listener records END_OF_MEDIA, which shows the cached player really ran to its end.
        player.addPlayerListener(new PlayerListener() {
            public void playerUpdate(Player player, String event, Object data) {
                ended[0] |= END_OF_MEDIA.equals(event);
            }
        });
        manager.play("/snd/blast.mp3");
        // A cached path bypasses the list returned by getSoundPaths.
        assertEquals(0, manager.getSoundPaths().length);
        waitFor("the cached effect to play", () -> ended[0]);

        manager.play("/snd/win.mp3");
        assertEquals("/snd/win.mp3", manager.getSoundPaths()[0]);
        SoundManager.setMute(true);
        manager.play("/snd/lose.mp3");
        // Muted, the lose effect is dropped, so the list still holds just the win path.
        assertEquals("muted: nothing more", 1, manager.getSoundPaths().length);
        SoundManager.setMute(false);

        manager.pause();
        assertFalse("closed on pause", cache.get("/snd/blast.mp3") instanceof Player);
        manager.resume();
        // resume creates a new Player rather than reusing the one that pause closed.
        assertNotSame(player, cache.get("/snd/blast.mp3"));
        player = (Player) cache.get("/snd/blast.mp3");
        manager.removeFromCache("/snd/blast.mp3");
        assertFalse("closed when removed", open(player));
        manager.addToCache("/snd/win.mp3");
        player = (Player) cache.get("/snd/win.mp3");
        manager.clearCache();
        assertFalse("closed when cleared", open(player));
        manager.stopAll();
        manager.pause();
    }

    /** MicroEmulator's player reports no state; its sound line is open until it is closed. */
    private static boolean open(Player player) {
        // Reads the private field clip from the emulator's player.
        return ((javax.sound.sampled.Clip) field(player, "clip")).isOpen();
    }
}
