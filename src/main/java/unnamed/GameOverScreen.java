/*
 * Game-over menu. On entry it fills the header and prompt from Text, centres the box and offers
 * "retry" or "backtohub". Retry restarts the level through the app and then the world.
 */
package unnamed;

public final class GameOverScreen extends BaseScreen
  implements Screen
{
  public GameOverScreen(App app)
  {
    super(app);
  }

  public final void onEnter() {
    super.setSoftKeyLabels(0, 1);
    this.setSoftKeys("retry", "backtohub", "backtohub");
    Widget header = (Widget)widgets.get("GAME OVER");
    header.text = Text.get(66, null);
    header.layout();

    Widget label = (Widget)widgets.get("Retry?");
    label.text = Text.get(149, null);
    label.layout();

    super.centerBox = ((Widget)widgets.get("centerbox"));
    super.centerBox.centerOnScreen();

    super.onEnter();
  }

  public final boolean handleAction(Widget src, String action) {
    if (action.equals("retry")) {
      ((GameApp)app).restartLevel();
      app.game.getWorld().restart();
      return true;
    }if (action.equals("backtohub")) {
      returnToHub();
      return true;
    }

    return super.handleAction(src, action);
  }

  public final boolean handleKey(KeyEvent key) {
    // Keys are dropped unless the screen is in state 1.
    if (state != 1) {
      return false;
    }

    return super.handleKey(key);
  }
}
