package co.valmera.app.data.model.hms

import com.google.gson.annotations.SerializedName

/** A student peer's metadata as read back: the hand-raise status written under "hr". */
class HmsStudentMetaData(@SerializedName("hr") val handraiseStatus: String?)
