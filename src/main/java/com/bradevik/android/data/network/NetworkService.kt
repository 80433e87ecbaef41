package com.bradevik.android.data.network

import com.bradevik.android.data.firmware.FirmwareCollection
import com.bradevik.android.data.tags.TagsCollection
import com.bradevik.android.data.vibes.VibesCollection
import io.reactivex.Completable
import io.reactivex.Single
import java.net.URI
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The server's API. A leading slash makes a path replace the base URL's path.
 */
interface NetworkService {
    @GET("/api/v1/vibes")
    fun getVibesDataModel(): Single<VibesCollection>

    @GET("/api/v1/tags/")
    fun getTags(): Single<TagsCollection>

    @GET("/api/v1/firmwares")
    fun getFirmwaresJSONData(): Single<FirmwareCollection>

    /** The firmwares for one device model, the latest first. */
    @GET("/api/v1/firmwares")
    fun getLatestFirmware(@Query("model") deviceModel: String): Single<FirmwareCollection>

    /** A vibe or firmware file; a relative address is resolved against the base URL. */
    @GET
    fun getVibeFile(@Url fileUrl: URI): Single<ResponseBody>

    @POST("/api/v1/device/gcm/")
    fun registerDeviceToken(@Body registerTokenInfo: RegisterTokenInfo): Completable
}
