/*
 * Rewrites outgoing OkHttp requests for a fixed list of API paths so that their parameters travel
 * encrypted and carry a signature header. The single intercept method first checks the full URL
 * against that list and passes every other request through untouched. It then picks a timestamp
 * and encrypts with APP_KEY through XteaCipher: the query string for GET and DELETE, or the
 * non-multipart body for other methods. The text APP_ID + timestamp + ciphertext is signed with
 * SIGN_KEY through Encryptor, and the signature is attached together with client, user, version,
 * OS, app, timestamp and token headers. Any exception during the rewrite makes it send the
 * caller's original request instead.
 */
package cn.syterix.bobotv.http.client

import cn.syterix.bobotv.model.cache.DataEngine
import cn.syterix.bobotv.utils.AppContext2
import cn.syterix.bobotv.utils.Constants
import cn.syterix.bobotv.utils.DateUtils
import cn.syterix.bobotv.utils.DeviceUtils
import cn.syterix.bobotv.utils.JsonValidator
import cn.syterix.bobotv.utils.Logger
import cn.syterix.bobotv.utils.SignUtils
import cn.syterix.bobotv.utils.StringUtils

import com.google.gson.Gson

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import okio.Buffer

import text.codec.Encryptor
import text.codec.XteaCipher

import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset

/**
 * Fixed values used by every signed call: APP_KEY keys the parameter encryption, SIGN_KEY keys the
 * signature, and APP_ID is both sent as a header and placed at the start of the signed text.
 */
private const val APP_ID = "YOUR_APP_ID"
private const val APP_KEY = "YOUR_APP_KEY"
private const val SIGN_KEY = "YOUR_SIGN_KEY"

class SignInterceptor : Interceptor {


