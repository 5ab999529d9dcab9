/*
 * Maps any throwable from a network call to an ApiException with a numeric code and a display
 * message, choosing the branch by the throwable's runtime type. HTTP errors keep the response
 * status as the code and take the message from the error body parsed as a Result. Other known
 * failures get fixed codes: 1001 for server, timeout and unmatched errors, 1004 for parse errors,
 * 1005 for connection failures and 1006 for null pointers. The original throwable is kept as the
 * cause in every branch.
 */
package cn.syterix.bobotv.api.exception;

import cn.syterix.bobotv.model.common.Result;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

import org.json.JSONException;

public class ErrorConverter {
    public static ApiException toApiException(Throwable throwable) {
        try {
            if (throwable instanceof HttpException) {
                HttpException httpException = (HttpException)throwable;
                // For an HttpException the body text is parsed as a Result. An empty body makes Gson return
                // null, so showMessage throws and the outer catch keeps the HTTP status with a generic message.
                String errorResult = httpException.response().errorBody().string().trim();
                Result result = new Gson().fromJson(errorResult, Result.class);
                // The 1003 given here is replaced on the next line by the HTTP status, so a 404
                // response yields code 404.
                ApiException mApiException = new ApiException(throwable, 1003);
                mApiException.setCode(httpException.code());
                mApiException.setErrorMessage(result.showMessage());
                return mApiException;
            } else if (throwable instanceof ServerException) {
                ServerException mServerException = ((ServerException) throwable);
                ApiException mApiException = new ApiException(mServerException, 1001);
                // ServerException has no message of its own, so a fixed text is used.
                mApiException.setErrorMessage("服务器开小差了");
                return mApiException;

            } else if (throwable instanceof JsonParseException
                    || throwable instanceof JSONException
                    || throwable instanceof ParseException) {
                ApiException mApiException = new ApiException(throwable, 1004);
                mApiException.setErrorMessage("JSON解析错误");
                return mApiException;

            } else if (throwable instanceof ConnectException) {
                ApiException mApiException = new ApiException(throwable, 1005);
                mApiException.setErrorMessage("网络不给力");
                return mApiException;

            } else if(throwable instanceof TimeoutException || throwable instanceof SocketTimeoutException){
                ApiException mApiException = new ApiException(throwable, 1001);
                mApiException.setErrorMessage("访问超时，稍候再试");
                return mApiException;
            } else if(throwable instanceof NullPointerException){
                ApiException mApiException = new ApiException(throwable, 1006);
                // The null pointer's message is appended as is; when it is null, string
                // concatenation shows the word null.
                mApiException.setErrorMessage("服务器返回异常:" + throwable.getLocalizedMessage());
                return mApiException;
            } else {
                // Any type not matched above ends here with code 1001, for example an
                // UnknownHostException when the host cannot be resolved.
                ApiException mApiException = new ApiException(throwable, 1001);
                mApiException.setErrorMessage("访问出错");
                return mApiException;
            }
        } catch (Exception e) {
            // Any failure during conversion, including parsing the body, falls back to the HTTP
            // status (or 1001) with a generic message, keeping the original cause.
            ApiException mApiException = new ApiException(throwable, 1001);
            if (throwable instanceof HttpException) {
                mApiException.setCode(((HttpException) throwable).code());
            }
            mApiException.setErrorMessage("访问出错");
            return mApiException;
        }

    }
}
