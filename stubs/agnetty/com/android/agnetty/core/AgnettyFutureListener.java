/* Stand-in for the agnetty library, which no registry serves: only the members this app calls. */
package com.android.agnetty.core;

/**
 * Callbacks of a future, each delivered on the main thread. Override only the ones needed.
 */
public class AgnettyFutureListener {

    public void onStart(AgnettyResult result) {
    }

    public void onComplete(AgnettyResult result) {
    }

    public void onException(AgnettyResult result) {
    }
}
