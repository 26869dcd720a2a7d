/*
 * In-game HUD. On its first entry it caches the widgets and their sizes, and it registers itself
 * as the world's listener. Each tick it turns touched on-screen areas into a key bit mask for the
 * game, then redraws the energy digits, the life bar, the deep-cover bar and, in boss worlds, the
 * boss bar. Bars grow one step per tick toward their target and drop at once. The life bar drop
 * waits for a recharge timer instead. Effects and box animations are started by the show* methods,
 * then advanced in tick and drawn in paint. A tutorial box temporarily swaps the soft keys.
 */
package unnamed;

public final class GameplayScreen extends BaseScreen
  implements Screen
{
  private World world;
  private int lifeMax;
  private int deepMax;
  private int bossMax;
  private int lastLife;
  private int rechargeTimer;
  private Widget engBar;
  private Widget engSquare;
  private Widget lifeFill;
  private Widget lifeSpark;
  private Widget deepFill;
  private Effect engineFx;
  private Effect warningFx;
  private Effect deepFx;
  /**
   * Makes onEnter a one-time setup for each instance. Later entries return before calling
   * super.onEnter.
   */
  private boolean initialized = false;
  /**
   * Static, so the flag is shared by all instances. showTutorial sets it and dismissTutorial
   * clears it.
   */
  public static boolean tutorialActive;

  static {
    Game.preload(40);
    tutorialActive = false;
  }

  public GameplayScreen(App app)
  {
    super(app);

    this.world = app.game.getWorld();
  }

  public final void onEnter()
  {
    if (this.initialized) return;

    // When the world hides the HUD, every top-level component gets alpha 0 down its whole subtree,
    // except the tutorial box and the boss bar.
    if (super.app.game.getWorld().hudHidden) {
      for (int i = 0; i < components.length; i++)
      {
        Widget component;
        if (((component = components[i]).name.equals("tutorial_box")) || 
          (component.name.equals("boss_bar"))) continue;
        hideRecursive(component);
      }

    }

    this.rechargeTimer = 250;
    // These maxima are the full pixel sizes taken from the layout. The bar targets below are
    // scaled against them.
    this.lifeMax = ((Widget)widgets.get("life-bar-mask")).value;
    this.deepMax = ((Widget)widgets.get("deepcover-mask")).fill;
    this.bossMax = ((Widget)widgets.get("boss_fill_mask")).value;
    this.world.listener = this;

    this.engBar = ((Widget)widgets.get("eng-bar"));
    this.engSquare = ((Widget)widgets.get("eng-square"));
    this.lifeFill = ((Widget)widgets.get("life-fill"));
    this.lifeSpark = ((Widget)widgets.get("life-spark"));
    this.deepFill = ((Widget)widgets.get("deep-fill"));

    super.setSoftKeyLabels(6, 7);

    if (widgets.containsKey("warning_arrow_left"))
    {
      ((Widget)widgets.get("warning_arrow_left")).layer = 2;

    }

    SpriteSet mappings = new SpriteSet(133);

    mappings.addAnimation("health_lightning", new FrameRange(134, 135));

    this.engineFx = new Effect();
    this.engineFx.load(Resources.HUD_EFFECTS, mappings);

    this.warningFx = new Effect();
    this.warningFx.load(Resources.HUD_EFFECTS, mappings);

    this.deepFx = new Effect();
    this.deepFx.load(Resources.HUD_EFFECTS, mappings);
    Widget left = (Widget)widgets.get("vkey_left");
    Widget right = (Widget)widgets.get("vkey_right");
    Widget down = (Widget)widgets.get("vkey_down");

    left.frame = 1;
    right.frame = 3;
    down.frame = 2;
    Widget dpadTR = (Widget)widgets.get("dpad_holder_tr");
    Widget dpadBL = (Widget)widgets.get("dpad_holder_bl");
    Widget dpadBR = (Widget)widgets.get("dpad_holder_br");

    dpadTR.layer = 5;
    dpadBR.layer = 3;
    dpadBL.layer = 6;

    setSoftKeys("", "pause", "pause");

    // The life-fill widget is hidden straight after the first bar update. addRecharge(1000) then
    // pushes the timer from 250 to 1250, which reaches the 250 threshold, so life-fill shows again
    // and the mask snaps to lastLife.
    updateDeepCover();
    updateLifeBar();

    ((Widget)widgets.get("life-fill")).visible = false;

    addRecharge(1000);

    this.initialized = true;

    super.onEnter();
  }

  public final void onRetry() {
    super.app.game.setInput(0);
  }

  public final boolean handleAction(Widget src, String action)
  {
    if (action.equals("advance_tutorial")) {
      super.app.game.getWorld().advanceTutorial();
    } else if (action.equals("dismiss_tutorial")) {
      dismissTutorial();
    }
    else if (action.equals("pause")) {
      // Input is cleared before pausing, so no key bits stay held while paused.
      super.app.game.setInput(0);
      super.app.game.getWorld().pause();
    }

    return super.handleAction(src, action);
  }

  public final void tick(int dt)
  {
    int mask = 0;

    Widget up = (Widget)widgets.get("up_touch_area");
    Widget down = (Widget)widgets.get("down_touch_area");
    Widget left = (Widget)widgets.get("left_touch_area");
    Widget right = (Widget)widgets.get("right_touch_area");

    Widget upLeft = (Widget)widgets.get("upleft_touch_area");
    Widget upRight = (Widget)widgets.get("upright_touch_area");
    Widget downLeft = (Widget)widgets.get("downleft_touch_area");
    Widget downRight = (Widget)widgets.get("downright_touch_area");

    Widget rsk = (Widget)widgets.get("vkey_rsk");
    Widget lsk = (Widget)widgets.get("vkey_lsk");
    Widget ok = (Widget)widgets.get("vkey_ok");
    Widget fire = (Widget)widgets.get("vkey_fire");

    // build the key bit mask from the touched on-screen areas
    if ((up.touched) || (upLeft.touched) || (upRight.touched)) {
      // Each diagonal area sets two bits. Up-left, for example, gives 1 | 4 = 5.
      mask |= 1;
      System.out.println("up");
    }

    if ((down.touched) || (downLeft.touched) || (downRight.touched)) {
      mask |= 2;
      System.out.println("down");
    }

    if ((left.touched) || (upLeft.touched) || (downLeft.touched)) {
      mask |= 4;
      System.out.println("left");
    }

    if ((right.touched) || (upRight.touched) || (downRight.touched)) {
      mask |= 8;
      System.out.println("right");
    }

    if (rsk.touched) {
      mask |= 64;
      System.out.println("rsk");
    }

    if ((lsk.touched) || (fire.touched)) {
      mask |= 32;
      System.out.println("fire");
    }

    if (ok.touched) {
      mask |= 16;
      System.out.println("ok");
    }
    // The mask replaces the game's input on every tick, so releasing all areas gives 0.
    super.app.game.setInput(mask);

    Widget gfxUp = (Widget)widgets.get("vkey_up");
    Widget gfxDown = (Widget)widgets.get("vkey_down");
    Widget gfxLeft = (Widget)widgets.get("vkey_left");
    Widget gfxRight = (Widget)widgets.get("vkey_right");

    // The arrow graphics follow Game.isKeyDown for the same bit values (1, 2, 4, 8) that were just
    // sent.
    gfxUp.pressed = (short)(Game.isKeyDown(1) ? 1 : 0);
    gfxDown.pressed = (short)(Game.isKeyDown(2) ? 1 : 0);
    gfxLeft.pressed = (short)(Game.isKeyDown(4) ? 1 : 0);
    gfxRight.pressed = (short)(Game.isKeyDown(8) ? 1 : 0);

    World world = super.app.game.getWorld();
    // deepCover is scaled against 40000. With deepMax 80 and deepCover 20000, deepW is 80 * 20000
    // / 40000 = 40.
    int deepW = this.deepMax * world.getPlayer().deepCover / 40000;

    // The deep-fill animation starts only when the bar is full and the widget is idle on frame 0.
    if ((deepW == this.deepMax) && (!this.deepFill.animating) && (this.deepFill.frame == 0)) {
      showBox(this.deepFill);
    }

    int energy = super.app.game.player.energy;
    Widget one = (Widget)widgets.get("eng_ones");
    Widget ten = (Widget)widgets.get("eng_tens");
    Widget hundred = (Widget)widgets.get("eng_hundreds");

    // Each digit widget takes frame 0..9 from one decimal place. Frame 10 replaces a 0 digit that
    // has a nonzero digit above it, e.g. energy 105 gives ones 5, tens frame 10, hundreds 1.
    one.frame = (short)(energy % 10);
    ten.frame = (short)(energy / 10 % 10);
    hundred.frame = (short)(energy / 100 % 10);

    if ((one.frame == 0) && (energy >= 10)) {
      one.frame = 10;
    }
    if ((ten.frame == 0) && (energy >= 100)) {
      ten.frame = 10;
    }
    if ((hundred.frame == 0) && (energy >= 1000)) {
      hundred.frame = 10;
    }

    updateLifeBar();
    updateDeepCover();

    if (!(world = super.app.game.getWorld()).isRegularLevel()) {
      BossWorld boss = (BossWorld)world;
      if (this.state == 1) {
        Widget bossBar = (Widget)this.widgets.get("boss_bar");
        if ((!bossBar.visible) && (boss.bossActive)) {
          bossBar.show();
        } else if ((bossBar.visible) && (!boss.bossActive)) {
          bossBar.hide();
        }

        if (boss.bossActive) {
          Widget fillMask = (Widget)this.widgets.get("boss_fill_mask");
          Widget redFill = (Widget)this.widgets.get("boss_fill_drain_mask");
          Widget fill = (Widget)fillMask.children.elementAt(0);
          // Example: bossMax 100, health 1 and maxHealth 200 give 100 * 1 / 200 = 0. The next test
          // raises this to 2 so that a living boss still shows a sliver, and it sets drainHealth
          // to 2 as well.
          int fillW = this.bossMax * boss.bossActor.health / boss.bossActor.maxHealth;
          if ((boss.bossActor.health > 0) && (fillW == 0)) {
            boss.bossActor.drainHealth = (fillW = 2);
          }
          boolean visible = fillW > 0;
          redFill.visible = visible;
          fill.visible = visible;

          fillMask.value = (short)fillW;

          // the drain bar shrinks one step per tick down to the real value
          if (boss.bossActor.drainHealth > fillW)
            boss.bossActor.drainHealth -= 1;
          else {
            boss.bossActor.drainHealth = fillW;
          }

          redFill.value = (short)boss.bossActor.drainHealth;
          fill.fillWidth = (short)fillW;
        }

      }

    }

    // Runs after updateLifeBar, which may have reset the timer to 0 this same tick.
    addRecharge(dt);

    // Any of these boxes that has stopped on its final frame starts animation 1.
    flashIfReady(this.engBar);
    flashIfReady(this.engSquare);
    flashIfReady(this.lifeFill);
    flashIfReady(this.lifeSpark);
    flashIfReady(this.deepFill);

    this.warningFx.update(dt, 0);
    this.deepFx.update(dt, 0);
    this.engineFx.update(dt, 0);

    super.tick(dt);
  }

  private void updateLifeBar()
  {
    World world = super.app.game.getWorld();
    Widget mask = (Widget)widgets.get("life-bar-mask");
    Widget bar = (Widget)widgets.get("life-bar");

    // The current life in bar pixels. The mask moves toward it below.
    int targetW = this.lifeMax * world.getPlayer().health / world.getMaxLife();
    // The bar's width follows the life limit rather than current health. Example: baseWidth 60,
    // lifeMax 50, lifeLimit 80 and maxLife 100 give 60 - 50 + 40 + 1 = 51.
    bar.fillWidth = (short)(bar.baseWidth - this.lifeMax + this.lifeMax * world.getLifeLimit() / world.getMaxLife() + 1);
    // Uses lastLife from the previous call, so the mask hides one tick after life reaches 0.
    mask.visible = (this.lastLife > 0);
    // Gains grow the mask by one pixel per call. A loss leaves the mask in place, resets the
    // recharge timer and hides life-fill, and addRecharge snaps the mask down once the timer
    // reaches 250 again.
    if (targetW > mask.value)
      mask.value += 1;
    else if (targetW < this.lastLife)
    {
      this.rechargeTimer = 0;
      ((Widget)widgets.get("life-fill")).visible = false;
    }

    this.lastLife = targetW;
    mask.layout();
  }

  /**
   * Sets the mask straight to the current life and skips the gradual growth.
   */
  public final void refreshLifeMask()
  {
    World world = super.app.game.getWorld();
    Widget mask = (Widget)widgets.get("life-bar-mask");

    int targetW = this.lifeMax * world.getPlayer().health / world.getMaxLife();

    mask.value = (short)targetW;
  }

  private void updateDeepCover()
  {
    World world = super.app.game.getWorld();
    Widget mask = (Widget)widgets.get("deepcover-mask");
    int targetW = this.deepMax * world.getPlayer().deepCover / 40000;
    // Visibility is decided before the clamp, so a zero value hides the mask even though its fill
    // is then held at 4 or more.
    mask.visible = (targetW > 0);
    if (targetW < 4)
      targetW = 4;
    // Grows one step per call and drops to a lower target at once. The child's clipOffset then
    // follows the fill.
    if (targetW > mask.fill)
      mask.fill += 1;
    else {
      mask.fill = (short)targetW;
    }

    Widget cover = (Widget)mask.children.elementAt(0);
    cover.clipOffset = mask.fill;
  }

  public final boolean handleKey(KeyEvent key)
  {
    return super.handleKey(key);
  }

  /**
   * Sets the frame delay to 100 and starts animation 0 unless the box is already animating. A null
   * box is ignored.
   */
  private static void showBox(Widget box)
  {
    if (box != null) {
      box.animDelay = 100;
      if (!box.animating) {
        box.playAnimation(0, 1);
      }
    }
  }

  private static void flashIfReady(Widget box)
  {
    if ((box != null) && (!box.animating) && (box.frame == box.frameCount - 1))
      box.playAnimation(1, 1);
  }

  public final void paint(Painter g, int tx, int ty, int anchor)
  {
    // While the world shows any overlay, nothing of the HUD is drawn.
    if (super.app.game.getWorld().overlay != 0) {
      return;
    }
    super.paint(g, tx, ty, anchor);

    // The effects are drawn after the widgets, so they appear on top, at the origin with anchor
    // 20.
    if (this.warningFx.playing) {
      this.warningFx.paint(g, 0, 0, 20);
    }
    if (this.deepFx.playing) {
      this.deepFx.paint(g, 0, 0, 20);
    }
    if (this.engineFx.playing)
      this.engineFx.paint(g, 0, 0, 20);
  }

  /**
   * Plays effect 0 of warningFx and animates the life fill and life spark boxes.
   */
  public final void showEngineFx()
  {
    this.warningFx.play(0, 1, -1);
    showBox(this.lifeFill);
    showBox(this.lifeSpark);
  }

  /**
   * Plays effect 1 of deepFx and animates the deep fill box.
   */
  public final void showDeepFx() {
    this.deepFx.play(1, 1, -1);
    showBox(this.deepFill);
  }

  /**
   * Plays effect 2 of engineFx and animates both energy boxes.
   */
  public final void showEngineBox() {
    this.engineFx.play(2, 1, -1);
    showBox(this.engBar);
    showBox(this.engSquare);
  }

  /**
   * stage indexes msgIds (5 entries) on regular levels and bossMsgIds (6 entries) otherwise. A larger
   * value throws.
   */
  public final void showTutorial(int stage)
  {
    // Input is cleared and the soft keys switch to "advance_tutorial" and "dismiss_tutorial".
    // dismissTutorial restores the labels and the pause keys used by onEnter.
    tutorialActive = true;

    super.app.game.setInput(0);
    int[] msgIds = { 221, 224, 227, 231, 229 };

    int[] bossMsgIds = { 127, 129, 132, 135, 137, 139 };

    int[] messages = this.world.isRegularLevel() ? msgIds : bossMsgIds;

    Widget tutorial = (Widget)widgets.get("tutorial_box");
    Widget message = (Widget)widgets.get("tutorial_text");

    message.text = Text.get(messages[stage], null);
    message.layout();

    showWidget(tutorial);

    super.setSoftKeyLabels(4, 11);

    setSoftKeys("advance_tutorial", "", "dismiss_tutorial");
  }

  public final void dismissTutorial() {
    tutorialActive = false;
    hideWidget((Widget)widgets.get("tutorial_box"));

    super.setSoftKeyLabels(6, 7);

    setSoftKeys("", "pause", "pause");
  }

  public final void refresh() {
    relayout();
  }

  /**
   * State 0 hides everything. States 1, 2 and 3 show the exclamation, the right arrow or the left
   * arrow, and any nonzero state shows the backer. Nothing happens if the layout has no
   * "warning_sign".
   */
  public final void setWarningState(int state)
  {
    if (this.widgets.containsKey("warning_sign")) {
      Widget l = (Widget)this.widgets.get("warning_arrow_left");
      Widget r = (Widget)this.widgets.get("warning_arrow_right");
      Widget c = (Widget)this.widgets.get("warning_exclaim");
      Widget b = (Widget)this.widgets.get("warning_backer");

      l.visible = (state == 3);
      r.visible = (state == 2);
      c.visible = (state == 1);
      b.visible = (state != 0);
    }
  }

  /**
   * Hides through alpha rather than the visible flag, so the widgets keep their layout.
   */
  private void hideRecursive(Widget component) {
    component.alpha = 0;
    for (int i = 0; i < component.children.size(); i++)
      hideRecursive((Widget)component.children.elementAt(i));
  }

  /**
   * Life-fill is visible exactly when the timer has reached 250. When it turns visible, the life
   * mask is set to lastLife, so a pending drop appears only then.
   */
  private void addRecharge(int dt)
  {
    this.rechargeTimer += dt;

    Widget fill = (Widget)widgets.get("life-fill");
    if (!fill.visible) {
      fill.visible = (this.rechargeTimer >= 250);
      if (fill.visible) {
        ((Widget)widgets.get("life-bar-mask")).value = (short)this.lastLife;
      }
    }
    else fill.visible = (this.rechargeTimer >= 250);
  }

  final void setSoftKeys(String ls, String rs, String cs)
  {
    Widget lsk = (Widget)this.widgets.get("vkey_lsk");
    Widget rsk = (Widget)this.widgets.get("vkey_rsk");

    lsk.label = ls;
    rsk.label = rs;

    // An empty right label disables the right key and makes it untouchable. Only its label is set
    // on the left key.
    rsk.enabled = (!rs.equals(""));
    rsk.touchable = rsk.enabled;

    // The centre key sends this action through the base class.
    super.centerAction = cs;
  }

  public final boolean handlePointer(PointerEvent e)
  {
    // In state 1 the base class result is returned. In any other state the event is reported as
    // handled without reaching the base class.
    if ((this.state == 1) && 
      (!super.handlePointer(e))) {
      return false;
    }

    return true;
  }
}
