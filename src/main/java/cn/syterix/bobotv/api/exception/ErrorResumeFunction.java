package cn.syterix.bobotv.api.exception;

import f.a.f_2;

/**
 * Converts any Throwable through ErrorConverter and hands the resulting ApiException to f_2.a.
 */
public class ErrorResumeFunction<T> implements f.a.p.d_2<Throwable, f_2<T>> {

    @Override
    public f_2<T> a(Throwable throwable) {
        return f_2.a(ErrorConverter.toApiException(throwable));
    }

}
