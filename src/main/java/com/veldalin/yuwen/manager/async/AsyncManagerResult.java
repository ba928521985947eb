/*
 * The nine factories pair a status with either a message or a result, never both. isSuccess is the
 * only status test, so callers branch on it and then read getMessage or getResult.
 */
package com.veldalin.yuwen.manager.async;

/**
 * Outcome of a manager operation: a status, an optional message and an untyped result.
 */
public class AsyncManagerResult {
    private static final int STATUS_SUCCESS = 1;
    private static final int STATUS_ERROR = 0;
    /**
     * Warnings count as failures: isSuccess is true only for STATUS_SUCCESS, so
     * createWarning("x").isSuccess() returns false.
     */
    private static final int STATUS_WARNING = -1;

    int status;
    String message;
    Object result;

    private AsyncManagerResult(int status, String message, Object result) {
        this.status = status;
        this.message = message;
        this.result = result;
    }

    public static AsyncManagerResult createSuccess() {
        return new AsyncManagerResult(STATUS_SUCCESS, null, null);
    }

    public static AsyncManagerResult createSuccess(String message) {
        return new AsyncManagerResult(STATUS_SUCCESS, message, null);
    }

    public static AsyncManagerResult createSuccessResult(Object result) {
        return new AsyncManagerResult(STATUS_SUCCESS, null, result);
    }

    public static AsyncManagerResult createError() {
        return new AsyncManagerResult(STATUS_ERROR, null, null);
    }

    public static AsyncManagerResult createError(String message) {
        return new AsyncManagerResult(STATUS_ERROR, message, null);
    }

    public static AsyncManagerResult createErrorResult(Object result) {
        return new AsyncManagerResult(STATUS_ERROR, null, result);
    }

    public static AsyncManagerResult createWarning() {
        return new AsyncManagerResult(STATUS_WARNING, null, null);
    }

    public static AsyncManagerResult createWarning(String message) {
        return new AsyncManagerResult(STATUS_WARNING, message, null);
    }

    public static AsyncManagerResult createWarningResult(Object result) {
        return new AsyncManagerResult(STATUS_WARNING, null, result);
    }

    public boolean isSuccess() {
        return status == STATUS_SUCCESS;
    }

    public String getMessage() {
        return message;
    }

    @SuppressWarnings("unchecked")
    public <T> T getResult() {
        // The cast is unchecked, so a wrong T surfaces as a ClassCastException where the caller
        // uses the value, not here.
        return (T) result;
    }

    @SuppressWarnings("unchecked")
    public <T> T getResult(Class<T> cls) {
        return (T) result;
    }
}
