package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * MicroEmulator's phone without a window, and the game on it as the start builds it, driven by
 * keys and taps.
 */
final class Phone {
    private static Common common;
    static GameMIDlet midlet;

    /**
     * The game on a phone with nothing stored: the sound prompt.
     */
    static GameApp start() throws Exception {
        // The emulator is built once per JVM, and later starts reuse it.
        if (common == null) {
            Field emulator = Headless.class.getDeclaredField("emulator");
            emulator.setAccessible(true);
            common = (Common)emulator.get(new Headless());
            common.initParams(new ArrayList(), new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
            MIDletBridge.setMicroEmulator(common);
        }
        // Each start gets an empty in-memory record store, so nothing saved by an earlier test
        // carries over.
        common.setRecordStoreManager(new MemoryRecordStoreManager());
        return restart();
    }

    /**
     * The game started again on what the phone has stored, on a 240 by 320 screen.
     */
    static GameApp restart() {
        // Keeps the last midlet built, replacing the one from any earlier start.
        midlet = new GameMIDlet();
        GameApp app = new GameApp(midlet);
        app.sizeChanged(240, 320);
        return app;
    }

    /**
     * Past the sound prompt, with sound on: the main menu.
     */
    static GameApp menu() throws Exception {
        GameApp app = start();
        key(app, -6);
        return app;
    }

    static void key(GameApp app, int keyCode) {
        // A press followed by its release counts as one whole key stroke.
        app.keyPressed(keyCode);
        app.keyReleased(keyCode);
    }

    static void tap(GameApp app, int x, int y) {
        app.pointerPressed(x, y);
        app.pointerReleased(x, y);
    }

    /**
     * A tap on the middle of the top screen's element of that name.
     */
    static void tap(GameApp app, String name) {
        // If no element has that name, find gives null and the next line throws
        // NullPointerException.
        int[] at = find(top(app).root, name, 0, 0);
        tap(app, at[0], at[1]);
    }

    /**
     * A tap on the soft-key bar: 0 left, 1 middle, 2 right.
     */
    static void soft(GameApp app, int third) {
        // With App.width 240 and App.height 320, third 2 taps (180, 318), two pixels above the
        // bottom edge.
        tap(app, App.width * third / 3 + 20, App.height - 2);
    }

    static void run(GameApp app, int ms) {
        // Runs in 50 ms ticks, so a time that is not a multiple of 50 rounds up: 620 gives 13
        // ticks, 650 ms. Zero or less gives no tick.
        for (; ms > 0; ms -= 50) app.tick(50);
    }

    static BaseScreen top(GameApp app) {
        return (BaseScreen)app.top();
    }

    static UiElement element(GameApp app, String name) {
        return (UiElement)top(app).elements.get(name);
    }

    static String text(GameApp app, String name) {
        return element(app, name).text.toString();
    }

    private static int[] find(Widget element, String name, int px, int py) {
        // Child positions are relative to the parent, so each level adds its own position and
        // offset to the parent's total.
        int x = px + element.x + element.offsetX;
        int y = py + element.y + element.offsetY;
        // The search is depth first, parent before children, so the first match wins.
        if (name.equals(element.name)) return new int[] {x + element.width / 2, y + element.height / 2};
        for (int i = 0; i < element.children.size(); ++i) {
            int[] at = find((Widget)element.children.elementAt(i), name, x, y);
            if (at != null) return at;
        }
        return null;
    }
}
