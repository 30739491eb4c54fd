/*
 * Declares the REST endpoints and builds a Retrofit service for one server. The service sends the
 * server's token in an X-Emby-Token header, uses the shared logging client and parses JSON with
 * Gson. Every service call goes through getService, which builds a fresh client and Retrofit from
 * the server's current address and token.
 */
package unnamed

import me.welvebex.online.basemodel.network.interceptor.logging.LogInterceptor
import me.welvebex.online.mediaservermodel.data.emby.EmbyAuthData
import me.welvebex.online.mediaservermodel.data.emby.EmbyMovieItemListData
import me.welvebex.online.mediaservermodel.data.emby.EmbyVideoInfoData
import me.welvebex.online.mediaservermodel.db.user.MediaServerUser
import me.welvebex.online.mediaservermodel.db.user.MediaServerUserRepository
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The Emby-style server API. */
interface EmbyService {
    /**
     * RemoteServerActivity sends this with "Username" and "Pw"; the reply gives the user id and
     * access token.
     */
    @POST("Users/AuthenticateByName")
    suspend fun authenticateByName(@Body body: Map<String, String>): EmbyAuthData

    @GET("Users/{uid}/Items/{itemId}")
    suspend fun getItemInfo(@Path("uid") uid: String, @Path("itemId") itemId: String): EmbyVideoInfoData

    @GET("Users/{uid}/Items")
    suspend fun getItems(
        @Path("uid") uid: String,
        @Query("IncludeItemTypes") includeItemType: String,
        @Query("Recursive") recursive: Boolean,
        @Query("PersonIds") personIds: String,
    ): EmbyMovieItemListData
}

/**
 * Emby-style API calls through the app's OkHttp client, to a server's address and with its token.
 */
object EmbyApiClient {
    /**
     * Shared base client; each per-server client derived from it keeps the LogInterceptor.
     */
    val okHttpClient: OkHttpClient = OkHttpClient.Builder().addInterceptor(LogInterceptor()).build()

    /** The service of the default server, read from the repository for each call. */
    @JvmStatic
    fun getService(): EmbyService = getService(requireNotNull(MediaServerUserRepository.queryDefault()) { "No default media server" })

    fun getService(server: MediaServerUser): EmbyService {
        // The token interceptor is added after LogInterceptor, so LogInterceptor runs first and
        // sees the request before the token header is added.
        val client = okHttpClient.newBuilder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            // The header is added only when the server has a token, as before its first login.
            server.token?.let { request.header("X-Emby-Token", it) }
            chain.proceed(request.build())
        }.build()
        // Retrofit requires baseUrl to end with '/', and the endpoint paths are resolved against
        // it.
        return Retrofit.Builder().baseUrl(server.baseUrl).client(client)
            .addConverterFactory(GsonConverterFactory.create()).build().create(EmbyService::class.java)
    }
}
