/*
 * Runs an upgrade shop of 19 items, indexed 0 to 18 and browsed one at a time with left and right
 * arrows. The shared itemIndex drives every view update: the page dots, the arrow states, the
 * name, description and cost, the protoform's slide target, and the gauges set in onStateChange. A
 * purchase is checked in order for already purchased, then a missing prerequisite, then too little
 * energon, and each failure opens its own popup. Only when all checks pass does a confirmation
 * prompt appear. Confirming deducts the price, commits the save and refreshes the views.
 */
package unnamed;

public final class ShopScreen extends BaseScreen implements Screen {
    /**
     * Index of the shown item, kept between 0 and 18 and reset to 0 on every show.
     */
    private int itemIndex;

    public ShopScreen(ScreenManager manager) {
        super(manager);
        this.opaque = true;
    }

    public final void onShow() {
        UiElement element;
        // Unlike the other screens, focus is forced onto "arrows" on every show.
        this.focused = (UiElement)this.elements.get("arrows");
        this.focused.focus();
        (element = (UiElement)this.elements.get("BUY?")).text = Texts.get(26, null);
        (element = (UiElement)this.elements.get("buy_text")).text = Texts.get(27, null);
        element.relayout();

        ((UiElement)this.elements.get("WHEELJACK'S")).text = Texts.get(242, null);

        ((UiElement)this.elements.get("NOT ENOUGH ENERGON!")).text = Texts.get(196, null);

        (element = (UiElement)this.elements.get("req_missing_text")).text = Texts.get(197, null);
        element.relayout();

        (element = (UiElement)this.elements.get("ALREADY PURCHASED!")).text = Texts.get(170, null);
        element.relayout();

        int i;
        element = (UiElement)this.elements.get("jak_gauge");
        // Each gauge child gets a variant equal to its position, e.g. the third child gets variant
        // 2.
        for(i = 0; i < element.children.size(); ++i) ((UiElement)element.children.elementAt(i)).variant = (short)i;

        element = (UiElement)this.elements.get("jak_upgrade");
        for(i = 0; i < element.children.size(); ++i) ((UiElement)element.children.elementAt(i)).variant = (short)i;

        this.setSoftkeys(0, 2);
        this.setSoftkeyCommands("purchase", "back", "back");
        // The index is reset before the update calls, because each of them reads it.
        this.itemIndex = 0;
        this.updateDots();
        this.updateArrows();
        this.updateItemDisplay();
        this.updateEnergonTotal();
        this.updateProtoformTarget();
        ((UiElement)this.elements.get("jak_protoform_flipped")).transform = 2;
        super.onShow();
    }

    public final boolean onInputEvent(InputEvent event) {
        if(this.state != 1) return false;
        UiElement leftArrow = (UiElement)this.elements.get("arrow_l");
        UiElement rightArrow = (UiElement)this.elements.get("arrow_r");
        // Show the arrow of the pressed direction as pressed while there is an item that way
        if (event.keyCode == 4 && this.itemIndex > 0) setButtonState(leftArrow, 1);
        // The right arrow is pressed only while itemIndex is below 18.
        if (event.keyCode == 8 && this.itemIndex < 18) setButtonState(rightArrow, 1);

        // Navigation itself happens in onCommand through next_item and prev_item; this method only
        // sets the pressed look.
        return super.onInputEvent(event);
    }

