/*
 * Resolves the API base address from app-private SharedPreferences, falling back to the production
 * address when nothing non-blank is stored. Every read goes through getBaseUrl, which first runs
 * the one-time migration, so a stored retired root is rewritten to the current address before it
 * is returned. All address comparisons go through normalize, which ignores surrounding whitespace,
 * letter case and trailing slashes.
 */
package com.elnobex.parent.config

import android.content.Context

object ApiConfig {
    const val CURRENT_PRODUCTION_URL = "https://service.example/m32wjo9o4z/"

    val DEFAULT_BASE_URL = CURRENT_PRODUCTION_URL

    private const val PREFS_NAME = "elnobex_api_config"
    private const val KEY_BASE_URL = "api_base_url"
    private const val KEY_MIGRATION_VERSION = "base_url_migration_version"
    /**
     * Raising this reruns the migration once on devices that recorded a lower version; devices
     * with no recorded version read 0.
     */
    private const val CURRENT_MIGRATION_VERSION = 3

    private val RETIRED_PRODUCTION_ROOTS = listOf(
        "https://legacy-a.example",
        "http://legacy-a.example",
        "https://legacy-b.example",
        "http://legacy-b.example",
        "https://service.example"
    )

    fun getBaseUrl(context: Context): String {
        migrateLegacyBaseUrl(context)
        val saved = context.applicationContext
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(KEY_BASE_URL, null)
        // A stored blank string counts as unset and yields the default.
        return if (saved.isNullOrBlank()) DEFAULT_BASE_URL else saved
    }

    fun setBaseUrl(context: Context, url: String) {
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_BASE_URL, url.trim())
            .apply()
    }

    fun resetToDefault(context: Context) {
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .remove(KEY_BASE_URL)
            .apply()
    }

    /**
     * 저장된 주소가 폐기된 운영 주소이면 현재 운영 주소로 바꾼다.
     * 마이그레이션 버전을 기록해 한 번만 실행한다.
     */
    fun migrateLegacyBaseUrl(context: Context) {
        val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        if (prefs.getInt(KEY_MIGRATION_VERSION, 0) >= CURRENT_MIGRATION_VERSION) return

        val saved = prefs.getString(KEY_BASE_URL, null)
        val editor = prefs.edit()
        if (saved != null && isRetiredProductionUrl(saved)) {
            editor.putString(KEY_BASE_URL, DEFAULT_BASE_URL)
        }
        // The version is written even when nothing was replaced, so later calls return early.
        editor.putInt(KEY_MIGRATION_VERSION, CURRENT_MIGRATION_VERSION).apply()
    }

    internal fun isRetiredProductionUrl(url: String): Boolean {
        val normalized = normalize(url)
        return RETIRED_PRODUCTION_ROOTS.any { normalized == normalize(it) }
    }

    internal fun canMigrateProductionSession(sessionBaseUrl: String, currentBaseUrl: String): Boolean {
        // True only when the session used a retired root and the current setting equals the
        // default.
        return isRetiredProductionUrl(sessionBaseUrl) && sameServer(currentBaseUrl, DEFAULT_BASE_URL)
    }

    fun sameServer(a: String, b: String): Boolean {
        return normalize(a) == normalize(b)
    }

    private fun normalize(url: String): String {
        return url.trim().lowercase().trimEnd('/')
    }
}