    /**
     * Each path ends in one chain.proceed call. The request variable is reassigned only after a
     * rewrite fully succeeds, so every early return before that point forwards the request exactly
     * as the caller built it.
     */
    override fun intercept(chain: Interceptor.Chain): Response {

        var request = chain.request()

        val UTF8 = Charset.forName("UTF-8")
        // Lowercased and trimmed so that the branch below can compare against plain "get" and
        // "delete" whatever case the request used.
        val method = request.method.lowercase().trim()

        val url = request.url
        val baseUrl =
            (url.scheme + "://" + url.host + ":" + url.port + url.encodedPath).trim()

        /////////////////////////////////////////////////////////////////////////////////////////////////////////

        // Only requests whose URL contains one of these paths are encrypted and signed
        var inWhiteUrl = false
        // Matching is a plain substring test on the whole URL string, query included, so an entry
        // also matches any longer URL that contains it anywhere.
        val whiteList = arrayOf(
            Constants.URL_LOGIN_SIGN,
            Constants.URL_REFRESH_TOKEN,
            Constants.URL_CHECK_TOKEN,
            Constants.URL_UPDATE_USER_INFO,
            Constants.URL_CHANGE_PASSWORD,
            Constants.URL_HOME_BANNER,
            Constants.URL_SET_PUSH_TOKEN,
            Constants.URL_SET_BASIC_INFO,
            Constants.URL_GET_BASIC_INFO,
            Constants.URL_SMS_SIGN,
            Constants.URL_CHECK_PHONE_EXISTS,
            Constants.URL_VERIFY_CODE,
            Constants.URL_REGISTER,
            Constants.URL_RESET_PASSWORD,
            Constants.URL_CHANGE_PHONE,
            Constants.URL_THIRD_PARTY_REGISTER,
            Constants.URL_FOLLOW_USER,
            Constants.URL_SHARE_LIVE_ROOM,
            Constants.URL_SEND_DANMAKU,
            Constants.URL_FOLLOW_LIST,
            Constants.URL_UNFOLLOW,
            Constants.URL_LIKE,
            Constants.URL_REFRESH_BLUE_V,
            Constants.URL_GET_BLUE_V,
            Constants.URL_UPDATE_LIVE_HISTORY,
            Constants.URL_GET_LIVE_HISTORY,
            Constants.URL_DELETE_LIVE_HISTORY,
            Constants.URL_CLEAR_LIVE_HISTORY,
            Constants.URL_GIFT_LIST,
            Constants.URL_SEND_GIFT,
            Constants.URL_ACCOUNT_BALANCE,
            Constants.URL_RECHARGE_LIST,
            Constants.URL_CREATE_ORDER,
            Constants.URL_PAY_ORDER,
            Constants.URL_ORDER_LIST,
            Constants.URL_CANCEL_ORDER,
            Constants.URL_ORDER_STATUS,
            Constants.URL_BILL_LIST,
            Constants.URL_BILL_DETAIL,
            Constants.URL_ORDER_INFO,
            Constants.URL_SYSTEM,
            Constants.URL_GROWTH_LEVEL,
            Constants.URL_ALL_GIFT,
            Constants.URL_UPDATE_ALL_GIFT,
            Constants.URL_GIFT_PACKAGE,
            Constants.URL_GIFT_CONFIG,
            Constants.URL_GIFT_RECORD,
            Constants.URL_UPDATE_ALL_GIFT,
            Constants.URL_GIFT_RANK,
            Constants.URL_GIFT_PACKAGE,
            Constants.URL_GIFT_EXCHANGE,
            Constants.URL_LOGOUT,
        )
        for (pattern in whiteList) {
            if (url.toString().contains(pattern)) {
                inWhiteUrl = true
                Logger.debug("OkHttp", "inWhiteUrl=$inWhiteUrl")
                break
            }
        }
        // Requests outside the list get no encryption, no signature and none of the extra headers.
        if (!inWhiteUrl) {
            return chain.proceed(request)
        } else {
            Logger.debug(
                "OkHttp",
                 baseUrl + " >>>>>>> <<<<<<<< " + "inWhiteUrl"
            )
        }
        /////////////////////////////////////////////////////////////////////////////////////////////////////////

        var times = (DateUtils.nowMillis()).toString() //  时间戳
        // The time that goes into both the signature and the timestamp header is chosen in this
        // order: a non-empty timestamp header, then a times header, then the current time in
        // milliseconds. Request parameters read further down can still override it.
        val headers: Headers = request.headers
        if (!StringUtils.isEmpty(
                headers["timestamp"]
            )
        ) {
            times = headers["timestamp"].toString()
            Logger.error("OkHttp", ">>> header timestamp:" + times)
        } else if (!StringUtils.isEmpty(
                headers["times"]
            )
        ) {
            times = headers["times"].toString()
            Logger.error("OkHttp", ">>> header times:" + times)
        }
        if (StringUtils.isEmpty(times)) {
            times = (DateUtils.nowMillis()).toString()
        }

        // GET and DELETE carry their parameters in the query string, so the query is what gets
        // encrypted. Every other method is handled through its body.
        if (method == "get" || method == "delete") {
            if (url.encodedQuery != null) {
                try {
                    val oldUrl = chain.request().url.encodedQuery
                    //////////////////////////////////////////////////////////////////////////////
                    //        从请求参数更新 times
                    //////////////////////////////////////////////////////////////////////////////
                    try {
                        // Query values override the header-derived time in the order operTime,
                        // reqTime, times. For example, ?reqTime=123&times=456 signs with 123. A
                        // parse failure is only logged and keeps the earlier value.
                        val queryParam: Map<String, String> = SignUtils.parseQuery(oldUrl)
                        if (!StringUtils.isEmpty(
                                queryParam["operTime"]
                            )
                        ) {
                            times = queryParam["operTime"].toString()
                            Logger.error(">>> get operTime:" + times)
                        } else if (!StringUtils.isEmpty(
                                queryParam["reqTime"]
                            )
                        ) {
                            times = queryParam["reqTime"].toString()
                            Logger.error(">>> get reqTime:" + times)
                        } else if (!StringUtils.isEmpty(
                                queryParam["times"]
                            )
                        ) {
                            times = queryParam["times"].toString()
                            Logger.error(">>> get times:" + times)
                        }
                    } catch (e: Exception) {
                        // The request is forwarded unchanged here only if the logging call itself
                        // throws.
                        try {
                            Logger.error(
                                ">>> get times exception:" + e.localizedMessage
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return chain.proceed(request)
                        }
                    }
                    //////////////////////////////////////////////////////////////////////////////
                    try {
                        Logger.debug(
                            "OkHttp",
                             "before encrypt get params data:\n$oldUrl \n"
                        )
                        // The whole encoded query, names and values together, is encrypted as one
                        // string, so the server receives a single params argument in place of the
                        // separate ones.
                        val encryptQueryParamNames: String =
                            XteaCipher.encrypt(
                                oldUrl,
                                APP_KEY
                            )
                        Logger.debug(
                            "OkHttp",
                            "after encrypt get params data, encryptQueryParamNames = \n$encryptQueryParamNames"
                        )
                        val newEncodedQuery =
                            "$baseUrl?params=$encryptQueryParamNames"
                        Logger.debug(
                            "OkHttp",
                            "before encrypt header sign data, HmacSM3Util.sign(AppConstant.appId + times + encryptQueryParamNames, AppConstant.signKey) -> \n" + APP_ID + times + encryptQueryParamNames
                        )
                        // The signature covers APP_ID, the chosen time and the ciphertext in that
                        // order. The timestamp header set below carries the same times value that
                        // was signed here.
                        val sign: String =
                            Encryptor.encrypt(
                                APP_ID + times + encryptQueryParamNames,
                                SIGN_KEY
                            )
                        Logger.debug(
                            "OkHttp",
                            "after encrypt header sign data, HmacSM3Util.sign(AppConstant.appId + times + encryptQueryParamNames, AppConstant.signKey) -> \n$sign"
                        )
                        // The builder starts from chain.request(). Because header() replaces any
                        // existing value of the same name, an incoming timestamp header is
                        // overwritten with the chosen times.
                        val requestBuilder =
                            chain.request().newBuilder()
                        requestBuilder.header(
                            "boboclientid",
                            "02_04.210.119"
                        )
                        // Falls back to an empty string when ApiClient has no user id, so the
                        // header is always present.
                        requestBuilder.header(
                            "userId",
                            ApiClient.getUserId() ?: ""
                        ) //获取到用户id
                        requestBuilder.header(
                            "apkVersion",
                            DeviceUtils.getVersionName(AppContext2.context)
                        )
                        requestBuilder.header("osType", "android")
                        requestBuilder.header("appId", APP_ID)
                        requestBuilder.header("timestamp", times)
                        requestBuilder.header("sign", sign)

                        // The token header holds the user's token from DataEngine, or an empty
                        // string when there is no user, no user object or no token.
                        val instance: DataEngine = DataEngine.getInstance()
                        val user = instance.user
                        var token = ""
                        if (user != null && user.`object` != null) {
                            token = user.`object`.token ?: ""
                        }
                        requestBuilder.header("token", token)
                        // Asks that the connection not be reused after this exchange.
                        requestBuilder.header("Connection", "close")
                        // The URL is replaced last. The request variable is reassigned only once
                        // build succeeds, so an exception anywhere above still leaves the original
                        // request for the fallback proceed.
                        requestBuilder.url(newEncodedQuery)
                        request = requestBuilder.build()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return chain.proceed(request)
                    }
                } catch (e: Exception) {
                    // Outer guard: any failure not caught inside also forwards the original,
                    // unsigned request.
                    e.printStackTrace()
                    return chain.proceed(request)
                }
            } else {
                // With no query there is nothing to encrypt, so the request goes out unsigned and
                // without the added headers.
                return chain.proceed(request)
            }
        } else {
            // A request with no body skips the rewrite and reaches the final proceed unchanged.
            val requestBody = request.body
            if (requestBody != null) {
                val contentType = requestBody.contentType()
                // Multipart bodies are sent as they are, neither encrypted nor signed.
                if (contentType != null && contentType.type == "multipart") {
                    return chain.proceed(request)
                }
                try {
                    // The body is written into a buffer, decoded as UTF-8 and trimmed, so the text
                    // that gets encrypted has no leading or trailing whitespace.
                    val buffer = Buffer()
                    requestBody.writeTo(buffer)
                    val oldText = buffer.readString(UTF8)
                    val data = oldText.trim()
                    // 变更 times

                    try {
                        // Only a body that JsonValidator accepts is parsed. Its first non-empty
                        // value from FallbackValues, if any, replaces the time; otherwise the
                        // header-derived time stays. Parse errors are logged and do not stop the
                        // encryption.
                        if (JsonValidator().validate(data)) {
                            val requestParam =
                                Gson().fromJson(data, FallbackValues::class.java)
                            val operTime = requestParam.firstNonEmpty()
                            if (operTime.length > 0) {
                                Logger.error(
                                    ">>> post times replace:" + operTime
                                )
                                times = operTime
                            } else {
                                Logger.error(
                                    ">>> post times origin ->:" + times
                                )
                            }
                        }
                    } catch (e: Exception) {
                        Logger.error(
                            ">>> post times exception:" + e.localizedMessage
                        )
                    }


                    val data2 = URLDecoder.decode(
                        URLEncoder.encode(
                            data,
                            "UTF-8"
                        ), "UTF-8"
                    )
                    Logger.debug(
                        "OkHttp",
                        "before encrypt body data:\n$data2"
                    )
                    // The ciphertext becomes the entire new body, which keeps the original content
                    // type (none if the original had none).
                    val encryptData: String = XteaCipher.encrypt(
                        data2,
                        APP_KEY
                    )
                    Logger.debug(
                        "OkHttp",
                        "after encrypt body data, encryptData = \n$encryptData"
                    )
                    // body 替换
                    val newBody: RequestBody =
                        encryptData.toRequestBody(contentType = contentType)

                    val requestBuilder = chain.request().newBuilder()
                    // Only POST and PUT get the encrypted body attached. For any other method the
                    // builder keeps the request's original body, and the headers below are still
                    // added.
                    when (method) {
                        "post" -> {
                            requestBuilder.post(newBody)
                        }
                        "put" -> {
                            requestBuilder.put(newBody)
                        }
                    }
                    //2 header generate sign
                    Logger.debug(
                        "OkHttp",
                        "before encrypt header sign data, HmacSM3Util.sign(AppConstant.appId + times + encryptData, AppConstant.signKey) -> \n" + APP_ID + times + encryptData
                    )
                    // Same signing rule as in the query branch, with the encrypted body text in
                    // place of the encrypted query.
                    val sign: String = Encryptor.encrypt(
                        APP_ID + times + encryptData,
                        SIGN_KEY
                    )
                    Logger.debug(
                        "OkHttp",
                        "after encrypt header sign data, HmacSM3Util.sign(AppConstant.appId + times + encryptData, AppConstant.signKey) -> \n$sign"
                    )
                    //3 修改请求头
                    requestBuilder.header(
                        "boboclientid",
                        "02_04.210.119"
                    )
                    requestBuilder.header(
                        "userId",
                        ApiClient.getUserId() ?: ""
                    ) //获取到用户id
                    requestBuilder.header(
                        "apkVersion",
                        DeviceUtils.getVersionName(AppContext2.context)
                    )
                    requestBuilder.header("osType", "android")
                    requestBuilder.header("appId", APP_ID)
                    requestBuilder.header("timestamp", times)
                    requestBuilder.header("sign", sign)
                    // The token lookup matches the query branch: empty unless DataEngine holds a
                    // user object with a token.
                    val instance: DataEngine = DataEngine.getInstance()
                    val user = instance.user
                    var token = ""
                    if (user != null && user.`object` != null) {
                        token = user.`object`.token ?: ""
                    }
                    requestBuilder.header("token", token)
                    requestBuilder.header("Connection", "close")

                    request = requestBuilder.build()

                } catch (e: Exception) {
                    // Any failure while reading, encrypting or signing the body forwards the
                    // original request unchanged.
                    Logger.error("加密异常====》$e")
                    return chain.proceed(request)
                }
            }
        }
        // Sends the rewritten request, or the untouched original when the body was null.
        return chain.proceed(request)
    }

}
