package cn.syterix.bobotv.api.exception;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Converts any Throwable through ErrorConverter and hands the resulting ApiException to Observable.error.
 */
public class ErrorResumeFunction<T> implements Function<Throwable, Observable<T>> {

    @Override
    public Observable<T> apply(Throwable throwable) {
        return Observable.error(ErrorConverter.toApiException(throwable));
    }

}
