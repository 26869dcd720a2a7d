package unnamed;

/**
 * What the screen manager drives a screen through.
 */
public interface Screen {
    void onShow();

    void onStateChange(int newState);

    boolean onInputEvent(InputEvent event);

    boolean handlePointer(PointerEvent event);

    void onRender(RenderContext context, int x, int y, int flags);

    void tick(int dt);

    /**
     * A modal screen keeps the one beneath from ticking; an opaque one keeps those beneath from
     * being drawn.
     */
    boolean isModal();

    boolean isOpaque();

    void loadFonts();

    void refresh();
}
