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

    private String name;

    public int[] bestScores = new int[2];
    public int[] scores = new int[4];
    public int bonusCount;
    public int[] coinCount = new int[3];
    public int frameIndex = 1;
    public int lastFrame;
    public int tick;
    public int difficulty;
    public int bounceCount;
    public int enabled = 1;
    public int cooldown;
    public int cooldownFlag;

    public SaveData(String name) {
        this.name = name;
        try {
            RecordStore record = RecordStore.openRecordStore(name, true);
            if (record.getNumRecords() != 0) {
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(record.getRecord(1)));
                for (int i = 0; i < bestScores.length; i++) bestScores[i] = dis.readInt();
                for (int i = 0; i < scores.length; i++) scores[i] = dis.readInt();
                bonusCount = dis.readInt();
                for (int i = 0; i < coinCount.length; i++) coinCount[i] = dis.readInt();
                frameIndex = dis.readInt();
                lastFrame = dis.readInt();
                tick = dis.readInt();
                difficulty = dis.readInt();
                bounceCount = dis.readInt();
                enabled = dis.readInt();
                cooldown = dis.readInt();
                cooldownFlag = dis.readInt();
                dis.close();
            }
            record.closeRecordStore();
        } catch (Exception e) {
            // 读取失败时保持默认值
        }
    }

    /** 设置：cooldowns[2] 声音，cooldowns[0] 练习，frameIndex 速度，enabled */
    public void saveSettings(int[] cooldowns, int frameIndex, int enabled) {
        this.cooldown = cooldowns[2];
        this.cooldownFlag = cooldowns[0];
        this.frameIndex = frameIndex;
        this.enabled = enabled;
    }

    public void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bytes);
            for (int i = 0; i < bestScores.length; i++) dos.writeInt(bestScores[i]);
            for (int i = 0; i < scores.length; i++) dos.writeInt(scores[i]);
            dos.writeInt(bonusCount);
            for (int i = 0; i < coinCount.length; i++) dos.writeInt(coinCount[i]);
            dos.writeInt(frameIndex);
            dos.writeInt(lastFrame);
            dos.writeInt(tick);
            dos.writeInt(difficulty);
            dos.writeInt(bounceCount);
            dos.writeInt(enabled);
            dos.writeInt(cooldown);
            dos.writeInt(cooldownFlag);
            dos.close();
            byte[] data = bytes.toByteArray();
            RecordStore record = RecordStore.openRecordStore(name, true);
            // 只存一条记录：已有记录 1 时覆盖，否则新增
            if (record.getNumRecords() != 0) record.setRecord(1, data, 0, data.length);
            else record.addRecord(data, 0, data.length);
            record.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
