/*
 * Exposes a scanning screen's crop area, capture flag and handler, and receives each decoded text
 * result.
 */
package com.zbar.lib.decode;

import android.os.Handler;

public interface ICaptureActivity
{
    public boolean isNeedCapture();

    public int getX();

    public int getY();

    public int getCropWidth();

    public int getCropHeight();

    public Handler getHandler();

    public void handleDecode(String result);
}
