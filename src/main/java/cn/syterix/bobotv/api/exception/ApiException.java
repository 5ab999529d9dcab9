/*
 * Checked exception that carries an integer code and a user-facing message alongside its cause;
 * the code given to the constructor can be replaced later through setCode.
 */
package cn.syterix.bobotv.api.exception;

public class ApiException extends Exception {
    private String errorMessage;
    private int code;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;

    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setCode(int code) {
        this.code = code;

    }

    public int getCode() {
        return code;
    }
}
