/*
 * Runs the shop screen and its hub through a headless phone. Each scenario starts from Phone.menu,
 * which hands out fresh in-memory storage, so no test sees another's purchases. Input goes in as
 * key codes, soft-key taps and taps on named elements. The popup helper checks that at most one
 * shop popup is visible at a time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShopTest {
    /**
     * Every popup name the shop can show; open() checks that no more than one of them is visible.
     */
    private static final String[] POPUPS = {"already_purchased", "req_missing_prompt", "not_enough_energon", "buy_item_prompt"};

    static GameApp hub() throws Exception {
        GameApp app = Phone.menu();
        // Story progress is forced to zero before key -5 so the hub opens from the same state
        // every time.
        app.game.saveData.storyProgress = 0;
        Phone.key(app, -5);
        return app;
    }

    static GameApp shop() throws Exception {
        GameApp app = hub();
        Phone.tap(app, "shop_btn");
        // 600 ms is twelve 50 ms ticks, enough for the shop's opening animation to settle before
        // elements are read.
        Phone.run(app, 600);
        return app;
    }

    @Test
    public void hubPlaysTheStageOpensTheShopAndGoesBack() throws Exception {
        GameApp app = hub();
        assertTrue(app.top() instanceof HubScreen);
        Phone.tap(app, "play_btn");
        assertTrue(app.top() instanceof DialogScreen);
        // The stage dialog is closed directly rather than through input, so the hub is back on top
        // for the shop tap.
        app.closeScreen();
        Phone.tap(app, "shop_btn");
        assertTrue(app.top() instanceof ShopScreen);
        Phone.soft(app, 2);
        assertTrue(app.top() instanceof HubScreen);
        Phone.key(app, -7);
        assertTrue(app.top() instanceof MainMenuScreen);
    }

    @Test
    public void browsingMovesTheProtoformAndStopsAtBothEnds() throws Exception {
        GameApp app = shop();
        Phone.key(app, -3);
        Phone.run(app, 600);
        assertEquals("Shield 1", Phone.text(app, "Item name variable"));
        assertEquals("Cost: 100", Phone.text(app, "Cost:"));
        // Eleven taps of arrow_r from Shield 1 land on Life 1.
        for (int i = 0; i < 11; ++i) {
            Phone.tap(app, "arrow_r");
            Phone.run(app, 600);
        }
        assertEquals("Life 1", Phone.text(app, "Item name variable"));
        UiElement protoform = Phone.element(app, "protoform");
        UiElement life = Phone.element(app, "life");
        // The protoform marker sits at the selected item's element, offset included.
        assertEquals(life.x, protoform.x + protoform.offsetX);
        assertEquals(life.y, protoform.y + protoform.offsetY);
        assertEquals(5, visible(Phone.element(app, "jak_gauge")));
        assertEquals(1, visible(Phone.element(app, "jak_upgrade")));
        // Eight steps with key -4 from Life 1 reach Power, the last item, where arrow_r is
        // disabled.
        for (int i = 0; i < 8; ++i) {
            Phone.key(app, -4);
            Phone.run(app, 600);
        }
        assertEquals("Power", Phone.text(app, "Item name variable"));
        assertFalse(Phone.element(app, "arrow_r").enabled);
        Phone.key(app, -3);
        Phone.run(app, 600);
        assertEquals("Weapon 2", Phone.text(app, "Item name variable"));
    }

    @Test
    public void buyingOpensExactlyOneOutcome() throws Exception {
        GameApp app = shop();
        SaveData save = app.game.saveData;
        // The item one step from the start with key -4 needs Shield 1, so buying it only shows the
        // missing-requirement prompt.
        Phone.key(app, -4);
        Phone.run(app, 600);
        Phone.soft(app, 0);
        assertEquals("req_missing_prompt", open(app));
        assertEquals("Buy Shield 1 first.", Phone.text(app, "req_missing_text"));
        Phone.soft(app, 0);
        assertEquals(null, open(app));

        Phone.key(app, -3);
        Phone.run(app, 600);
        Phone.soft(app, 0);
        assertEquals("buy_item_prompt", open(app));
        assertEquals("Buy this item for 100?", Phone.text(app, "buy_text"));
        Phone.soft(app, 0);
        assertEquals(null, open(app));
        // Buying Shield 1 at a cost of 100 must leave 400 energon.
        assertEquals(400, save.energon);
        assertTrue(save.upgrades.purchased[0]);
        assertEquals("Energy: 400", Phone.text(app, "TOTAL ENERGON:"));
        assertEquals(" ", Phone.text(app, "Cost:"));
        // A fresh SaveData reads the same values, which shows the purchase was written to storage
        // and not only held in memory.
        assertEquals(400, new SaveData().energon);
        assertTrue(new SaveData().upgrades.purchased[0]);

        Phone.soft(app, 0);
        assertEquals("already_purchased", open(app));
        Phone.soft(app, 0);

        // With energon at 50, the bought item still reports already purchased rather than a lack
        // of energon.
        save.energon = 50;
        Phone.soft(app, 0);
        assertEquals("already_purchased", open(app));
        Phone.soft(app, 0);
        Phone.key(app, -4);
        Phone.run(app, 600);
        Phone.soft(app, 0);
        assertEquals("not_enough_energon", open(app));
        // The right soft key leaves this popup open; only the middle one closes it.
        Phone.soft(app, 2);
        assertEquals("not_enough_energon", open(app));
        Phone.soft(app, 1);
        assertEquals(null, open(app));
        assertFalse(save.upgrades.purchased[1]);
    }

    @Test
    public void aHigherLevelNeedsTheOneBeforeIt() {
        Upgrades upgrades = new Upgrades();
        // These upgrade indices count as first levels: their prerequisite is met with nothing
        // bought.
        int[] first = {0, 5, 8, 10, 11, 16, 18};
        for (int i = 0; i < first.length; ++i) assertTrue(upgrades.isPrerequisiteMet(first[i]));
        assertFalse(upgrades.isPrerequisiteMet(12));
        upgrades.purchase(11);
        assertTrue(upgrades.isPrerequisiteMet(12));
        assertFalse(upgrades.isPrerequisiteMet(13));
        assertFalse(upgrades.isPrerequisiteMet(17));
    }

    private static String open(GameApp app) {
        String open = null;
        for (int i = 0; i < POPUPS.length; ++i) {
            if (!Phone.element(app, POPUPS[i]).visible) continue;
            // A second visible popup fails the test, so the result is the single open popup or
            // null.
            assertEquals(null, open);
            open = POPUPS[i];
        }
        return open;
    }

    /**
     * Counts only the direct children that are visible, without looking deeper.
     */
    private static int visible(Widget parent) {
        int count = 0;
        for (int i = 0; i < parent.children.size(); ++i) if (((Widget)parent.children.elementAt(i)).visible) ++count;
        return count;
    }
}
