/*
 * Stand-in for the Huawei Mobile Services task (com.huawei.hmf:tasks) (not served by Maven Central). A host without Huawei
 * services: the members the app calls, no device behind them.
 */
package com.huawei.hmf.tasks;

/** A task already finished, successfully or with the given exception. */
public class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /**
     * Always true here; a real task can still be running.
     */
    public boolean isComplete() {
        return true;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) listener.onFailure(exception);
        return this;
    }
}
