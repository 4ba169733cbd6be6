package com.elnobex.parent.network

import android.content.Context
import com.squareup.moshi.Moshi
import com.elnobex.parent.config.ApiConfig
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Retrofit/OkHttp/Moshi 구성을 단일 객체로 모은 모듈.
 *
 * - 로그인용 [authApi]: 토큰을 부착하지 않는 클라이언트.
 * - 인증 후 [api]: AuthInterceptor/TokenAuthenticator가 걸린 별도 OkHttp 클라이언트.
 *
 * 서버 URL 변경 대응: [api]/[authApi] 호출 시 캐시 키(`cachedBaseUrl`)를 현재 URL과 비교해
 * URL이 바뀌었으면 Retrofit/OkHttp를 재구성한다.
 *
 * [tokenStore]는 서버 주소와 무관하므로(재초기화 대상 아님) 첫 호출 시 1회 생성해 두고 재사용한다
 * — [TokenAuthenticator]/[AuthInterceptor]가 참조하므로 멤버 변수화.
 */
object NetworkModule {

    /**
     * Read timeout for one request, in whole seconds. The authed client removes it before sending.
     * Non-integer values are ignored.
     */
    const val READ_TIMEOUT_HEADER = "X-ElnoBex-Read-Timeout"

    val moshi: Moshi = Moshi.Builder().build()

    @Volatile
    private var tokenStoreInstance: TokenStore? = null

    @Volatile
    private var authApiInstance: AuthApi? = null

    @Volatile
    private var apiInstance: ElnoBexApi? = null

    /** 마지막으로 Retrofit 구성에 사용한 base URL 캐시 — [api]/[authApi] 호출 시 현재 URL과 비교해 재구성 트리거. */
    @Volatile
    private var cachedBaseUrl: String? = null

    /**
     * Double-checked init. The application context is kept so no Activity outlives its screen.
     */
    fun tokenStore(context: Context): TokenStore = tokenStoreInstance ?: synchronized(this) {
        tokenStoreInstance ?: TokenStore(context.applicationContext).also { tokenStoreInstance = it }
    }

    /**
     * 현재 캐시된 Retrofit의 base URL.
     */
    fun currentBaseUrl(): String? = cachedBaseUrl

    /**
     * 저장된 세션의 baseUrlAtLogin이 현재 base URL과 다른 서버를 가리키면,
     * 세션 이전이 허용되는 경우 baseUrlAtLogin만 갱신하고 아니면 [TokenStore.clear]로 세션을 비운다.
     */
    fun reconcileSessionWithBaseUrl(context: Context) {
        val ts = tokenStore(context)
        val session = ts.current() ?: return
        val baseUrl = ApiConfig.getBaseUrl(context)
        // The session already belongs to this server, so it is kept as is.
        if (ApiConfig.sameServer(session.baseUrlAtLogin, baseUrl)) return
        // 이전 가능한 경우는 세션을 비우지 않고 baseUrlAtLogin만 새 URL로 갱신한다.
        if (ApiConfig.canMigrateProductionSession(session.baseUrlAtLogin, baseUrl)) {
            ts.updateBaseUrlAtLogin(baseUrl)
            return
        }
        ts.clear()
    }

    /** 현재 ApiConfig.getBaseUrl(context)가 캐시된 구성과 다르면 Retrofit/OkHttp 재생성. */
    @Synchronized
    private fun ensureFresh(context: Context) {
        val baseUrl = ApiConfig.getBaseUrl(context)
        val currentApi = apiInstance
        val currentAuth = authApiInstance
        // Also rebuilds on the first call, when either instance is still null.
        if (baseUrl != cachedBaseUrl || currentApi == null || currentAuth == null) {
            rebuild(context, baseUrl)
        }
    }

    @Synchronized
    fun rebuild(context: Context, baseUrl: String = ApiConfig.getBaseUrl(context)) {
        cachedBaseUrl = baseUrl
        val normalized = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
        val logging = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE }

        // 로그인용: 토큰 부착/갱신 없음.
        val plainClient = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(logging)
            .build()
        val newAuthApi = Retrofit.Builder()
            .baseUrl(normalized)
            .client(plainClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(AuthApi::class.java)
        authApiInstance = newAuthApi

        // 인증 후용: 요청별 읽기 타임아웃 헤더 처리 + Bearer 부착 + 401 시 TokenAuthenticator.
        val ts = tokenStore(context)
        val authedClient = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val request = chain.request()
                // For example, a value of "90" gives this call a 90-second read timeout. A missing
                // or non-numeric value keeps the 30-second default.
                val timeoutSeconds = request.header(READ_TIMEOUT_HEADER)?.toIntOrNull()
                if (timeoutSeconds == null) {
                    chain.proceed(request)
                } else {
                    chain.withReadTimeout(timeoutSeconds, TimeUnit.SECONDS)
                        .proceed(request.newBuilder().removeHeader(READ_TIMEOUT_HEADER).build())
                }
            }
            .addInterceptor(AuthInterceptor(ts))
            .authenticator(TokenAuthenticator(ts) { newAuthApi })
            .addInterceptor(logging)
            .build()
        apiInstance = Retrofit.Builder()
            .baseUrl(normalized)
            .client(authedClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(ElnoBexApi::class.java)
    }

    fun authApi(context: Context): AuthApi {
        ensureFresh(context)
        // rebuild sets both instances and nothing resets them to null, so they are set after
        // ensureFresh.
        return authApiInstance!!
    }

    fun api(context: Context): ElnoBexApi {
        ensureFresh(context)
        return apiInstance!!
    }
}
