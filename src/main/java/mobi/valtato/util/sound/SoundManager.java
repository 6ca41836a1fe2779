package mobi.valtato.util.sound;

import java.util.Vector;

/**
    The SoundManager manages all sounds to be played in the game.
    One music file (background track) is allowed next to a limited number
    of simultaneous sound effects (two if the platform supports mixing,
    otherwise one). If more sound effects are played simultaneously, then
    only the most *recent* ones will be played.
*/
public class SoundManager {
    /**
     * Read once at class load from the system property.
     */
    private static final boolean mixing =
        "true".equals(System.getProperty("supports.mixing"));

    /**
     * Limit on simultaneous effect players.
     */
    private static final int maxPlayers = mixing ? 2 : 1;

    /**
     * mute and active are shared by every manager; changes go through lock.
     */
    private static boolean mute;
    private static final Object lock = new Object();

    private static SoundManager active;

    private Sound bgm;

    /**
     * Playback clock in ms; it advances only while this manager is active.
     */
    private long time;
    private long lastSyncTime;

    // list of Sound objects to be played
    private Vector sounds = new Vector();

    /**
        Creates a new SoundManager.
    */
    public SoundManager() {
        time = 0;
        lastSyncTime = System.currentTimeMillis();
    }

    /**
        Toggles Mute.
    */
    public static void toggleMute() {
        setMute( !isMute() );
    }

    /**
        Gets the mute state of the SoundManager.
    */
    public static boolean isMute() {
        return mute;
    }

    /**
        Sets the mute state of the SoundManager.
        @param enabled new mute state
    */
    public static void setMute( boolean enabled ) {
        synchronized ( lock ) {
            mute = enabled;

            // Muting disconnects players but keeps the sound list. Unmuting reconnects at the
            // current clock offset.
            if ( mute ) {
                if ( active != null ) {
                    active.disconnectAll();
                }
            }
            else {
                if ( active != null ) {
                    active.synchronize();
                    active.connectAll();
                }
            }
        }
    }

    /**
        Gets the active sound manager, or null
        if none is active.
    */
    public static SoundManager getActive() {
        return active;
    }

    /**
        Gets if this sound manager is active.
    */
    public boolean isActive() {
        return this == active;
    }

    /**
        Sets sound as the active sound manager.
        @param manager new active sound manager.
    */
    public static synchronized void setActive( SoundManager manager ) {
        // null pauses the active manager. Otherwise resume makes the manager active and pauses any
        // previous one.
        synchronized ( lock ) {
            if ( manager != null ) {
                manager.resume();
            }
            else if ( active != null ) {
                active.pause();
            }
        }
    }

    /**
        Pauses this sound manager.
    */
    public void pause() {
        // lock before this manager's monitor, the order setMute and setActive take them in.
        synchronized ( lock ) {
            synchronized ( this ) {
                if ( isActive() ) {
                    // The clock must be advanced before active is cleared, since synchronize only
                    // runs while active.
                    synchronize();
                    disconnectAll();
                    active = null;
                }
            }
        }
    }

    /**
        Resumes this sound manager.
    */
    public void resume() {
        synchronized ( lock ) {
            synchronized ( this ) {
                if ( !isActive() ) {
                    if ( active != null ) {
                        active.pause();
                    }

                    // Resets the sync point so the paused interval is not added to time. The
                    // clock stays frozen while inactive.
                    lastSyncTime = System.currentTimeMillis();
                    active = this;
                    connectAll();
                }
            }
        }
    }

    /**
        Gets a list of all the sound paths, or an empty array (not null)
        if no sounds are active.
    */
    public synchronized String[] getSoundPaths() {
        String[] result = new String[ sounds.size() ];

        for ( int i = 0; i < result.length; i++ ) {
            result[i] = ((Sound)sounds.elementAt( i )).getFilepath();
        }

        return result;
    }

    /**
        Plays a sound in a continuous loop. Only a limited number of sounds
        play at the same time; if more are started, the most recent are "picked".
        @param filepath the filename of the sound to play
    */
    public void loop( String filepath ) {
        String mimeType = Sound.getMimeType( filepath );
        start( filepath, mimeType, true );
    }

    /**
        Plays a sound in a continuous loop. Only a limited number of sounds
        play at the same time; if more are started, the most recent are "picked".
        @param filepath the filename of the sound to play
    */
    public void loop( String filepath, String mimeType) {
        start( filepath, mimeType, true );
    }

    /**
        Plays a sound (no looping). Only a limited number of sounds play at
        the same time; if more are started, the most recent are "picked".
        @param filepath the filepath of the sound to play
    */
    public void play( String filepath ) {
        String mimeType = Sound.getMimeType( filepath );
        start( filepath, mimeType, false );
    }

    /**
        Plays a sound (no looping). Only a limited number of sounds play at
        the same time; if more are started, the most recent are "picked".
        @param filepath the filepath of the sound to play
    */
    public void play( String filepath, String mimeType ) {
        start( filepath, mimeType, false );
    }

