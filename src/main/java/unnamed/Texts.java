/*
 * Parses the text file once into a map from numeric id to text, then wraps the looked-up text,
 * merged with the other text when one is given, in a new GameText.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * The text table: one "id=text" line each in /res/texts.txt.
 */
public class Texts {
    private static Hashtable table;

    public static GameText get(int id, GameText arg) {
        // The map is filled on the first call only, and later calls reuse it.
        if (table == null) {
            table = new Hashtable();
            Vector lines = ResourceLoader.readLines("/res/texts.txt");
            for (int i = 0; i < lines.size(); ++i) {
                String line = (String)lines.elementAt(i);
                int eq = line.indexOf('=');
                // A line with no '=', or with '=' first, is skipped; a repeated id keeps its last
                // text.
                if (eq > 0) table.put(Integer.valueOf(line.substring(0, eq)), line.substring(eq + 1));
            }
        }
        GameText text = new GameText((String)table.get(new Integer(id)));
        return arg == null ? text : text.withText(arg);
    }

    /**
     * The font's glyphs, from its PNG.
     */
    public static Image decodeFont(FontInfo info, byte[] data) {
        return Image.createImage(data, 0, data.length);
    }
}
