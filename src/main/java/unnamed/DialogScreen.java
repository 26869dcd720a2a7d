/*
 * Turns the current world stage into an ordered list of dialog lines and shows them one at a time
 * in the top, bottom or narrator box. onEnter builds the list, shows the first line and passes the
 * index and list to the world. Keys and the "update" and "fastforward" actions then either advance
 * or skip. On each advance the world's advanceDialog is asked first, and the screen moves on only
 * if that call returns false. frameIndex is the one piece of state shared by these paths, and it
 * only grows.
 */
package unnamed;

import java.util.Vector;

public final class DialogScreen extends BaseScreen implements Screen
{
  public DialogScreen(App app)
  {
    super(app);
  }

  public final void onEnter()
  {
    // Soft keys: "update" runs advanceDialog, and both other slots run "fastforward", which hands
    // skipDialog the current index.
    super.setSoftKeyLabels(4, 10);
    this.setSoftKeys("update", "fastforward", "fastforward");

    // Starts one before the first line, because advanceFrame increments before reading, so its
    // first call shows index 0.
    frameIndex = -1;

    World world = super.app.game.getWorld();
    frames = new Vector();
    // A stage with no case here adds nothing, leaving the list empty.
    switch (world.stage) {
    case 0:
      frames.addElement(new DialogLine(38));
      frames.addElement(new DialogLine(3, 80, 0));
      frames.addElement(new DialogLine(0, 113, 1));
      break;
    case 1:
      frames.addElement(new DialogLine(0, 159, 1));
      break;
    case 2:
      frames.addElement(new DialogLine(3, 81, 0));
      frames.addElement(new DialogLine(0, 115, 1));
      frames.addElement(new DialogLine(0, 116, 1));
      break;
    case 3:
      frames.addElement(new DialogLine(39));
      break;
    case 4:
      frames.addElement(new DialogLine(0, 117, 1));
      frames.addElement(new DialogLine(6, 168, 0));
      break;
    case 6:
      frames.addElement(new DialogLine(97));
      frames.addElement(new DialogLine(0, 118, 0));
      frames.addElement(new DialogLine(0, 119, 0));
      frames.addElement(new DialogLine(1, 25, 1));
      break;
    case 7:
      frames.addElement(new DialogLine(99));
      break;
    case 8:
      frames.addElement(new DialogLine(0, 120, 1, 3));
      frames.addElement(new DialogLine(3, 82, 0));
      frames.addElement(new DialogLine(0, 121, 1));
      frames.addElement(new DialogLine(98));
      frames.addElement(new DialogLine(5, 160, 0));
      frames.addElement(new DialogLine(0, 103, 1));
      break;
    case 9:
      frames.addElement(new DialogLine(17));
      frames.addElement(new DialogLine(2, 150, 0));
      frames.addElement(new DialogLine(5, 161, 1));
      frames.addElement(new DialogLine(2, 151, 0));
      frames.addElement(new DialogLine(1, 25, 1));
      frames.addElement(new DialogLine(16));
      break;
    case 10:
      frames.addElement(new DialogLine(2, 152, 0));
      break;
    case 11:
      frames.addElement(new DialogLine(0, 104, 1));
      frames.addElement(new DialogLine(4, 74, 0));
      frames.addElement(new DialogLine(18));
      frames.addElement(new DialogLine(4, 75, 0));
      frames.addElement(new DialogLine(0, 105, 1));
      frames.addElement(new DialogLine(5, 162, 0));
      break;
    case 12:
      frames.addElement(new DialogLine(57));
      frames.addElement(new DialogLine(0, 106, 1));
      frames.addElement(new DialogLine(3, 83, 0));
      break;
    case 13:
      frames.addElement(new DialogLine(58));
      break;
    case 14:
      frames.addElement(new DialogLine(59));
      break;
    case 15:
      frames.addElement(new DialogLine(0, 107, 1));
      frames.addElement(new DialogLine(5, 163, 0, 1));
      frames.addElement(new DialogLine(5, 164, 0, 2));
      break;
    case 17:
      frames.addElement(new DialogLine(42));
      frames.addElement(new DialogLine(0, 109, 0));
      frames.addElement(new DialogLine(2, 153, 1));
      frames.addElement(new DialogLine(3, 84, 0));
      frames.addElement(new DialogLine(1, 25, 1));
      break;
    case 18:
      frames.addElement(new DialogLine(43));
      break;
    case 19:
      frames.addElement(new DialogLine(44));
      break;
    case 20:
      frames.addElement(new DialogLine(6, 169, 0));
      frames.addElement(new DialogLine(0, 110, 1));
      break;
    case 23:
      frames.addElement(new DialogLine(45));
      break;
    case 24:
      frames.addElement(new DialogLine(0, 112, 1, 1));
      frames.addElement(new DialogLine(5, 167, 0, 1));
      break;
    case 25:
      frames.addElement(new DialogLine(7, 90, 0, 1));
      break;
    case 28:
      frames.addElement(new DialogLine(0, 114, 1));
      frames.addElement(new DialogLine(0, 122, 1, 3));
      frames.addElement(new DialogLine(218));
    }

    // currentFrames refers to the same Vector as frames, not a copy.
    currentFrames = frames;
    advanceFrame();
    // Runs after the first line is shown, so the world receives index 0 together with the full
    // list.
    super.app.game.getWorld().setFrames(frameIndex, currentFrames);
  }

