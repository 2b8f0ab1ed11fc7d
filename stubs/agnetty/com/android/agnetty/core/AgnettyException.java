/* Stand-in for the agnetty library, which no registry serves: only the members this app calls. */
package com.android.agnetty.core;

/**
 * A future's failure, such as a network error.
 */
public class AgnettyException extends Exception {

    public AgnettyException(String message, Throwable cause) {
        super(message, cause);
    }
}
