package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A screen built from its layout file, /layouts/NAME.txt: "opaque" on a line of its own makes the
 * screen opaque; every other line is an element, "name|x|y|width|height" and then any of
 * "c=RRGGBB" (colour), "cmd=", "l=", "r=" (commands), "font=", "value=", "fill=", "focus", "touch",
 * "hide" and "mask", all split by '|'. Two more spaces of indent make an element a child of the one
 * above.
 */
public abstract class LayoutScreen implements Screen {
    public Hashtable elements = new Hashtable();
    /**
     * The same table as elements, under a second name.
     */
    public Hashtable widgets = this.elements;
    public Widget[] components;
    public boolean opaque;
    // Every element in layout order, and the parent of the top-level ones
    final Vector all = new Vector();
    final Widget root = new UiElement();

    final void load(String name) {
        Vector lines = ResourceLoader.readLines("/layouts/" + name + ".txt");
        // Depth 0 hangs on the root. Each element fills the slot one deeper than its own, so eight
        // slots allow depths 0 to 6.
        Widget[] parents = new Widget[8];
        parents[0] = this.root;
        for (int i = 0; i < lines.size(); ++i) {
            String line = (String)lines.elementAt(i);
            String trimmed = line.trim();
            if (trimmed.length() == 0) continue;
            if (trimmed.equals("opaque")) {
                this.opaque = true;
                continue;
            }
            // The depth comes from where the trimmed text starts: four leading spaces give depth
            // 2.
            int depth = line.indexOf(trimmed) / 2;
            Vector fields = new Vector();
            // Split the same way as commands, so "a||b" gives "a", "" and "b". The first five
            // fields must be present.
            for (int start = 0, end; start <= trimmed.length(); start = end + 1) {
                end = trimmed.indexOf('|', start);
                if (end < 0) end = trimmed.length();
                fields.addElement(trimmed.substring(start, end));
            }
            UiElement element = new UiElement();
            element.name = (String)fields.elementAt(0);
            element.x = (short)Integer.parseInt((String)fields.elementAt(1));
            element.y = (short)Integer.parseInt((String)fields.elementAt(2));
            element.width = Integer.parseInt((String)fields.elementAt(3));
            element.height = Integer.parseInt((String)fields.elementAt(4));
            // baseWidth keeps the width from the layout file.
            element.baseWidth = (short)element.width;
            for (int k = 5; k < fields.size(); ++k) {
                String field = (String)fields.elementAt(k);
                // A field without '=' is a flag, and its value is then the whole field.
                int eq = field.indexOf('=');
                String key = eq < 0 ? field : field.substring(0, eq);
                String value = field.substring(eq + 1);
                // The colour is in hex: c=FF0000 gives 0xFF0000.
                if (key.equals("c")) element.color = Integer.parseInt(value, 16);
                else if (key.equals("cmd")) element.label = value;
                else if (key.equals("l")) element.leftCommand = value;
                else if (key.equals("r")) element.rightCommand = value;
                else if (key.equals("font")) element.font = value;
                else if (key.equals("value")) element.value = (short)Integer.parseInt(value);
                else if (key.equals("fill")) element.fill = (short)Integer.parseInt(value);
                else if (key.equals("focus")) element.focusable = true;
                else if (key.equals("touch")) element.touchable = true;
                else if (key.equals("hide")) element.visible = false;
                else if (key.equals("mask")) element.mask = true;
            }
            // A duplicate name replaces the earlier element in the maps, but both stay in children
            // and in all.
            parents[depth].children.addElement(element);
            parents[depth].childMap.put(element.name, element);
            parents[depth + 1] = element;
            this.elements.put(element.name, element);
            this.all.addElement(element);
        }
        // Only the top-level elements go into components.
        this.components = new Widget[this.root.children.size()];
        this.root.children.copyInto(this.components);
    }

    public final boolean isOpaque() {
        return this.opaque;
    }
}