  private Vector frames;
  private Vector currentFrames;
  /**
   * Index of the line on screen, from 0 to currentFrames.size() - 1 once onEnter has run.
   */
  private int frameIndex;

  public final boolean handleKey(KeyEvent key)
  {
    // While inactive the screen returns false without passing the key to the base class.
    if (!active) {
      return false;
    }

    // Only these four codes are handled here, and only for events of type 1. Any other key goes
    // straight to the base class.
    if ((key.code == 32) || (key.code == 16) || (key.code == 64) || (key.code == 524288))
    {
      if (key.type == 1)
      {
        // Codes 64 and 524288 skip the dialog, and codes 32 and 16 advance it.
        if ((key.code == 64) || (key.code == 524288))
        {
          super.app.game.getWorld().skipDialog(this.frameIndex);
          return true;
        }

        // The world may consume the advance, for example to hand control back to the game, and in
        // that case the screen leaves its line as it is.
        if (super.app.game.getWorld().advanceDialog(this.frameIndex, this.currentFrames)) {
          return true;
        }
        // On the last line the index stays put, so repeated presses keep calling advanceDialog
        // with the same index.
        if (this.frameIndex != this.currentFrames.size() - 1) {
          advanceFrame();
        }
      }
    }

    // Reached after an advance as well, so the base class still sees the key.
    return super.handleKey(key);
  }

  public final boolean handleAction(Widget src, String action)
  {
    if (action.equals("update")) {
      if (super.app.game.getWorld().advanceDialog(this.frameIndex, this.currentFrames)) {
        return true;
      }
      // Same guard as in handleKey. Since frameIndex never passes size() - 1, the `<` test and the
      // `!=` test agree.
      if (this.frameIndex < this.currentFrames.size() - 1) {
        advanceFrame();
      }

    }
    else if (action.equals("fastforward")) {
      super.app.game.getWorld().skipDialog(this.frameIndex);
      return true;
    }
    return super.handleAction(src, action);
  }

  /**
   * Moves to the next line and makes exactly one of the three boxes visible. Callers must ensure a
   * next line exists, because elementAt throws past the end.
   */
  private void advanceFrame()
  {
    this.frameIndex += 1;

    DialogLine frame = (DialogLine)this.currentFrames.elementAt(this.frameIndex);

    Widget bottomBox = (Widget)widgets.get("bottom_box");
    Widget topBox = (Widget)widgets.get("top_box");
    Widget narratorBox = (Widget)widgets.get("narrator_box");

    // position 0 uses the top box, 1 the bottom box, anything else the narrator box
    Widget toShow;
    int text;
    if (frame.position == 0) {
      if (!topBox.visible) {
        topBox.show();
      }

      if (bottomBox.visible) {
        bottomBox.hide();
      }

      if (narratorBox.visible) {
        narratorBox.hide();
      }

      toShow = topBox;
      text = frame.textId;
      // Only the two speaker boxes show a picture. The narrator branch leaves pictures untouched.
      showPicture(topBox, frame.portrait);
    } else if (frame.position == 1) {
      if (topBox.visible) {
        topBox.hide();
      }

      if (!bottomBox.visible) {
        bottomBox.show();
      }

      if (narratorBox.visible) {
        narratorBox.hide();
      }

      toShow = bottomBox;
      text = frame.textId;
      showPicture(bottomBox, frame.portrait);
    } else {
      if (topBox.visible) {
        topBox.hide();
      }

      if (bottomBox.visible) {
        bottomBox.hide();
      }

      if (!narratorBox.visible) {
        narratorBox.show();
      }

      toShow = narratorBox;
      text = frame.textId;
    }

    // Every box must contain a "text" child that holds a "fnt_sml" widget. The text is written
    // there, and layout then re-measures it.
    Widget sml = (Widget)((Widget)toShow.childMap.get("text")).childMap.get("fnt_sml");

    sml.text = Text.get(text, null);
    sml.layout();
  }

  public final void tick(int dt)
  {
    super.tick(dt);
  }

  /**
   * Shows only the child of "pictures" at index id and hides the others. An id outside the child
   * range hides all of them, and a parent without "pictures" is left as it is.
   */
  private static void showPicture(Widget parent, int id) {
    if (parent.childMap.containsKey("pictures")) {
      Vector pictures = ((Widget)parent.childMap.get("pictures")).children;

      for (int i = 0; i < pictures.size(); i++) {
        Widget pic = (Widget)pictures.elementAt(i);
        pic.visible = (i == id);
      }
    }
  }

  public final void refresh() {
    relayout();
  }

  public final void paint(Painter g, int tx, int ty, int anchor) {
    // Colour 0 fills the whole app area before the widgets are drawn. This happens for all of
    // stage 11, and for stage 8 from its fourth line (index 3) onward.
    if ((super.app.game.getWorld().stage == 11) || ((super.app.game.getWorld().stage == 8) && (this.frameIndex >= 3))) {
      g.setColor(0);
      g.fillRect(0, 0, super.app.width, super.app.height);
    }
    super.paint(g, tx, ty, anchor);
  }
}
