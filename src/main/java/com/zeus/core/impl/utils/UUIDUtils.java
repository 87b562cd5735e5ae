/*
 * Produces an identifier string that stays the same across launches and is cached in sUUID once
 * the privacy policy is agreed. getUUID tries three files under the app's files directory, UUID3
 * first, then UUID2, then UUID, each read with a different decoding step. When all three fail it
 * derives a name-based UUID from the first non-empty SDK identifier, or falls back to a random
 * one. A valid result is encrypted and always written to UUID3. randomUUID gives a single random
 * value per process, used as the last fallback and whenever no valid cached value exists.
 */
package com.zeus.core.impl.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.core.impl.crypto.CryptoHelper;
import com.zeus.core.impl.helper.FileHelper;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

import java.io.File;
import java.util.Random;
import java.util.UUID;

public class UUIDUtils {

    private static final String TAG = UUIDUtils.class.getName();
    /**
     * Set only from a value that passed isValidUUID, so once set it short-circuits every later
     * getUUID call.
     */
    private static String sUUID;
    private static final String CHARSET_NAME = "UTF-8";
    // 标识符
    private static String sRandomUUID;
    /**
     * The 36 lowercase letters and digits used to build the random seed.
     */
    private static char[] CHAR = {'a', 'b', 'c', 'd', 'e', 'f',
            'g', 'h', 'i', 'j', 'k', 'l',
            'm', 'n', 'o', 'p', 'q', 'r', 's', 't',
            'u', 'v', 'w', 'x', 'y', 'z',
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    private static String sUUIDPath1 = File.separator + "zeus" + File.separator + "UUID";
    private static String sUUIDPath2 = File.separator + "zeus" + File.separator + "UUID2";
    private static String sUUIDPath3 = File.separator + "zeus" + File.separator + "UUID3";

    private static String getInternalFileDir(Context context) {
        String filesDir = null;
        if (context != null) {
            filesDir = context.getFilesDir().getAbsolutePath();
        }
        return filesDir;
    }

    public static String getUUID(Context context) {
        // 依次读取UUID3、UUID2、UUID文件，均无效时由设备标识生成
        if (ZeusSDK.getInstance().isAgreePrivacyPolicy() && TextUtils.isEmpty(sUUID)) {
            String internalFileDir = getInternalFileDir(context);
            String uuidPath = !TextUtils.isEmpty(internalFileDir) ? internalFileDir + sUUIDPath3 : null;

            String uuid = FileHelper.read(uuidPath);
            // The raw file text must match the allowed pattern before it is decrypted, and the
            // decrypted value is checked again below.
            if (isValidUUID(uuid)) {
                uuid = CryptoHelper.decrypt(uuid);
            }
            if (!isValidUUID(uuid)) {
                internalFileDir = getInternalFileDir(context);
                // If the files directory is unavailable, the previous path is reused.
                uuidPath = !TextUtils.isEmpty(internalFileDir) ? internalFileDir + sUUIDPath2 : uuidPath;
                uuid = FileHelper.read(uuidPath);
                if (isValidUUID(uuid)) {
                    uuid = CryptoHelper.decryptFallback(uuid);
                }
                if (!isValidUUID(uuid)) {
                    internalFileDir = getInternalFileDir(context);
                    uuidPath = !TextUtils.isEmpty(internalFileDir) ? internalFileDir + sUUIDPath1 : uuidPath;
                    // The oldest file is read as plain text with no decryption. A fixed value
                    // listed below is treated as absent, just like an empty or invalid value.
                    uuid = FileHelper.read(uuidPath);

                    if (TextUtils.isEmpty(uuid) || "cad25729-ddc3-3ee5-9dad-f1b84807c9b2".equals(uuid) || !isValidUUID(uuid)) {
                        String iid = ZeusSDK.getInstance().getIID();
                        try {
                            if (!TextUtils.isEmpty(iid)) {
                                // nameUUIDFromBytes always maps the same bytes to the same UUID,
                                // so the same identifier yields the same result after the files
                                // are lost.
                                uuid = UUID.nameUUIDFromBytes(iid.getBytes(CHARSET_NAME)).toString();
                            } else {
                                String oid = ZeusSDK.getInstance().getOID();
                                if (!TextUtils.isEmpty(oid)) {
                                    uuid = UUID.nameUUIDFromBytes(oid.getBytes(CHARSET_NAME)).toString();
                                } else {
                                    String aid = ZeusSDK.getInstance().getAID();
                                    // The identifier is skipped when it equals the fixed value
                                    // shown.
                                    if (!TextUtils.isEmpty(aid) && !"9774d56d682e549c".equals(aid)) {
                                        uuid = UUID.nameUUIDFromBytes(aid.getBytes(CHARSET_NAME)).toString();
                                    } else {
                                        uuid = randomUUID();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any failure while deriving, such as an encoding error, falls back to
                            // the per-process random value.
                            uuid = randomUUID();
                        }
                    }
                }
            }

            if (isValidUUID(uuid)) {
                sUUID = uuid;
                // Written even when the value came from UUID3, so a value read from UUID2 or UUID
                // is re-saved encrypted into UUID3.
                saveUUID(context, CryptoHelper.encrypt(uuid));
            }
            LogUtils.d(TAG, "[uuid] " + sUUID);
        }
        // Without a valid cached value, for example before agreement, callers get the per-process
        // random id instead.
        return isValidUUID(sUUID) ? sUUID : randomUUID();
    }

    private static boolean isValidUUID(String uuid) {
        // Requires at least one character, all of them letters, digits, underscore, equals or
        // hyphen. For example "a1-b2" passes, but "a1 b2" or "a/b" fails.
        return !TextUtils.isEmpty(uuid) && uuid.matches("[0-9a-zA-Z_=\\-]+");
    }

    /**
     * 生成随机id
     *
     * @return 生成的随机id
     */
    public static String randomUUID() {
        try {
            if (TextUtils.isEmpty(sRandomUUID)) {
                StringBuilder builder = new StringBuilder();
                Random random = new Random();
                // Builds 32 random characters and hashes them with nameUUIDFromBytes into the
                // hyphenated 36-character UUID form.
                for (int i = 0; i < 32; i++) {
                    builder.append(CHAR[random.nextInt(CHAR.length)]);
                }
                sRandomUUID = UUID.nameUUIDFromBytes(builder.toString().toLowerCase().trim().getBytes(CHARSET_NAME)).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d(TAG, "[randomUUID] " + sRandomUUID);
        return sRandomUUID;
    }

    private static void saveUUID(Context context, String uuid) {
        // Writes only UUID3. Nothing is written when there is no context or files directory.
        String internalFileDir = getInternalFileDir(context);
        if (!TextUtils.isEmpty(internalFileDir)) {
            FileHelper.write(internalFileDir + sUUIDPath3, uuid);
        }
    }
}
