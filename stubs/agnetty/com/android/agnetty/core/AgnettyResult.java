/* Stand-in for the agnetty library, which no registry serves: only the members this app calls. */
package com.android.agnetty.core;

/**
 * What a future hands its listener: the attach on completion, the exception on failure.
 */
public class AgnettyResult {
    private Object attach;
    private Exception exception;

    public Object getAttach() {
        return attach;
    }

    public void setAttach(Object attach) {
        this.attach = attach;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
