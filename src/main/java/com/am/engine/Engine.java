package com.am.engine;

import com.am.component.Component;
import com.nokia.mid.ui.DeviceControl;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * <p>Klasa odpowiedzialna za dystrybuowanie {@link Event}ów pomiędzy
 * zarejestrowanych {@link EventHandler}ów. Dodatkowo wyświetla aktualny
 * ekran i nakładkę oraz przekazuje im zdarzenia dotyku.
 */
public class Engine extends GameCanvas implements CommandListener {
    /**
     * Evaluated once at class load. Probing by name means devices without the Nokia class never
     * reach DeviceControl in the timer task. Catching Throwable also turns a missing-class error
     * into false.
     */
    public static final boolean CAN_USE_DEVICE_CONTROL = canUseDeviceControl();
    
    /**
     * Event rozsyłany do aplikacji, kiedy nie jest ona aktualnie wyświetlana,
     * a co za tym idzie bez sensu byłoby aktualizowanie jej zawartości.
     */
    public static final Event EVENT_HIDE = new SimpleEvent("Hide");
    
    /**
     * Event rozsyłany do aplikacji, kiedy zostaje ona ponownie wyświetlona.
     */
    public static final Event EVENT_SHOW = new SimpleEvent("Show");
    
    /**
     * Event reagujący na naciśnięcie przycisku BACK/CANCEL.
     */
    public static final Event EVENT_BACK = new SimpleEvent("Back");    
    
    /**
     * Powrót do menu głównego.
     */    
    public static final Event EVENT_MAIN_MENU = new SimpleEvent("Main Menu");
    
    /**
     * Wyjście z gry.
     */    
    public static final Event EVENT_EXIT = new SimpleEvent("Exit");
    
    /**
     * Zmiana widoku na wyświetlanie pomocy.
     */    
    public static final Event EVENT_HELP = new SimpleEvent("Help");
    
    /**
     * Zmiana widoku na wyświetlanie informacji o programie.
     */    
    public static final Event EVENT_ABOUT = new SimpleEvent("About");
    
    /**
     * Powrót do wyboru poziomów.
     */    
    public static final Event EVENT_LEVEL_SELECTION = new SimpleEvent("Level Selection");
    
    /**
     * Przejscie do nastepnego poziomu
     */
    public static final Event EVENT_NEXT_LEVEL = new SimpleEvent("Next Level");

    /**
     * Nowa gra
     */    
    public static final Event EVENT_NEW_GAME = new SimpleEvent("New Game");
    
    /**
     * Pauza
     */    
    public static final Event EVENT_PAUSE = new SimpleEvent("Pause");
    
    /**
     * Wznowienie
     */    
    public static final Event EVENT_RESUME = new SimpleEvent("Resume");
    
    /**
     * Restart
     */    
    public static final Event EVENT_RESTART = new SimpleEvent("Restart");
    
    /**
     * Porażka
     */    
    public static final Event EVENT_LOSS = new SimpleEvent("Loss");
    
    /**
     * Wygrana
     */    
    public static final Event EVENT_WIN = new SimpleEvent("Win");
    
    /**
     * Błąd.
     */
    public static final Event EVENT_ERROR = new SimpleEvent("Error");
    public static final Event EVENT_MUTE = new SimpleEvent("Mute");
    
    // Domyślna liczba klatek na sekundę.
    public static final int DEFAULT_FPS = 15;
    
    // Zawartość rysowana nad aktualnym ekranem.
    private Component overlay;
    
    // Aktualnie wyświetlany ekran.
    private volatile EngineScreen current;
    
    // Timer i task odrysowujący kanwę.
    private Timer timer;
    /**
     * Read only in start(), so a setFPS call takes effect at the next stop() and start(). The
     * period is 1000 / fps in integer milliseconds: 15 gives 66 ms. Above 1000 the period becomes
     * 0, which Timer.schedule rejects.
     */
    private int fps = DEFAULT_FPS;
    private TimerTask task;
    
    // Zarejestrowani wcześniej EventHandlery.
    private final Vector handlers = new Vector();
    
    // Komenda Back.
    private final Command backCommand
            = new Command("Back", Command.BACK, 0);
    
    /**
     * Konstruktor tworzący kanwę, wymagający istniejącego {@link Timer}a.
     */
    public Engine(Timer timer) {
        // Passing true suppresses key events for game keys. Input arrives through the pointer
        // callbacks and the Back command.
        super(true);
        // Checked before assignment, so a constructed engine always starts with a timer.
        if (timer == null) throw new NullPointerException();
        this.timer = timer;
        setFullScreenMode(true);
        addCommand(backCommand);
        setCommandListener(this);
    }
    
