/*
 * Keeps the app's settings in static fields and moves them to and from a single record-store
 * record. load reads record 1 once, mapping older format numbers onto the current layout. save
 * rebuilds the whole blob, with hash-prefixed strings and ciphered entry values, then replaces the
 * store. Each accessor first calls ensureInit, which runs initStatics exactly once across threads
 * so the defaults are in place before any read or write. reset returns everything to zero or null
 * and re-arms that initialization.
 */
package app.locale;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

import app.AppRuntime;

public final class SettingsStore {

    /**
     * For format 1 this was stored as a boolean: true becomes 0 and false becomes 1.
     */
    public static byte mode;
    public static byte level;
    public static boolean soundEnabled;
    public static boolean muted;
    public static boolean musicEnabled;
    private static boolean touchEnabled;
    private static boolean fullscreen;
    private static boolean vibrate;
    /**
     * load sets bit 1 when the stored format is 4 or lower; save never writes this byte, so it
     * lives only in memory.
     */
    public static byte flags;
    /**
     * load reads this byte only for formats above 1, and save always sets bit 8 before writing it.
     */
    public static byte options;
    private static byte volume;
    private static byte brightness;
    public static byte speed;
    public static byte difficulty;
    public static byte language;
    public static byte theme;
    public static byte quality;
    public static byte orientation;
    private static long startTime;
    private static long lastSyncTime;
    public static long totalScore;
    public static String playerName;
    public static String accountName;
    public static String extraData;
    public static String userKey;
    public static String emailAddress;
    public static String phoneNumber;
    public static String backupEmail;
    /**
     * Only bit 1 is persisted, and load ORs the stored bit in, so a bit already set in memory
     * stays set.
     */
    private static byte miscFlags;
    /**
     * Set only after load has read every field; while false, a later load call reads the store
     * again.
     */
    public static boolean loaded;
    /**
     * The format number read by load, with unknown values above 5 stored as 0; save raises it to 5
     * once an upgrade has been handled.
     */
    static int formatVersion;

    /**
     * Neither load nor save reads or writes this array.
     */
    static String[] recentItems;
    /**
     * Maps a key string to a SettingEntry; created lazily by putEntry, and null means no entries.
     */
    static Hashtable entries;

    /**
     * All state is static, so creating an instance only triggers the shared one-time
     * initialization.
     */
    public SettingsStore() {
        ensureInit();
    }

    // Formats after 1 prefix each string with its hash; on a mismatch the fallback is kept.
    private static String readVersionedString(
            DataInputStream in, String fallback) throws IOException {
        int hash = 0;
        String value;
        if (formatVersion > 1) {
            hash = in.readInt();
        }
        value = in.readUTF();
        // With format 0 no hash is read, so the value is compared against a hash of 0; format 1
        // takes the value as read.
        if (formatVersion != 1 && (value == null
                || value.hashCode() != hash)) {
            value = fallback;
        }
        return value;
    }

