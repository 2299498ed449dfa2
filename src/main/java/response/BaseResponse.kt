package response

/** The base of the API's answers, under the name the student answer extends. */
typealias BaseResponse = co.valmera.app.data.model.base.BaseResponseModel