    public Engine() {
        this(new Timer());
    }
    
    /**
     * Ustawianie pożądanej liczby wyświetlanych klatek na sekundę.
     */
    public final void setFPS(int fps) {
        // Zero is rejected because start() divides by fps.
        if (fps <= 0) throw new IllegalArgumentException();
        this.fps = fps;
    }
    
    /**
     * Przekazuje ekranowi referencję do silnika i ustawia go jako aktualnie
     * wyświetlany.
     */
    public void setCurrent(EngineScreen screen) {
        // A null screen clears the current one; paint then draws only the overlay.
        if (screen != null) {
            screen.setEngine(this);
        }
        current = screen;
    }
    
    public void setOverlay(Component overlay) {
        this.overlay = overlay;
    }
    
    public EngineScreen getCurrent() {
        return current;
    }
    
    /**
     * Rysuje aktualny ekran, a nad nim nakładkę.
     */
    public void paint(Graphics g) {
        // Local copy because paint runs on the timer thread while setCurrent may run on another.
        // The field cannot turn null between the check and the call.
        EngineScreen current = this.current;
        if (current != null) {
            current.paint(g);
        }
        // Same single read for the overlay.
        Component overlay = this.overlay;
        if (overlay != null) {
            overlay.paint(g);
        }
    }
    
    /**
     * Uruchamia grę poprzez stworzenie {@link TimerTask}a, który z zadaną
     * częstotliwością odrysowuje kanwę i podtrzymuje podświetlenie ekranu.
     */
    public synchronized void start() {
        // The timer is null after close(), so a closed engine cannot be restarted.
        if (timer == null) throw new IllegalStateException();
        // Repeated calls while running do not schedule a second task.
        if (task != null) return;
        task = new TimerTask() {

            public void run() {
                // Draws straight into the GameCanvas off-screen buffer from the timer thread
                // instead of going through repaint(). flushGraphics() then shows the frame.
                paint(Engine.this.getGraphics());
                flushGraphics();
                if (CAN_USE_DEVICE_CONTROL) {
                    // Reapplied every frame so the display backlight stays at full level while the
                    // task runs.
                    DeviceControl.setLights(0, 100);
                }
            }
        };
        // First frame runs at once, then at the fixed period.
        timer.schedule(task, 0, 1000 / fps);
    }
    
    /**
     * Kończy pracę z aktualnym TimerTaskiem.
     */
    public void stop() {
        // A cancelled TimerTask cannot be scheduled again, so start() builds a new one.
        if (task != null) {
            task.cancel();
            task = null;
        }
    }
    
    /**
     * Zatrzymuje task i anuluje timer; potem silnika nie można już uruchomić.
     */
    public void close() {
        // Repeat calls do nothing. The task is stopped before the timer itself is cancelled.
        if (timer != null) {
            stop();
            timer.cancel();
            timer = null;
        }
    }
    
    /**
     * Adds an event handler.
     */
    public final void addHandler(EventHandler handler) {
        handlers.addElement(handler);
    }
    
    /**
     * Skrót do {@link #addHandler(EventHandler)} dla {@link LazyHandler}a.
     */
    public void addLazyHandler(Event event, Class screenClass) {
        addHandler(new LazyHandler(event, screenClass));
    }    
    
    /**
     * Skrót do {@link #addHandler(EventHandler)} dla {@link TranslationHandler}a.
     */
    public void addTranslationHandler(Event from, Event to) {
        addHandler(new TranslationHandler(from, to));
    }    
    
    /**
     * Skrót do {@link #addHandler(EventHandler)} dla {@link LifetimeHandler}a.
     */
    public void addLifetimeHandler(Event create, Event get, Event dispose,
            Class screenClass) {
        addHandler(new LifetimeHandler(create, get, dispose, screenClass));
    }
    
    /**
     * Wrapper dla {@link RunnableHandler}a.
     */
    public void addRunnableHandler(Event trigger, Runnable action) {
        addHandler(new RunnableHandler(trigger, action));
    }
    