    /**
        Stops all instances of a sound.
        <p>
        @param filepath the filepath of the sound to stop.
    */
    public synchronized void stop( String filepath ) {
        // Backwards, so removals do not skip elements.
        for ( int i = sounds.size() - 1; i >= 0; i-- ) {
            Sound sound = (Sound)sounds.elementAt( i );
            if ( sound.getFilepath().equals( filepath ) ) {
                sound.disconnect();
                sounds.removeElementAt( i );
            }
        }

        // Reconnects so sounds held back by the limit can take freed slots.
        connectAll();
    }

    /**
        Stop all sounds.
    */
    public synchronized void stopAll() {
        synchronize();
        disconnectAll();
        sounds.removeAllElements();
    }

    /**
        Sets the background music. Only one looped music track can be set.
        The background music will not be played in the sounds array above.
        (That is, it doesn't count toward the sound limit.) Setting it to
        null stops the music. Setting it to the same music filepath will have
        no effect (the music will continue to play).
        @param filepath the filepath of the music to loop, or null to stop.
    */
    public synchronized void setBGM( String filepath, String mimeType ) {
        synchronize();
        cleanup();

        // The same path keeps the current music playing without restarting it.
        if ( bgm != null && bgm.getFilepath().equals( filepath ) ) {
            return;
        }

        if ( bgm != null ) {
            bgm.disconnect();
        }

        if ( filepath != null ) {
            // Created at the current clock, so the music starts from its beginning.
            bgm = new Sound( this, filepath, true, time, mimeType );
        }
        else {
            bgm = null;
        }

        connectAll();
    }

    /**
        Sets the background music. Only one looped music track can be set.
        The background music will not be played in the sounds array above.
        (That is, it doesn't count toward the sound limit.) Setting it to
        the same music filepath will have no effect (the music will continue
        to play).
        @param filepath the filepath of the music to loop.
    */
    public void setBGM( String filepath ) {
        String mimeType = Sound.getMimeType( filepath );
        setBGM( filepath, mimeType );
    }

    /**
        Gets if this platform supports mixing of sound. If true,
        two sound effects can be played at one time, otherwise only one.
    */
    public static boolean supportsMixing() {
        return mixing;
    }

    /**
        Gets the mime type of a file.
    */
    public static String getMimeType( String filepath ) {
        return Sound.getMimeType( filepath );
    }

    private synchronized void start( String filepath, String mimeType,
        boolean loop ) {

        synchronize();
        cleanup();

        // Counts earlier matching sounds, newest first, and removes them once the count reaches
        // maxPlayers. With 2 and three matches, the newest stays and two go. A one-shot never
        // counts looped sounds, so it cannot evict them.
        int similar = 0;
        for ( int i = sounds.size() - 1; i >= 0; i-- ) {
            Sound sound = (Sound)sounds.elementAt( i );
            if ( sound.getFilepath().equals( filepath ) && ( loop || !sound.isLooped() ) ) {
                similar++;
                if ( similar >= maxPlayers ) {
                    sound.disconnect();
                    sounds.removeElementAt( i );
                }
            }
        }

        Sound sound = new Sound( this, filepath, loop, time, mimeType );
        sounds.addElement( sound );

        // An inactive manager only queues the sound; resume connects it.
        if ( isActive() )
            connectAll();
    }

    private synchronized void connectAll() {
        // Muted or inactive: nothing connects.
        if ( mute || !isActive() ) {
            return;
        }

        if ( bgm != null ) {
            bgm.connect( time );
        }

        // Only the newest sounds connect, and music takes one slot. maxPlayers 2 with five sounds:
        // index 3 on gives two; with music, firstPlaying is 4 and one plays.
        int firstPlaying = Math.max( 0 , sounds.size() - maxPlayers +
            ( bgm != null ? 1 : 0 ) );

        for ( int i = 0; i < sounds.size(); i++ ) {
            Sound sound = (Sound)sounds.elementAt( i );
            if ( i < firstPlaying ) {
                sound.disconnect();
            }
            else {
                sound.connect( time );
            }
        }
    }

    private synchronized void disconnectAll() {
        if ( bgm != null ) {
            bgm.disconnect();
        }

        for ( int i = sounds.size() - 1; i >= 0; i-- ) {
            Sound sound = (Sound)sounds.elementAt( i );
            sound.disconnect();
        }
    }

    private void cleanup() {
        // get rid of sounds that are expired
        for ( int i = sounds.size() - 1; i >= 0; i-- ) {
            Sound sound = (Sound)sounds.elementAt( i );
            if ( sound.isExpired( time ) ) {
                sounds.removeElementAt( i );
            }
        }
    }

    private void synchronize() {
        if ( !isActive() ) {
            return;
        }

        long now = System.currentTimeMillis();
        // Adds wall-clock time since the last sync.
        time += now - lastSyncTime;
        lastSyncTime = now;
    }

    /**
     * Called when a sound expires. Removing it and reconnecting lets a sound waiting beyond the
     * limit start.
     */
    synchronized void endNotify( Sound sound ) {
        sounds.removeElement( sound );
        synchronize();
        connectAll();
    }
}
