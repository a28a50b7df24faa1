package com.iflytek.common.listener;

/**
 * Forwards dispatch callbacks to the owning {@link ListenerOwner}.
 */
final class ForwardingListener implements DispatchListener {
    final ListenerOwner owner;

    ForwardingListener(ListenerOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void dispatch(String str, int i) {
        // Passes the owner explicitly because the static accessor takes the target instance as its
        // first argument.
        ListenerOwner.access$8500(this.owner, str, i);
    }
}
