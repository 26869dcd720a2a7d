package unnamed;

/**
 * What screens render into; Painter is the one kind there is.
 */
public abstract class RenderContext {
}
