/**
 * Stand-in for Tinker's com.tencent.tinker.entry.TinkerApplicationInlineFence (in a Tinker artifact
 * that is not on the class path). The served TinkerApplication looks this class up by name and
 * hands its lifecycle to it; it builds the delegate that the application names (the project's
 * DefaultApplicationLike subclass) and passes attach, create and terminate on to it.
 */
package com.tencent.tinker.entry;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.tencent.tinker.loader.app.ITinkerInlineFenceBridge;
import com.tencent.tinker.loader.app.TinkerApplication;

public final class TinkerApplicationInlineFence implements ITinkerInlineFenceBridge {

    private final int tinkerFlags;
    private final String delegateClassName;
    private final boolean tinkerLoadVerifyFlag;
    private final long applicationStartElapsedTime;
    private final long applicationStartMillisTime;
    private final Intent tinkerResultIntent;
    private DefaultApplicationLike delegate;

    public TinkerApplicationInlineFence(int tinkerFlags, String delegateClassName, boolean tinkerLoadVerifyFlag,
                                        long applicationStartElapsedTime, long applicationStartMillisTime,
                                        Intent tinkerResultIntent) {
        this.tinkerFlags = tinkerFlags;
        this.delegateClassName = delegateClassName;
        this.tinkerLoadVerifyFlag = tinkerLoadVerifyFlag;
        this.applicationStartElapsedTime = applicationStartElapsedTime;
        this.applicationStartMillisTime = applicationStartMillisTime;
        this.tinkerResultIntent = tinkerResultIntent;
    }

    @Override
    public void attachBaseContext(TinkerApplication app, Context base) {
        try {
            Class<?> cls = Class.forName(delegateClassName, false, TinkerApplicationInlineFence.class.getClassLoader());
            delegate = (DefaultApplicationLike) cls.getConstructor(Application.class, int.class, boolean.class,
                    long.class, long.class, Intent.class).newInstance(app, tinkerFlags, tinkerLoadVerifyFlag,
                    applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create the application delegate " + delegateClassName, e);
        }
        delegate.onBaseContextAttached(base);
    }

    @Override
    public void onCreate(TinkerApplication app) {
        delegate.onCreate();
    }

    @Override
    public void onTerminate() {
        delegate.onTerminate();
    }

    /**
     * Not passed on to the delegate in this stub, and neither are onTrimMemory nor onLowMemory.
     * Tinker calls the ApplicationLike's method of the same name.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onLowMemory() {
    }

    /**
     * Returns its argument without asking the delegate, as do the four getters below it. Tinker
     * hands each of these to the ApplicationLike's getter of the same name.
     */
    @Override
    public ClassLoader getClassLoader(ClassLoader classLoader) {
        return classLoader;
    }

    @Override
    public Context getBaseContext(Context base) {
        return base;
    }

    @Override
    public AssetManager getAssets(AssetManager assets) {
        return assets;
    }

    @Override
    public Resources getResources(Resources resources) {
        return resources;
    }

    @Override
    public Object getSystemService(String name, Object service) {
        return service;
    }
}
