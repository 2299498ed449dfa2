package d5

/**
 * The organisation and version this build of the app is made for: every request that names the
 * organisation sends these values.
 */
object AppPreferences {

    private const val ORG_CODE = "valmera"
    private const val ORG_ID = "1"
    private const val VERSION_NAME = "1.0"

    fun getOrgCode(): String = ORG_CODE

    fun getOrgId(): String = ORG_ID

    fun getVersionName(): String? = VERSION_NAME
}
