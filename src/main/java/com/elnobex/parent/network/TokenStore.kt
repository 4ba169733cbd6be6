/*
 * Stores a login session in encrypted SharedPreferences, one key per field, and rebuilds it on
 * read. Storage opens the preferences once per instance. If opening fails, it deletes the
 * preferences file and the default master key and opens again, which drops any stored session.
 * save writes every field, while updateAccessToken and updateBaseUrlAtLogin overwrite single
 * fields of an existing session. current returns null unless every string field is present, and
 * all writes use apply, so they reach disk asynchronously.
 */
package com.elnobex.parent.network

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import java.security.KeyStore

/**
 * 暗号化された SharedPreferences にトークン、ユーザ情報、ログイン時のベース URL を保存。
 * 保存値は `EncryptedSharedPreferences` の AES-256 GCM で暗号化され、鍵は Keystore 内の MasterKey。
 */
class TokenStore(context: Context) {

    /**
     * Uses applicationContext so the store never keeps a shorter-lived context alive; if opening
     * fails even after the reset, the exception propagates out of this constructor.
     */
    private val prefs = Storage.openOrReset(context.applicationContext)

    /**
     * All eight fields go through one editor and one apply, so they become visible to readers
     * together.
     */
    fun save(session: Session) {
        prefs.edit()
            .putString(KEY_ACCESS, session.accessToken)
            .putString(KEY_REFRESH, session.refreshToken)
            .putLong(KEY_EXPIRES_AT, session.accessTokenExpiresAtEpochMs)
            .putString(KEY_USER_ID, session.userId)
            .putString(KEY_USER_ROLE, session.userRole)
            .putString(KEY_USER_NAME, session.userName)
            .putString(KEY_LOGIN_ID, session.loginId)
            .putString(KEY_BASE_URL, session.baseUrlAtLogin)
            .apply()
    }

    /**
     * Leaves the refresh token and user fields as they are; if no full session was saved before,
     * current() still returns null afterwards.
     */
    fun updateAccessToken(accessToken: String, expiresAtEpochMs: Long) {
        prefs.edit()
            .putString(KEY_ACCESS, accessToken)
            .putLong(KEY_EXPIRES_AT, expiresAtEpochMs)
            .apply()
    }

    /**
     * Each required string key short-circuits to null when absent, so a partial or cleared store
     * never yields a Session.
     */
    fun current(): Session? {
        val access = prefs.getString(KEY_ACCESS, null) ?: return null
        val refresh = prefs.getString(KEY_REFRESH, null) ?: return null
        val userId = prefs.getString(KEY_USER_ID, null) ?: return null
        val userRole = prefs.getString(KEY_USER_ROLE, null) ?: return null
        val userName = prefs.getString(KEY_USER_NAME, null) ?: return null
        val loginId = prefs.getString(KEY_LOGIN_ID, null) ?: return null
        val baseUrl = prefs.getString(KEY_BASE_URL, null) ?: return null
        // The expiry is not required; when absent it reads as 0L instead of making the session
        // null.
        val expiresAt = prefs.getLong(KEY_EXPIRES_AT, 0L)
        return Session(
            accessToken = access,
            refreshToken = refresh,
            accessTokenExpiresAtEpochMs = expiresAt,
            userId = userId,
            userRole = userRole,
            userName = userName,
            loginId = loginId,
            baseUrlAtLogin = baseUrl,
        )
    }

    fun updateBaseUrlAtLogin(baseUrl: String) {
        prefs.edit().putString(KEY_BASE_URL, baseUrl).apply()
    }

    /**
     * These read single keys directly, so they can return a value even when current() returns null
     * for an incomplete session.
     */
    fun accessToken(): String? = prefs.getString(KEY_ACCESS, null)
    fun refreshToken(): String? = prefs.getString(KEY_REFRESH, null)

    fun clear() {
        // Removes every key in this preferences file but leaves the master key in the Keystore.
        prefs.edit().clear().apply()
    }

    data class Session(
        val accessToken: String,
        val refreshToken: String,
        val accessTokenExpiresAtEpochMs: Long,
        val userId: String,
        val userRole: String,
        val userName: String,
        val loginId: String,
        val baseUrlAtLogin: String,
    )

    /**
     * These strings are the stored key names; renaming one makes values already on disk invisible
     * to current().
     */
    companion object {
        private const val KEY_ACCESS = "access_token"
        private const val KEY_REFRESH = "refresh_token"
        private const val KEY_EXPIRES_AT = "expires_at_ms"
        private const val KEY_USER_ID = "user_id"
        private const val KEY_USER_ROLE = "user_role"
        private const val KEY_USER_NAME = "user_name"
        private const val KEY_LOGIN_ID = "login_id"
        private const val KEY_BASE_URL = "base_url_at_login"
    }

    /**
     * EncryptedSharedPreferences を開き、**失敗時に復旧** するヘルパー。
     *
     * 復旧方針: 暗号化 SharedPreferences ファイルと MasterKey を捨てて空で作り直す。
     * 保存済みの Session は失われる。
     */
    private object Storage {
        private const val PREFS_FILE = "elnobex_secure_tokens"

        /**
         * MasterKey.Builder uses the default alias, so this reuses the Keystore key if it exists.
         * Names are encrypted with deterministic AES256_SIV so lookups by key work, and values use
         * AES256_GCM.
         */
        private fun open(context: Context): SharedPreferences {
            val masterKey = MasterKey.Builder(context)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()
            return EncryptedSharedPreferences.create(
                context,
                PREFS_FILE,
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
            )
        }

        /**
         * Any exception from the first open triggers the reset path.
         */
        fun openOrReset(context: Context): SharedPreferences = try {
            open(context)
        } catch (_: Exception) {
            // 壊れたファイルと対応する MasterKey を破棄して作り直す。
            context.deleteSharedPreferences(PREFS_FILE)
            try {
                // Deletes the entry under DEFAULT_MASTER_KEY_ALIAS, the alias the builder above
                // uses, so the next open generates a fresh key for the new empty file.
                val ks = KeyStore.getInstance("AndroidKeyStore")
                ks.load(null)
                ks.deleteEntry(MasterKey.DEFAULT_MASTER_KEY_ALIAS)
            } catch (_: Exception) {
                // 鍵の削除に失敗しても無視し、再トライに進む
            }
            // This second attempt is not wrapped, so a repeated failure reaches the caller.
            open(context)
        }
    }
}
