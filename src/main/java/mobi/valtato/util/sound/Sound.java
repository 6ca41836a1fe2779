package mobi.valtato.util.sound;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
    Sound class.
*/
class Sound implements PlayerListener {
    /**
     * One Timer thread is shared by all sounds. connect returns at once, and player creation runs
     * there one sound after another.
     */
    private static final Timer timer = new Timer();

    private final String filepath;
    private final String mimeType;

    private long startTime;
    /**
     * MAX_VALUE means the end is unknown until run reads the duration.
     */
    private long endTime = Long.MAX_VALUE;

    private boolean loop;
    private volatile boolean connected;
    private volatile Player player;
    private SoundManager manager;

    // stores if this sound is already expired
    private boolean expired;

    /**
     * Manager clock, in ms, at the latest connect; it sets the playback offset.
     */
    private long time;

    private static final Hashtable mimeTypesByExtension = new Hashtable();

    static {
        mimeTypesByExtension.put( "mp3", "audio/mpeg" );
        mimeTypesByExtension.put( "wav", "audio/wav" );
        mimeTypesByExtension.put( "ogg", "audio/ogg" );
        mimeTypesByExtension.put( "mid", "audio/midi" );
        mimeTypesByExtension.put( "midi", "audio/midi" );
    }

    /**
        Constructs a sound specified by the given file.
        @param filepath  to filepath
        @param loop  if to be looped
    */
    public Sound( SoundManager manager, String filepath, boolean loop,
        long startTime, String mimeType ) {

        if ( filepath == null ) {
            throw new IllegalArgumentException( "Filepath can't be null" );
        }

        if ( mimeType == null ) {
            throw new IllegalArgumentException( "Mime type can't be null" );
        }

        this.manager = manager;
        this.filepath = filepath;
        this.mimeType = mimeType;

        this.loop = loop;
        this.startTime = startTime;
    }

    public void connect( long time ) {
        this.time = time;

        // A repeat connect only updates time.
        if ( isConnected() ) {
            return;
        }

        // Set before scheduling, so a disconnect during creation is seen by the checks in run.
        connected = true;

        TimerTask task = new TimerTask() {
            public void run() {
                try {
                    Sound.this.run();
                }
                catch ( Throwable t ) {
                }
            }
        };

        timer.schedule( task, 0 );
    }

    final synchronized void run() {
        if ( endTime < time ) {
            expire();
        }

        Player newPlayer = null;
        InputStream stream = getClass().getResourceAsStream( filepath );

        try {
            newPlayer = Manager.createPlayer( stream, mimeType );
            newPlayer.prefetch();

            // connected is rechecked after each slow step. A disconnect meanwhile closes only the
            // stored player, so the new one must be closed here.
            if ( !connected ) {
                newPlayer.close();
                return;
            }

            if ( endTime == Long.MAX_VALUE ) {
                long duration = newPlayer.getDuration();
                if ( duration > 0 ) {
                    // Duration is in microseconds. Start 5000 ms plus 3,000,000 us gives endTime
                    // 8000 ms.
                    endTime = startTime + duration / 1000;
                }
            }

            if ( loop ) {
                newPlayer.setLoopCount( -1 );
            }

            // Offset is elapsed time modulo length, in ms, then times 1000 for microseconds. Time
            // 9500, start 5000, end 8000 gives 1500 ms, or 1,500,000 us. With the end unknown,
            // elapsed passes unchanged.
            newPlayer.setMediaTime( ( time - startTime ) %
                ( endTime - startTime ) * 1000 );

            newPlayer.addPlayerListener( this );

            if ( !connected ) {
                newPlayer.close();
                return;
            }

            newPlayer.start();

            // Stored only after start succeeded, and before the last check: a disconnect either
            // finds it there or is seen here.
            player = newPlayer;

            if ( !connected ) {
                newPlayer.close();
                return;
            }
        }
        catch ( Throwable t ) {
            System.out.println( "Failed creating player for " + filepath );
            t.printStackTrace();

            try {
                newPlayer.close();
            }
            catch ( Throwable t2 ) {
            }
        }
    }

    public void disconnect() {
        if ( !isConnected() ) {
            return;
        }

        // The volatile field is read once, after connected is cleared, so run either sees the
        // change or has stored its player here.
        connected = false;
        Player player = this.player;

        if ( player != null ) {
            player.close();
        }
    }

    /**
        Returns true if this sound is looped.
    */
    public boolean isLooped() {
        return loop;
    }

    /**
        Returns true if this sound is connected.
    */
    public boolean isConnected() {
        return connected;
    }

    /**
        Returns true if this sound is expired from the
        sound manager.
    */
    public synchronized boolean isExpired( long time ) {
        return expired;
    }

    public void playerUpdate( Player player, String event, Object value ) {
        // Looped sounds never expire from end of media.
        if ( !loop && event == END_OF_MEDIA ) {
            expire();
        }
    }

    /**
     * Always disconnects, but notifies the manager at most once.
     */
    private void expire() {
        disconnect();

        if ( !expired && manager != null ) {
            expired = true;
            manager.endNotify( this );
        }
    }

    public String getFilepath() {
        return filepath;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
        Gets the mime type of a file
        @param filename  the name of the file
    */
    public static String getMimeType( String filename ) {
        if ( filename == null ) {
            throw new IllegalArgumentException( "filename must not be null" );
        }

        // With no dot the whole name is the extension. Lower-casing lets "A.MP3" match. An unknown
        // extension throws.
        int dotPosition = filename.lastIndexOf( '.' );
        String extension = filename.substring( dotPosition + 1 ).toLowerCase();

        String result = ( String )mimeTypesByExtension.get( extension );

        if ( result == null ) {
            throw new IllegalArgumentException(
                "Could not find MIME type for file " + filename );
        }
        else {
            return result;
        }
    }
}
