/*
 * Adds nothing to Widget; the tests receive layout elements as this type.
 */
package unnamed;

public final class UiElement extends Widget {
}
