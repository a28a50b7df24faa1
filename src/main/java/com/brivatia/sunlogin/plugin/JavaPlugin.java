/*
 * Wraps a native plugin connection for Java callers. Connect and disconnect calls go to native
 * methods, and a nonzero native result counts as failure. Native code reports connection events
 * through jniCallOnConnectorOnEvent, which posts them as a message. onDispatchMessage turns that
 * message into onConnectorOnEvent, which fans it out to the registered connector listeners. Both
 * listener lists are created only when the first listener is added.
 */
package com.brivatia.sunlogin.plugin;

import android.os.Message;

import com.brivatia.sunlogin.jni.JavaCxxManager;

import java.util.ArrayList;

public abstract class JavaPlugin extends JavaCxxManager
{
	private static final String TAG = "JavaPlugin";
	/**
	 * Loads the three native libraries in this order when the class is initialised, before any
	 * native method here can be bound.
	 */
	static 
	{
		System.loadLibrary("gnustl_shared");
		System.loadLibrary("oraycommon");
		System.loadLibrary("plugin_interface");
	}

	/**
	 * Message id that onDispatchMessage picks out from the messages passed to the superclass.
	 */
	private static final int MSG_ID_CONNECTEVENT = 1000;
	
	public interface IConnectorListener extends
            com.brivatia.sunlogin.jni.IConnectorListener
	{
	}
	
	interface IAcceptorListener
	{
		void connnect(); //连接成功回调
		void loginok(); //认证成功回调
		void loginfail(); //认证失败回调
		void disconnect(); //断开连接
	}
	
	public JavaPlugin()
	{
		// Runs inside the base constructor, so it happens before any subclass constructor body.
		onWeakCxxRef();
	}
	
	public boolean connectPlugin(String user, String password)
	{
		// Success means exactly 0 from onConnectPlugin, which subclasses may override in place of
		// the native call.
		return onConnectPlugin(user, password) == 0;
	}
	
	protected int onConnectPlugin(String user, String password)
	{
		return nativeConnectPlugin(user, password);
	}

    protected int onDisconnectPlugin() {
        return nativeDisconnectPlugin();
    }

    public boolean disconnectPlugin() {
        return onDisconnectPlugin() == 0;
    }
	
	public boolean addConnectorListener(IConnectorListener observer)
	{
		// Rejects null and any observer already present by equals, returning false instead of
		// adding a duplicate.
		if (observer != null && !getConnectorListeners().contains(observer))
		{
			return getConnectorListeners().add(observer);
		}
		return false;
	}
	
	public boolean removeConnectorListener(IConnectorListener observer)
	{
		if (observer != null && getConnectorListeners().contains(observer))
		{
			return getConnectorListeners().remove(observer);
		}
		return false;
	}	
	
	public boolean addAcceptorListener(IAcceptorListener observer)
	{
		if (observer != null && !getAcceptorListeners().contains(observer))
		{
			return getAcceptorListeners().add(observer);
		}
		return false;
	}
	
	public boolean removeAcceptorListener(IAcceptorListener observer)
	{
		if (observer != null && getAcceptorListeners().contains(observer))
		{
			return getAcceptorListeners().remove(observer);
		}
		return false;
	}
	
	protected void jniCallOnConnectorOnEvent(int evt, int err)
	{
		// Packs evt and err into arg1 and arg2 of a message with no object, rather than notifying
		// listeners directly.
		postMainThread(MSG_ID_CONNECTEVENT, evt, err, null);
	}
	
	protected int onConnectorOnEvent(int evt, int err)
	{
		// Event code 3 runs the onConnected hook before any listener sees the event.
		if(3 == evt) {
			onConnected();
		}
		// The list stays null until a listener is first added, so no listeners gives zero
		// iterations.
		int count = mConnectorListeners == null ? 0 : mConnectorListeners.size();
		// Walks from the last listener to the first, so a listener that removes itself in its
		// callback does not shift the entries still to be visited.
		for (int i = count - 1; 0 <= i; i--)
		{
			IConnectorListener conn = mConnectorListeners.get(i);
			conn.onStatusChanged(evt, err);
		}
		return 0;
	}
	
	@Override
	protected boolean onDispatchMessage(Message msg)
	{
		boolean ret;
		// Only this id is consumed here; every other message falls through to the superclass
		// result.
		if (MSG_ID_CONNECTEVENT == msg.what)
		{
			onConnectorOnEvent(msg.arg1, msg.arg2);
			ret = true;
		}
		else
		{
			ret = super.onDispatchMessage(msg);
		}
		return ret;
	}

	/**
	 * Empty hook for subclasses, called for event code 3.
	 */
	protected void onConnected() {}

	@Override
	protected void finalize()
	{
		super.finalize();
	}
	
	private ArrayList<IConnectorListener> getConnectorListeners()
	{
		if (mConnectorListeners == null)
		{
			mConnectorListeners = new ArrayList<IConnectorListener>();
		}
		return mConnectorListeners;
	}
	
	private ArrayList<IAcceptorListener> getAcceptorListeners()
	{
		if (mAcceptorListeners == null)
		{
			mAcceptorListeners = new ArrayList<IAcceptorListener>();
		}
		return mAcceptorListeners;
	}
	
	protected native int nativeConnectPlugin(String user, String password);
	
	public native String nativeGetAddress();

    protected native int nativeDisconnectPlugin();

    public native void Login(String username, String password);

    public native void Logout();
	
	public native String nativeGetSession(String useer);
	
	private ArrayList<IConnectorListener> mConnectorListeners;
	private ArrayList<IAcceptorListener> mAcceptorListeners;
	
	/**
	 * Returns the Class object of PluginUtil, whose helpers are all private static.
	 */
	private static Class<?> jniGetPluginUtil()
	{
		return PluginUtil.class;
	}
}
