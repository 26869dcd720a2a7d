package unnamed;

/**
 * Numbered resource ids, read from /res/ID.
 */
public final class Resources {
    // The HUD's effects: one sprite animation name per line
    public static final int HUD_EFFECTS = 136;
}
