// Stand-in for the maker's SDK, which no registry serves: the MIDlet base class the start extends.
package com.ea.sdk;

import javax.microedition.midlet.MIDlet;

public abstract class SDKMIDlet extends MIDlet {
    private static SDKMIDlet running;

    protected SDKMIDlet() {
        running = this;
    }

    /**
     * Ends the running MIDlet.
     */
    public static void c() {
        running.notifyDestroyed();
    }
}