    /**
     * Przetwarza zdarzenie, rozsyłając je po zarejestrowanych {@link EventHandler}ach.
     * Wyjątek rzucony przez handler jest wypisywany i przerywa rozsyłanie.
     */
    public void handleEvent(Event event) {
        try {
            // Every handler sees every event, in registration order. The size is read once, so
            // handlers added during dispatch are skipped in this pass.
            for (int i = 0, n = handlers.size(); i < n; i++) {
                EventHandler handler = (EventHandler) handlers.elementAt(i);
                handler.handleEvent(this, event);
            }
        }
        catch (Exception e) {
            // A nested handleEvent call, such as one made by TranslationHandler, catches its own
            // exceptions, so the outer dispatch continues.
            System.err.println("Exception while handling event "
                    + event.toString() + ":");
            e.printStackTrace();
        }
    }

    /**
     * The overlay gets the touch first; returning true consumes it and the screen never sees it.
     */
    protected void pointerPressed(int x, int y) {
        Component overlay = this.overlay;
        if (overlay != null) {
            if (overlay.pointerPressed(x, y)) {
                return;
            }
        }
        EngineScreen current = this.current;
        if (current != null) {
            current.pointerPressed(x, y);
        }
    }

    protected void pointerDragged(int x, int y) {
        Component overlay = this.overlay;
        if (overlay != null) {
            if (overlay.pointerDragged(x, y)) {
                return;
            }
        }
        EngineScreen current = this.current;
        if (current != null) {
            current.pointerDragged(x, y);
        }
    }

    protected void pointerReleased(int x, int y) {
        Component overlay = this.overlay;
        if (overlay != null) {
            if (overlay.pointerReleased(x, y)) {
                return;
            }
        }
        EngineScreen current = this.current;
        if (current != null) {
            current.pointerReleased(x, y);
        }
    }    
    
    /**
     * Podchwycenie naciśnięcia przycisku BACK/CANCEL; reakcją na nie jest
     * wysłanie {@link #EVENT_BACK} do obsługi.
     */
    public final void commandAction(Command c, Displayable d) {
        // Only backCommand is ever added to this canvas.
        if (c == backCommand) {
            handleEvent(EVENT_BACK);
        }
    }
    
    /**
     * Wysyła do aplikacji EVENT_HIDE.
     */
    public final void hideNotify() {
        handleEvent(EVENT_HIDE);
    }
    
    /**
     * Wysyła do aplikacji EVENT_SHOW.
     */
    public final void showNotify() {
        handleEvent(EVENT_SHOW);
    }
    
    /**
     * Tworzy za pomocą refleksji nową instancję podanej klasy i ustawia ją
     * jako aktualny ekran. Jeśli nie można jej utworzyć, rzuca wyjątkiem.
     */
    public void setCurrentNewInstance(Class clazz) {
        EngineScreen instance;
        try {
            // Needs an accessible no-argument constructor. A class that is not an EngineScreen
            // fails with an uncaught ClassCastException. setCurrent is the overridable one, so
            // subclasses decide where the instance goes.
            instance = (EngineScreen) clazz.newInstance();
            setCurrent(instance);
        }
        catch (InstantiationException ie) {
            ie.printStackTrace();
            throw new IllegalArgumentException("Could not instantiate " + clazz.getName()
                    + ": InstantiationException");
        }
        catch (IllegalAccessException iae) {
            iae.printStackTrace();
            throw new IllegalArgumentException("Could not instantiate " + clazz.getName()
                    + ": IllegalAccessException");
        }
    }
    
    /**
     * Final: always the whole canvas. Subclasses shrink only the content area.
     */
    public final int getWidth() {
        return super.getWidth();
    }
    
    public final int getHeight() {
        return super.getHeight();
    }
    
    /**
     * Szerokość dostępnego ekranu. Czyli w przypadku zwykłych produktów jest super.getWidth().
     */
    public int getContentWidth() {
        // In the base engine the content area is the whole canvas at origin 0,0.
        return super.getWidth();
    }
    
    public int getContentHeight() {
        return super.getHeight();
    }
    
    public int getContentX() {
        return 0;
    }
    
    public int getContentY() {
        return 0;
    }
    
    private static boolean canUseDeviceControl() {
        try {
            Class.forName("com.nokia.mid.ui.DeviceControl");
            return true;
        }
        catch (Throwable t) {
            return false;
        }
    }
    
    /**
     * The event is dispatched on whichever thread runs the Runnable.
     */
    public Runnable getEventRunnable(final Event event) {
        return new Runnable() {
            public void run() {
                handleEvent(event);
            }
        };
    }

    /**
     * Returns null after close().
     */
    public Timer getTimer() {
        return timer;
    }
}
