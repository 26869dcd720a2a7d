package unnamed;

/**
 * The shop's nineteen items owned, in groups 0-4, 5-7, 8-9, 10, 11-15, 16-17 and 18.
 */
public final class Upgrades {
    public final boolean[] purchased = new boolean[19];

    public final void purchase(int item) {
        // An item outside 0 to 18 throws ArrayIndexOutOfBoundsException.
        this.purchased[item] = true;
    }

    /**
     * The first level of a group is always allowed; a higher one needs the item before it.
     */
    public final boolean isPrerequisiteMet(int item) {
        // These are the first items of the groups. Item 0 is tested first, so purchased[-1] is
        // never read.
        return item == 0 || item == 5 || item == 8 || item == 10 || item == 11 || item == 16 || item == 18 || this.purchased[item - 1];
    }
}
