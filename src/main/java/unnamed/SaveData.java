/*
 * Keeps story progress, energon and the upgrade flags in record 1 of the record store "save", as
 * two ints and then one boolean per upgrade. The constructor resets to defaults and then overlays
 * any stored record; commit writes the current values back, and clear deletes the store but leaves
 * the fields as they are.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The game's progress, kept in the record store "save".
 */
public final class SaveData {
    // A new game's energon
    static final int START_ENERGON = 500;

    // -1 for a game never started
    public int storyProgress;
    public int energon;
    public Upgrades upgrades;

    SaveData() {
        // Defaults come first, so without a stored record the game starts at progress -1 with 500
        // energon.
        this.resetDefaults();
        byte[] data = read("save");
        if (data == null) return;
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            this.storyProgress = in.readInt();
            this.energon = in.readInt();
            // Reading the flags needs as many booleans as commit wrote; a shorter record ends in
            // an exception.
            for (int i = 0; i < this.upgrades.purchased.length; ++i) this.upgrades.purchased[i] = in.readBoolean();
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Deletes the stored record.
     */
    public final void clear() {
        try {
            RecordStore.deleteRecordStore("save");
        } catch (RecordStoreException e) {
            // nothing was stored
        }
    }

    public final void resetDefaults() {
        this.storyProgress = -1;
        this.energon = START_ENERGON;
        this.upgrades = new Upgrades();
    }

    public final void commit() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(this.storyProgress);
            out.writeInt(this.energon);
            for (int i = 0; i < this.upgrades.purchased.length; ++i) out.writeBoolean(this.upgrades.purchased[i]);
            write("save", bytes.toByteArray());
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * The record of a store, or null when none is stored.
     */
    static byte[] read(String store) {
        try {
            // Opening with false does not create the store, so a missing store lands in the catch
            // and gives null.
            RecordStore records = RecordStore.openRecordStore(store, false);
            byte[] data = records.getRecord(1);
            records.closeRecordStore();
            return data;
        } catch (RecordStoreException e) {
            return null;
        }
    }

    static void write(String store, byte[] data) {
        try {
            RecordStore records = RecordStore.openRecordStore(store, true);
            // An empty store gets its first record, which becomes record 1; later writes replace
            // record 1.
            if (records.getNumRecords() == 0) records.addRecord(data, 0, data.length);
            else records.setRecord(1, data, 0, data.length);
            records.closeRecordStore();
        } catch (RecordStoreException e) {
            throw new RuntimeException(e.toString());
        }
    }
}
