/*
 * Adds nothing to Texts; callers reach its static methods through it.
 */
package unnamed;

public final class Text extends Texts {
}
