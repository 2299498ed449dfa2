package app.data

import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.hms.responseModel.HmsStreamUrlResponse
import co.valmera.app.data.model.hms.responseModel.HybridSessionStudentCount
import com.google.gson.JsonObject
import retrofit2.Response

/**
 * The members of DataManager that suspend: a Java interface can't declare them, so DataManager
 * extends this one.
 */
interface CoroutineDataManager {

    suspend fun getHmsStreamUrl(accessToken: String?, body: JsonObject?): Response<HmsStreamUrlResponse?>

    suspend fun updateSessionMetaData(accessToken: String?, body: JsonObject?): Response<BaseResponseModel?>

    suspend fun updateSessionMetaDataV3(accessToken: String?, body: JsonObject): Response<BaseResponseModel?>

    suspend fun getHybridSessionStudentCount(accessToken: String?, liveSessionId: String?): Response<HybridSessionStudentCount?>
}
