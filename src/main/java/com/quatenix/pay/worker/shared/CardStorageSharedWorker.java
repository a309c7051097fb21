/*
 * Keeps SDK values in one private SharedPreferences file: a device ID made once and reused, and
 * security tokens under composite keys. getDeviceID stores a random UUID the first time it finds
 * no value, and later calls return it. The two token methods build the same key, so a token saved
 * by setSecurityToken is returned by getSecurityToken for the same three strings.
 */
package com.quatenix.pay.worker.shared;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Shared Preferences Worker for Card Storage
 *
 */
public class CardStorageSharedWorker {
    /***** Constants *****/
    private static final String PREFERENCE_REPONAME = "com.quatenix.pay.cardstorage";

    private static final String PREFERENCE_DEVICEID = "deviceId";
    /**
     * Key prefix; the full key appends identifier, user identifier and token joined by
     * underscores.
     */
    private static final String PREFERENCE_SECURITYTOKEN = "securityToken_";

    /**
     * Get Device ID
     *
     * @return String
     */
    public static String getDeviceID(Context context) {
        String deviceID = null;

        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_REPONAME, Context.MODE_PRIVATE);
        // A missing key gives "", so the blank check below covers both absent and blank IDs.
        deviceID = pref.getString(PREFERENCE_DEVICEID, "");

        if(deviceID.trim().equals("")) {
            deviceID = UUID.randomUUID().toString();

            SharedPreferences.Editor editor = pref.edit();
            editor.putString(PREFERENCE_DEVICEID, deviceID);
            // commit writes synchronously, so the new ID is stored before it is returned.
            editor.commit();
        }

        return deviceID;
    }

    /**
     * Get Security Token
     *
     * @param identifier
     * @param userIdentifier
     * @return String
     */
    public static String getSecurityToken(Context context, String identifier, String userIdentifier, String token) {
        String securityToken = null;

        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_REPONAME, Context.MODE_PRIVATE);
        // For example identifier "a", user "u", token "t" give the key "securityToken_a_u_t".
        String key = PREFERENCE_SECURITYTOKEN + identifier + "_" + userIdentifier + "_" + token;
        // Returns "" when no token is stored under that key.
        securityToken = pref.getString(key, "");

        return securityToken;
    }

    /**
     * Set Security Token
     *
     *
     * @param identifier
     * @param userIdentifier
     * @param securityToken
     */
    public static void setSecurityToken(Context context, String identifier, String userIdentifier, String token, String securityToken) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_REPONAME, Context.MODE_PRIVATE);
        // Must stay the same as the key built in getSecurityToken, or saved tokens will not be
        // found.
        String key = PREFERENCE_SECURITYTOKEN + identifier + "_" + userIdentifier + "_" + token;

        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, securityToken);
        editor.commit();
    }
}
