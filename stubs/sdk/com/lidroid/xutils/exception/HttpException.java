/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the failure handed to a
 * RequestCallBack when a request cannot be sent or the server answers with an error status.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message, Throwable cause) {
        super(message, cause);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