    public final boolean onCommand(UiElement element, String command) {
        SaveData saveData = this.manager.game.saveData;
        if (command.equals("next_item")) {
            // At index 18 nothing changes, but the command still counts as handled.
            if (this.itemIndex < 18) {
                ++this.itemIndex;
                this.updateDots();
                this.updateArrows();
                this.updateItemDisplay();
                this.updateProtoformTarget();
            }

            return true;
        } else if (command.equals("prev_item")) {
            if (this.itemIndex > 0) {
                --this.itemIndex;
                this.updateDots();
                this.updateArrows();
                this.updateItemDisplay();
                this.updateProtoformTarget();
            }

            return true;
        } else {
            if (command.equals("purchase")) {
                UiElement promptText;
                if(saveData.upgrades.purchased[this.itemIndex]) {
                    this.openPopup("already_purchased");
                    this.setSoftkeys(0, 11);
                    this.setSoftkeyCommands("hide already_purchased", "none", "hide already_purchased");
                } else if(!saveData.upgrades.isPrerequisiteMet(this.itemIndex)) {
                    promptText = (UiElement)this.elements.get("req_missing_text");
                    // The message names the item just before the current one, e.g. item 6 when the
                    // index is 7.
                    promptText.text = Texts.get(197, null).withText(getItemName(this.itemIndex - 1));
                    promptText.relayout();
                    this.openPopup("req_missing_prompt");
                    this.setSoftkeys(0, 11);
                    this.setSoftkeyCommands("hide req_missing_prompt", "none", "hide req_missing_prompt");
                } else if(saveData.energon < ShopData.prices[this.itemIndex]) {
                    this.openPopup("not_enough_energon");
                    this.setSoftkeys(0, 11);
                    this.setSoftkeyCommands("hide not_enough_energon", "none", "hide not_enough_energon");
                } else {
                    promptText = (UiElement)this.elements.get("buy_text");
                    // The confirmation text carries the item's price from ShopData.
                    promptText.text = Texts.get(27, null).withNumber(ShopData.prices[this.itemIndex]);
                    promptText.relayout();
                    this.openPopup("buy_item_prompt");
                    this.setSoftkeys(0, 1);
                    this.setSoftkeyCommands("purchase_confirmed", "hide buy_item_prompt", "hide buy_item_prompt");
                }

                return true;
            }

            if (command.equals("purchase_confirmed")) {
                // The popup closes and the softkeys return before the purchase is recorded, the
                // energon is deducted and the save is committed.
                this.closePopup("buy_item_prompt");
                this.setSoftkeys(0, 2);
                this.setSoftkeyCommands("purchase", "back", "back");
                saveData.upgrades.purchase(this.itemIndex);
                // The deduction relies on the energon check made when the confirmation prompt
                // opened.
                saveData.energon -= ShopData.prices[this.itemIndex];
                saveData.commit();
                this.updateEnergonTotal();
                this.updateDots();
                // The arrows and protoform are not refreshed, because the index did not change.
                this.updateItemDisplay();
            } else if (command.equals("hide buy_item_prompt") || command.equals("hide not_enough_energon") || command.equals("hide req_missing_prompt") || command.equals("hide already_purchased")) {
                this.setSoftkeys(0, 2);
                this.setSoftkeyCommands("purchase", "back", "back");
            }

            return super.onCommand(element, command);
        }
    }

    private void updateDots() {
        SaveData saveData = this.manager.game.saveData;
        UiElement dots = (UiElement)this.elements.get("dots");
        for(int i = 0; i < dots.children.size(); ++i) {
            UiElement dot = (UiElement)dots.children.elementAt(i);
            // The current item's dot gets frame 1, and purchased items get variant 1,
            // independently of each other.
            dot.frame = (short)(i == this.itemIndex ? 1 : 0);
            dot.variant = (short)(saveData.upgrades.purchased[i] ? 1 : 0);
        }

    }

    private void updateArrows() {
        UiElement leftArrow = (UiElement)this.elements.get("arrow_l");
        UiElement rightArrow = (UiElement)this.elements.get("arrow_r");
        // The arrows are disabled at the ends of the range, and both are reset to the unpressed
        // state 0.
        setButtonEnabled(leftArrow, this.itemIndex != 0);
        setButtonEnabled(rightArrow, this.itemIndex != 18);
        setButtonState(rightArrow, 0);
        setButtonState(leftArrow, 0);
    }

    private void updateItemDisplay() {
        // Description text ids in item order, matched by position to itemIndex.
        int[] descriptionIds = new int[]{203, 204, 205, 206, 207, 177, 178, 179, 172, 173, 182, 191, 192, 193, 194, 195, 212, 213, 185};
        ((UiElement)this.elements.get("Item name variable")).text = getItemName(this.itemIndex);
        UiElement description;
        (description = (UiElement)this.elements.get("Item Description Variable")).text = Texts.get(descriptionIds[this.itemIndex], null);
        description.relayout();
        UiElement cost = (UiElement)this.elements.get("Cost:");
        // A purchased item shows a blank cost; otherwise the cost line is text 180 followed by a
        // space and the price, e.g. a price of 300 ends the line with " 300".
        if(this.manager.game.saveData.upgrades.purchased[this.itemIndex]) cost.text = new GameText(" ");
        else {
            String costText;
            cost.text = new GameText((costText = new StringBuffer().append(Texts.get(180, null).toString()).append(" ").append(ShopData.prices[this.itemIndex]).toString()).toCharArray(), costText.length());
        }
    }

