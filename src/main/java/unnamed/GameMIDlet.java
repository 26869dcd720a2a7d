package unnamed;

import com.ea.sdk.SDKMIDlet;
import javax.microedition.lcdui.Display;

/**
 * The start: the MIDlet the phone loads. It creates the GameApp once, makes it current and runs the
 * tick loop.
 */
public final class GameMIDlet extends SDKMIDlet implements Runnable {
    private GameApp app;

    protected final void startApp() {
        // startApp can run again after a pause, so the app and its thread are made only once.
        if (this.app == null) {
            this.app = new GameApp(this);
            new Thread(this).start();
        }
        Display.getDisplay(this).setCurrent(this.app);
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }

    public final void run() {
        long last = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            // dt is the real time since the last tick: the 33 ms sleep plus the time spent ticking
            // and painting.
            this.app.tick((int)(now - last));
            last = now;
            this.app.repaint();
            // Waits for the paint to finish, so frames do not pile up.
            this.app.serviceRepaints();
            try {
                Thread.sleep(33);
            } catch (InterruptedException e) {
                // An interrupt ends the loop for good.
                return;
            }
        }
    }
}
