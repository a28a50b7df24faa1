package com.iflytek.common.listener;

/**
 * Stand-in for the iflytek class that owns a ForwardingListener (the library itself is not served).
 * ForwardingListener reaches the owner's private dispatch through the static accessor below.
 */
public abstract class ListenerOwner {

    private void dispatch(String str, int i) {
        onDispatch(str, i);
    }

    protected abstract void onDispatch(String str, int i);

    static void access$8500(ListenerOwner owner, String str, int i) {
        owner.dispatch(str, i);
    }
}
