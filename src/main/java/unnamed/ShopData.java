package unnamed;

public final class ShopData {
    // In the order of Upgrades, rising within each group
    public static final int[] prices = {100, 200, 300, 400, 500, 150, 300, 450, 200, 400, 600, 100, 200, 300, 400, 500, 250, 500, 800};
}