    /**
     * Reads the layout that save writes, in the same field order, so a field added to one must be
     * added to the other at the same position.
     */
    static final void load() {
        ensureInit();
        if (loaded) {
            return;
        }
        // These are defaults for tall screens; stored values read below override them.
        if (THJava.getInstance().getCanvas().screenHeight > 176) {
            orientation = 3;
            soundEnabled = true;
        }
        RecordStore store = null;
        try {
            store = AppRuntime.openRecordStore("propertiesus", true, -5, 0);
            // An empty store leaves every field at its default and loaded false.
            if (store.getNumRecords() <= 0) {
                try {
                    if (store != null) {
                        store.closeRecordStore();
                    }
                } catch (Exception e) {
                }
                return;
            }
            DataInputStream in = new DataInputStream(
                    new ByteArrayInputStream(store.getRecord(1)));
            int version = in.readInt();
            // An unrecognised newer format is treated as format 0 and read with the current
            // layout.
            if (version > 5) {
                version = 0;
            }
            formatVersion = version;
            // Older formats are read with the current layout (5).
            if (version == 1 || version == 2 || version == 3) {
                version = 5;
                SaveData.setResetScores(true);
                SaveData.setResetReplays(true);
                SaveData.setResetProgress(true);
            }
            // Formats 0 to 4 all end up read as layout 5, so the branch below is the one taken;
            // fields those formats lack are skipped by the formatVersion checks.
            if (formatVersion <= 4) {
                version = 5;
                flags = (byte) (flags | 1);
            }
            if (version == 5) {
                if (formatVersion == 1) {
                    // Example: a stored true gives mode 0, a stored false gives mode 1.
                    mode = in.readBoolean() ? (byte) 0 : (byte) 1;
                } else {
                    mode = in.readByte();
                }
                soundEnabled = in.readBoolean();
                musicEnabled = in.readBoolean();
                // This byte exists only in builds where hasTouchOption is true; save writes it
                // under the same test, so the layout differs between such builds.
                if (THJava.hasTouchOption()) {
                    touchEnabled = in.readBoolean();
                }
                fullscreen = in.readBoolean();
                vibrate = in.readBoolean();
                volume = in.readByte();
                brightness = in.readByte();
                speed = in.readByte();
                if (formatVersion > 1) {
                    difficulty = in.readByte();
                }
                if (formatVersion > 2) {
                    level = in.readByte();
                }
                if (formatVersion > 2) {
                    language = in.readByte();
                    // On touch devices with pointer events, a language saved before format 5 is
                    // discarded and set to 0.
                    if (THJava.hasTouchOption()
                            && THJava.getInstance().getCanvas().hasPointerEvents()
                            && formatVersion < 5) {
                        language = 0;
                    }
                }
                orientation = in.readByte();
                startTime = in.readLong();
                lastSyncTime = in.readLong();
                totalScore = in.readLong();
                // Each string falls back to its current in-memory value when its stored hash does
                // not match.
                playerName = readVersionedString(in, playerName);
                accountName = readVersionedString(in, accountName);
                userKey = readVersionedString(in, userKey);
                emailAddress = readVersionedString(in, emailAddress);
                phoneNumber = readVersionedString(in, phoneNumber);
                if (formatVersion > 1) {
                    backupEmail = readVersionedString(in, backupEmail);
                }
                options = formatVersion > 1 ? in.readByte() : (byte) 0;
            } else {
                SaveData.setCompatible(false);
            }
            // The server time long is present only in online builds and only from format 3 on.
            if (THJava.isOnlineBuild() && formatVersion > 2) {
                ServerSession.setServerTime(in.readLong());
            }
            theme = in.readByte();
            quality = in.readByte();
            miscFlags = (byte) (miscFlags | (in.readByte() & 1));
            // Each entry is a key and two values; the key's fallback is the previous key, so a key
            // whose hash fails overwrites the entry read just before it.
            int entryCount = in.readInt();
            String prevKey = "";
            String prevValue = "";
            String[] kv = new String[2];
            for (int i = 0; i < entryCount; i++) {
                String key = readVersionedString(in, prevKey);
                prevKey = key;
                for (int j = 0; j < 2; j++) {
                    // Bit 8 of options marks that the first value is stored encrypted too.
                    if (j == 0 && (options & 8) != 8) {
                        String value = readVersionedString(in, prevValue);
                        prevValue = value;
                        kv[j] = value;
                    } else {
                        // Ciphered values are length-prefixed; the block is deciphered in place
                        // and the returned length decides how many bytes are kept.
                        int dataLength = in.readInt();
                        byte[] data = new byte[dataLength];
                        in.readFully(data);
                        int decodedLen = UiUtil.teaCipher(data, 0, data.length,
                                data, 0, false);
                        byte[] decoded = new byte[decodedLen];
                        System.arraycopy(data, 0, decoded, 0, decodedLen);
                        // Strip the space padding added on save.
                        int len = decoded.length - 1;
                        while (len >= 0 && decoded[len] == 32) {
                            len--;
                        }
                        // Trailing spaces of the original value are stripped too, so a value
                        // ending in spaces comes back without them.
                        kv[j] = new String(decoded, 0, len + 1);
                    }
                }
                // A later entry with the same key replaces the earlier one.
                putEntry(key, kv[0], kv[1]);
            }
            extraData = readVersionedString(in, extraData);
            in.close();
            // Reaching here means the whole blob parsed; any exception above skips this and leaves
            // loaded false.
            loaded = true;
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (Exception e2) {
            }
        } catch (Exception e3) {
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (Exception e4) {
            }
        }
    }

