/*
 * Keeps the game's settings and progress in one record of a named MIDP RecordStore, as plain ints
 * with no field tags or version. The constructor opens the store, creating it if absent, and fills
 * the public fields from record 1. Callers then change the fields directly or through
 * saveSettings, which only touches memory, and call save() to write them back. A store name always
 * maps to the same single record.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * 存档：RecordStore 中的一条记录。构造时读出（没有记录时保持默认值），save() 整条写回。
 * Fields are read and written in loadSaveData's order.
 */
public final class SaveData {

    /**
     * Store name used both when loading and in save(); a different name gives an independent save.
     */
    private String name;

    /**
     * The array lengths fix the record layout: 2 + 4 + 1 + 3 + 8 single ints is 18 ints, 72 bytes.
     * Changing a length shifts every later field in records already stored.
     */
    public int[] highScores = new int[2];
    public int[] stageProgress = new int[4];
    public int savedScore;
    public int[] bestCombos = new int[3];
    /**
     * frameIndex and soundLevel start at 1 and keep that value unless a stored record supplies
     * another.
     */
    public int frameIndex = 1;
    public int levelIndex;
    public int jumpCount;
    public int livesLeft;
    public int energy;
    public int soundLevel = 1;
    public int soundMode;
    public int practice;

    public SaveData(String name) {
        this.name = name;
        try {
            RecordStore record = RecordStore.openRecordStore(name, true);
            // save() adds the record to an empty store, and a new store's first record gets ID 1,
            // so reading ID 1 finds it.
            if (record.getNumRecords() != 0) {
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(record.getRecord(1)));
                // If the record is shorter than 72 bytes, readInt throws: fields read before that
                // keep their loaded values, and the rest keep their defaults.
                for (int i = 0; i < highScores.length; i++) highScores[i] = dis.readInt();
                for (int i = 0; i < stageProgress.length; i++) stageProgress[i] = dis.readInt();
                savedScore = dis.readInt();
                for (int i = 0; i < bestCombos.length; i++) bestCombos[i] = dis.readInt();
                frameIndex = dis.readInt();
                levelIndex = dis.readInt();
                jumpCount = dis.readInt();
                livesLeft = dis.readInt();
                energy = dis.readInt();
                soundLevel = dis.readInt();
                soundMode = dis.readInt();
                practice = dis.readInt();
                dis.close();
            }
            record.closeRecordStore();
        } catch (Exception e) {
            // 读取失败时保持默认值
        }
    }

    /** 设置：options[2] 声音，options[0] 练习，frameIndex 速度，soundLevel */
    public void saveSettings(int[] options, int frameIndex, int soundLevel) {
        // options must have at least three elements; options[1] is not stored.
        this.soundMode = options[2];
        this.practice = options[0];
        this.frameIndex = frameIndex;
        this.soundLevel = soundLevel;
    }

    public void save() {
        try {
            // The whole 72-byte image is built in memory first, so the store is opened only once
            // the data is complete.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bytes);
            for (int i = 0; i < highScores.length; i++) dos.writeInt(highScores[i]);
            for (int i = 0; i < stageProgress.length; i++) dos.writeInt(stageProgress[i]);
            dos.writeInt(savedScore);
            for (int i = 0; i < bestCombos.length; i++) dos.writeInt(bestCombos[i]);
            dos.writeInt(frameIndex);
            dos.writeInt(levelIndex);
            dos.writeInt(jumpCount);
            dos.writeInt(livesLeft);
            dos.writeInt(energy);
            dos.writeInt(soundLevel);
            dos.writeInt(soundMode);
            dos.writeInt(practice);
            dos.close();
            byte[] data = bytes.toByteArray();
            RecordStore record = RecordStore.openRecordStore(name, true);
            // 只存一条记录：已有记录 1 时覆盖，否则新增
            if (record.getNumRecords() != 0) record.setRecord(1, data, 0, data.length);
            else record.addRecord(data, 0, data.length);
            record.closeRecordStore();
        } catch (Exception e) {
            // A failed write is only printed, and callers get no signal of it.
            e.printStackTrace();
        }
    }
}