    private void updateEnergonTotal() {
        SaveData saveData = this.manager.game.saveData;
        UiElement total = (UiElement)this.elements.get("TOTAL ENERGON:");
        // When an "egmask" element exists, the label and the number are laid out as separate
        // elements; otherwise they are joined on one line.
        if(this.elements.containsKey("egmask")) {
            total.text = Texts.get(208, null);
            total.relayout();
            UiElement number;
            (number = (UiElement)this.elements.get("eg_number")).text = new GameText(Integer.toString(saveData.energon));
            number.relayout();
        } else {
            String totalText;
            total.text = new GameText((totalText = new StringBuffer().append(Texts.get(208, null).toString()).append(" ").append(saveData.energon).toString()).toCharArray(), totalText.length());
            total.relayout();
        }

    }

    // Slides the protoform over 500 ms to the body part that the current item upgrades
    private void updateProtoformTarget() {
        UiElement target = null;
        // Items 10 and 18 target "force"; 11–15 "life"; 0–4 "shield"; 5–7 "gun"; 8–9 "right-arm";
        // 16–17 "weapon". Every index from 0 to 18 gets a target.
        if(this.itemIndex != 10 && this.itemIndex != 18) {
            if(this.itemIndex >= 11 && this.itemIndex <= 15) target = (UiElement)this.elements.get("life");
            else if(this.itemIndex >= 0 && this.itemIndex <= 4) target = (UiElement)this.elements.get("shield");
            else if(this.itemIndex >= 5 && this.itemIndex <= 7) target = (UiElement)this.elements.get("gun");
            else if(this.itemIndex >= 8 && this.itemIndex <= 9) target = (UiElement)this.elements.get("right-arm");
            else if(this.itemIndex >= 16 && this.itemIndex <= 17) target = (UiElement)this.elements.get("weapon");
        } else target = (UiElement)this.elements.get("force");

        UiElement protoform = (UiElement)this.elements.get("protoform");
        if(target != null) {
            // Any pending offset is folded into the position first, so the new tween starts where
            // the protoform is currently drawn.
            protoform.x += protoform.offsetX;
            protoform.y += protoform.offsetY;
            protoform.offsetX = 0;
            protoform.offsetY = 0;
            short targetX = target.x;
            short targetY = target.y;
            short destX = targetX;
            UiElement moving = protoform;
            if(500L > 0L) {
                // The tween starts from the protoform's position converted to fixed point.
                moving.tween = new Tween(FixedPoint.fromInt(moving.x + moving.offsetX), FixedPoint.fromInt(moving.y + moving.offsetY));
                Tween tween = moving.tween;
                long now = moving.time;
                short toY = targetY;
                short toX = destX;
                Tween motion = tween;
                tween.targetX = FixedPoint.fromInt(toX);
                motion.targetY = FixedPoint.fromInt(toY);
                motion.active = true;
                if(500L > 0L) {
                    // The per-millisecond step is the fixed-point distance divided by 500, e.g. a
                    // distance of 1000 units gives a step of 2.
                    motion.stepX = (int)((motion.targetX - motion.x) / 500L);
                    motion.stepY = (int)((motion.targetY - motion.y) / 500L);
                } else {
                    motion.x = FixedPoint.toInt(motion.targetX);
                    motion.y = FixedPoint.toInt(motion.targetY);
                    motion.active = false;
                }

                // The tween runs from the element's current time for 500 ms.
                motion.startTime = now;
                motion.endTime = now + 500L;
                moving.tween.active = true;
                moving.moving = true;
            } else {
                moving.offsetX = (short)(destX - moving.x);
                moving.offsetY = (short)(targetY - moving.y);
            }
        }

    }

    private static GameText getItemName(int index) {
        // Name text ids in item order, matched by position to the index given, as with the
        // descriptions.
        return Texts.get(new int[]{198, 199, 200, 201, 202, 174, 175, 176, 171, 183, 181, 186, 187, 188, 189, 190, 210, 211, 184}[index], null);
    }

    public final void onStateChange(int newState) {
        // Gauge length and upgrade level shown for each shop item
        int count = (new int[]{5, 5, 5, 5, 5, 3, 3, 3, 2, 2, 1, 5, 5, 5, 5, 5, 2, 2, 1})[this.itemIndex];
        UiElement gauge = (UiElement)this.elements.get("jak_gauge");
        for(int i = 0; i < gauge.children.size(); ++i) ((UiElement)gauge.children.elementAt(i)).visible = count > i;

        count = (new int[]{1, 2, 3, 4, 5, 1, 2, 3, 1, 2, 1, 1, 2, 3, 4, 5, 1, 2, 1})[this.itemIndex];
        gauge = (UiElement)this.elements.get("jak_upgrade");
        for(int j = 0; j < gauge.children.size(); ++j) ((UiElement)gauge.children.elementAt(j)).visible = count > j;

        // The base onStateChange runs after both gauges are updated.
        super.onStateChange(newState);
    }
}