    /**
     * Serializes every persisted field in load's order, then replaces the store's contents with
     * this one record.
     */
    static final void save() {
        ensureInit();
        RecordStore store = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream(512);
            DataOutputStream out = new DataOutputStream(baos);
            // The version is always written as 5, the layout load reads.
            out.writeInt(5);
            out.writeByte(mode);
            out.writeBoolean(soundEnabled);
            out.writeBoolean(musicEnabled);
            if (THJava.hasTouchOption()) {
                out.writeBoolean(touchEnabled);
            }
            out.writeBoolean(fullscreen);
            out.writeBoolean(vibrate);
            out.writeByte(volume);
            out.writeByte(brightness);
            out.writeByte(speed);
            out.writeByte(difficulty);
            out.writeByte(level);
            out.writeByte(language);
            out.writeByte(orientation);
            out.writeLong(startTime);
            out.writeLong(lastSyncTime);
            out.writeLong(totalScore);
            // Nulls are replaced in the fields themselves so hashCode and writeUTF below have a
            // value; after this call these fields are non-null.
            if (playerName == null) {
                playerName = "";
            }
            if (accountName == null) {
                accountName = "";
            }
            if (userKey == null) {
                userKey = "";
            }
            if (emailAddress == null) {
                emailAddress = "";
            }
            if (phoneNumber == null) {
                phoneNumber = "";
            }
            if (backupEmail == null) {
                backupEmail = "";
            }
            // Each string is written as its hashCode followed by its UTF form, the pair
            // readVersionedString checks.
            out.writeInt(playerName.hashCode());
            out.writeUTF(playerName);
            out.writeInt(accountName.hashCode());
            out.writeUTF(accountName);
            out.writeInt(userKey.hashCode());
            out.writeUTF(userKey);
            out.writeInt(emailAddress.hashCode());
            out.writeUTF(emailAddress);
            out.writeInt(phoneNumber.hashCode());
            out.writeUTF(phoneNumber);
            // While logged in, the backup address is overwritten with the current email before
            // writing.
            if (ServerSession.isLoggedIn()) {
                backupEmail = emailAddress;
            }
            out.writeInt(backupEmail.hashCode());
            out.writeUTF(backupEmail);
            // The first value of each entry is always written ciphered, so the stored options byte
            // carries bit 8 from the first save on.
            if ((options & 8) != 8) {
                options = (byte) (options | 8);
            }
            out.writeByte(options);
            // Online builds write the server time here; load reads it at the same position only
            // for format 3 and up.
            if (THJava.isOnlineBuild()) {
                out.writeLong(ServerSession.getServerTime());
            }
            out.writeByte(theme);
            out.writeByte(quality);
            // Only the low bit of miscFlags is written.
            out.writeByte(miscFlags & 1);
            if (entries != null) {
                // The count is written first, and load reads exactly that many entries.
                out.writeInt(entries.size());
                Enumeration keys = entries.keys();
                while (keys.hasMoreElements()) {
                    String key = (String) keys.nextElement();
                    SettingEntry entry = (SettingEntry) entries.get(key);
                    if (entry != null) {
                        out.writeInt(key.hashCode());
                        out.writeUTF(key);
                        for (int j = 0; j < 2; j++) {
                            // Both values of an entry are ciphered; the first one's cipher form is
                            // what bit 8 of options tells load to expect.
                            byte[] data = ByteEncoder.toBytes(j == 0 ? entry.name
                                    : entry.secret);
                            // Pad with spaces to the cipher's 8-byte block size.
                            if (data.length % 8 != 0) {
                                // Example: a 13-byte value gives 13 % 8 = 5, so 3 spaces are added
                                // for 16 bytes.
                                int padLen = 8 - data.length % 8;
                                byte[] padded = new byte[data.length + padLen];
                                System.arraycopy(data, 0, padded, 0, data.length);
                                int len = data.length;
                                for (int t = 0; t < padLen; t++) {
                                    padded[len++] = 32;
                                }
                                data = padded;
                            }
                            UiUtil.teaCipher(data, 0, data.length, data, 0,
                                    true);
                            // The length prefix tells load how many ciphered bytes to read back.
                            out.writeInt(data.length);
                            out.write(data);
                        }
                    }
                }
            } else {
                out.writeInt(0);
            }
            out.writeInt(extraData.hashCode());
            out.writeUTF(extraData);
            out.flush();
            // The full blob is built in memory before the store is touched, so a serialization
            // error leaves the old record in place.
            byte[] blob = baos.toByteArray();
            out.close();
            try {
                // The store is dropped and re-created so that the new blob becomes record 1, the
                // one load reads. If the write then fails, the old settings are gone and the error
                // is swallowed.
                AppRuntime.deleteRecordStore("propertiesus", -5, 0);
            } catch (Exception e0) {
            }
            // Opening with create true makes a fresh, empty store, so this record becomes record
            // 1.
            store = AppRuntime.openRecordStore("propertiesus", true, -5, 0);
            store.addRecord(blob, 0, blob.length);
            // After an older format is rewritten as 5 with an active profile, scores, replays and
            // progress are flagged for reset and the upgrade hook runs; raising formatVersion
            // makes this happen only once.
            if (formatVersion < 5 && Profile.getActive() != null) {
                SaveData.setResetReplays(true);
                SaveData.setResetProgress(true);
                SaveData.setResetScores(true);
                THJava.onSettingsUpgraded();
                formatVersion = 5;
            }
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (Exception e1) {
            }
        } catch (Exception e2) {
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (Exception e3) {
            }
        }
    }

    /**
     * Writes the whole store only when the key actually changes; an equal key returns without
     * saving.
     */
    static final void setUserKeyAndSave(String key) {
        ensureInit();
        if (userKey.equals(key)) {
            return;
        }
        userKey = key;
        save();
    }

    /**
     * Creates the table on first use and replaces any entry with the same key; nothing is
     * persisted until save.
     */
    static final void putEntry(String key, String name, String secret) {
        ensureInit();
        if (entries == null) {
            entries = new Hashtable();
        }
        SettingEntry entry = new SettingEntry(name, secret, (byte) 2);
        entries.put(key, entry);
    }

    /**
     * Returns null both when no entries exist and when the key is absent.
     */
    static final SettingEntry getEntry(String key) {
        ensureInit();
        if (entries == null) {
            return null;
        }
        if (!entries.containsKey(key)) {
            return null;
        }
        return (SettingEntry) entries.get(key);
    }

    /**
     * False when the table has not been created yet.
     */
    static final boolean hasEntry(String key) {
        ensureInit();
        if (entries == null) {
            return false;
        }
        return entries.containsKey(key);
    }

    /**
     * Each accessor runs ensureInit first so it sees initStatics defaults; setters change memory
     * only, and nothing persists until save.
     */
    public static final byte getMode() {
        ensureInit();
        return mode;
    }

    public static final void setMode(byte i) {
        ensureInit();
        mode = i;
    }

    public static final byte getLevel() {
        ensureInit();
        return level;
    }

    public static final void setLevel(byte i) {
        ensureInit();
        level = i;
    }

    public static final boolean getSoundEnabled() {
        ensureInit();
        return soundEnabled;
    }

    public static final void setSoundEnabled(boolean v) {
        ensureInit();
        soundEnabled = v;
    }

    public static final boolean getMuted() {
        ensureInit();
        return muted;
    }

    public static final void setMuted(boolean v) {
        ensureInit();
        muted = v;
    }

    public static final boolean getMusicEnabled() {
        ensureInit();
        return musicEnabled;
    }

    public static final void setMusicEnabled(boolean v) {
        ensureInit();
        musicEnabled = v;
    }

    public static final boolean getTouchEnabled() {
        ensureInit();
        return touchEnabled;
    }

    public static final void setTouchEnabled(boolean v) {
        ensureInit();
        touchEnabled = v;
    }

    public static final boolean getFullscreen() {
        ensureInit();
        return fullscreen;
    }

    public static final void setFullscreen(boolean v) {
        ensureInit();
        fullscreen = v;
    }

    public static final boolean getVibrate() {
        ensureInit();
        return vibrate;
    }

    public static final void setVibrate(boolean v) {
        ensureInit();
        vibrate = v;
    }

    public static final byte getFlags() {
        ensureInit();
        return flags;
    }

    public static final void setFlags(byte i) {
        ensureInit();
        flags = i;
    }

    public static final byte getOptions() {
        ensureInit();
        return options;
    }

    public static final void setOptions(byte i) {
        ensureInit();
        options = i;
    }

    public static final byte getVolume() {
        ensureInit();
        return volume;
    }

    public static final void setVolume(byte i) {
        ensureInit();
        volume = i;
    }

    public static final byte getBrightness() {
        ensureInit();
        return brightness;
    }

    public static final void setBrightness(byte i) {
        ensureInit();
        brightness = i;
    }

    public static final byte getSpeed() {
        ensureInit();
        return speed;
    }

    public static final void setSpeed(byte i) {
        ensureInit();
        speed = i;
    }

    public static final byte getDifficulty() {
        ensureInit();
        return difficulty;
    }

    public static final void setDifficulty(byte i) {
        ensureInit();
        difficulty = i;
    }

    public static final byte getLanguage() {
        ensureInit();
        return language;
    }

    public static final void setLanguage(byte i) {
        ensureInit();
        language = i;
    }

    public static final byte getTheme() {
        ensureInit();
        return theme;
    }

    public static final void setTheme(byte i) {
        ensureInit();
        theme = i;
    }

    public static final byte getQuality() {
        ensureInit();
        return quality;
    }

    public static final void setQuality(byte b) {
        ensureInit();
        quality = b;
    }

    public static final byte getOrientation() {
        ensureInit();
        return orientation;
    }

    public static final void setOrientation(byte i) {
        ensureInit();
        orientation = i;
    }

    public static final long getStartTime() {
        ensureInit();
        return startTime;
    }

    public static final void setStartTime(long v) {
        ensureInit();
        startTime = v;
    }

    public static final long getLastSyncTime() {
        ensureInit();
        return lastSyncTime;
    }

    public static final void setLastSyncTime(long v) {
        ensureInit();
        lastSyncTime = v;
    }

    public static final long getTotalScore() {
        ensureInit();
        return totalScore;
    }

    public static final void setTotalScore(long v) {
        ensureInit();
        totalScore = v;
    }

    public static final String getPlayerName() {
        ensureInit();
        return playerName;
    }

    public static final void setPlayerName(String s) {
        ensureInit();
        playerName = s;
    }

    public static final String getAccountName() {
        ensureInit();
        return accountName;
    }

    public static final void setAccountName(String s) {
        ensureInit();
        accountName = s;
    }

    public static final String getExtraData() {
        ensureInit();
        return extraData;
    }

    public static final void setExtraData(String s) {
        ensureInit();
        extraData = s;
    }

    public static final String getUserKey() {
        ensureInit();
        return userKey;
    }

    public static final void setUserKey(String s) {
        ensureInit();
        userKey = s;
    }

    public static final String getEmailAddress() {
        ensureInit();
        return emailAddress;
    }

    public static final void setEmailAddress(String s) {
        ensureInit();
        emailAddress = s;
    }

    public static final String getPhoneNumber() {
        ensureInit();
        return phoneNumber;
    }

    public static final void setPhoneNumber(String s) {
        ensureInit();
        phoneNumber = s;
    }

    public static final String getBackupEmail() {
        ensureInit();
        return backupEmail;
    }

    public static final void setBackupEmail(String s) {
        ensureInit();
        backupEmail = s;
    }

    public static final byte getMiscFlags() {
        ensureInit();
        return miscFlags;
    }

    public static final void setMiscFlags(byte i) {
        ensureInit();
        miscFlags = i;
    }

    public static final boolean getLoaded() {
        ensureInit();
        return loaded;
    }

    /**
     * Clearing this lets the next load call read the store again.
     */
    public static final void setLoaded(boolean v) {
        ensureInit();
        loaded = v;
    }

    public static final int getFormatVersion() {
        ensureInit();
        return formatVersion;
    }

    /**
     * A value below 5 makes the next save with an active profile flag the resets and call the
     * upgrade hook again.
     */
    public static final void setFormatVersion(int i) {
        ensureInit();
        formatVersion = i;
    }

    public static final String[] getRecentItems() {
        ensureInit();
        return recentItems;
    }

    public static final void setRecentItems(String[] s) {
        ensureInit();
        recentItems = s;
    }

    public static final Hashtable getEntries() {
        ensureInit();
        return entries;
    }

    /**
     * Replacing the table changes what save writes; null makes it write a count of 0.
     */
    public static final void setEntries(Hashtable h) {
        ensureInit();
        entries = h;
    }

    /**
     * 0 means not started, 1 running, 2 done, 3 failed.
     */
    public static int initState;
    /**
     * The thread running initStatics, so its own nested accessor calls do not wait on themselves.
     */
    public static Thread initThread;

    /**
     * Sets defaults only; emailAddress, phoneNumber and backupEmail are not assigned here, and
     * save turns them into empty strings when null.
     */
    public static void initStatics() {
        mode = 1;
        level = 0;
        soundEnabled = false;
        muted = false;
        musicEnabled = false;
        touchEnabled = true;
        fullscreen = false;
        vibrate = true;
        flags = 0;
        options = 0;
        volume = 0;
        brightness = 3;
        speed = 2;
        difficulty = 2;
        language = 1;
        theme = 1;
        quality = 1;
        orientation = 1;
        startTime = 0;
        lastSyncTime = 0;
        totalScore = 0;
        playerName = "";
        accountName = "";
        extraData = "";
        // The default user key comes from the string table, not a literal.
        userKey = Strings.getString(104);
        miscFlags = 0;
        loaded = false;
        formatVersion = 0;
        recentItems = null;
        entries = null;
    }

    /**
     * Guards one-time initialization: the first caller runs initStatics, other threads wait on the
     * lock until it finishes, and after a failure every later caller gets an exception.
     */
    public static void ensureInit() {
        try {
            // Fast path once initialization has succeeded, taken without locking.
            if (initState == 2) {
                return;
            }
            // Calls made from inside initStatics return at once instead of waiting on their own
            // thread.
            if (initThread == Thread.currentThread()) {
                return;
            }
            // This lock object is the monitor for all the waiting and notifying below.
            Object lock = AppRuntime.lookupClass("bckh.a.v", -5, 0);
            synchronized (lock) {
                // Waits while another thread is initializing; its notifyAll wakes this loop to
                // check the state again.
                while (initState == 1) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                    }
                }
                if (initState == 2) {
                    return;
                }
                // A failed initialization is never retried; this exception reaches the outer catch
                // and is rethrown.
                if (initState == 3) {
                    throw new Exception();
                }
                // Claiming the work under the lock ensures only one thread moves from state 0 to
                // 1.
                initState = 1;
                initThread = Thread.currentThread();
            }
            try {
                // Runs outside the lock so other threads only block in the wait loop, not on
                // entering the monitor.
                initStatics();
            } catch (Exception e) {
                initState = 3;
                e.printStackTrace();
            }
            // On failure the state stays 3, waiting threads are woken to see it, and this caller
            // gets a RuntimeException.
            if (initState == 3) {
                synchronized (lock) {
                    initThread = null;
                    lock.notifyAll();
                }
                throw new RuntimeException();
            }
            // Publishing state 2 under the lock and notifying releases all waiting threads.
            synchronized (lock) {
                initState = 2;
                lock.notifyAll();
            }
            AppRuntime.markInitialized(34, -5, 0);
            initThread = null;
        } catch (Throwable t) {
            // Any throwable, checked or not, leaves this method unchanged.
            throw rethrow(t);
        }
    }

    /**
     * Clears every field to zero or null and sets initState back to 0, so the next accessor call
     * runs initStatics again and reloading starts from scratch.
     */
    public static void reset() {
        mode = 0;
        level = 0;
        soundEnabled = false;
        muted = false;
        musicEnabled = false;
        touchEnabled = false;
        fullscreen = false;
        vibrate = false;
        flags = 0;
        options = 0;
        volume = 0;
        brightness = 0;
        speed = 0;
        difficulty = 0;
        language = 0;
        theme = 0;
        quality = 0;
        orientation = 0;
        startTime = 0;
        lastSyncTime = 0;
        totalScore = 0;
        playerName = null;
        accountName = null;
        extraData = null;
        userKey = null;
        emailAddress = null;
        phoneNumber = null;
        backupEmail = null;
        miscFlags = 0;
        loaded = false;
        formatVersion = 0;
        recentItems = null;
        entries = null;
        initState = 0;
        initThread = null;
    }

    // Rethrows any throwable unchanged, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because the cast to T is erased, it never fails, and the declared RuntimeException
        // return type lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
