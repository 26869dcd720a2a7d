/*
 * Loads the three settings from their saved record when one exists, and writes all three back
 * after every toggle, so the stored record matches the fields after each change.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The player's settings, kept in the record store "settings".
 */
public final class Settings {
    public boolean soundEnabled;
    /**
     * With no record, sound starts off, vibration on and the language at 0.
     */
    public boolean vibrationEnabled = true;
    public int language;

    Settings() {
        byte[] data = SaveData.read("settings");
        // A missing record keeps these defaults.
        if (data == null) return;
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            // The reads must follow the write order in save: two booleans, then a four-byte int,
            // six bytes in all.
            this.soundEnabled = in.readBoolean();
            this.vibrationEnabled = in.readBoolean();
            this.language = in.readInt();
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public final void toggleSound() {
        this.soundEnabled = !this.soundEnabled;
        // Each toggle is saved at once.
        this.save();
    }

    public final void toggleVibration() {
        this.vibrationEnabled = !this.vibrationEnabled;
        this.save();
    }

    public final void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeBoolean(this.soundEnabled);
            out.writeBoolean(this.vibrationEnabled);
            out.writeInt(this.language);
            SaveData.write("settings", bytes.toByteArray());
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }
}
