/*
 * Lets a panel cell be highlighted and filled from a gift item.
 */
package com.quadania.ztas.ui.widget.lucky;

import com.braredex.chat.socket.Protocol.LaoShiGiftProto;

public interface ILuckView {
    void setCurrentFocus(boolean isFocus);

    void setData(LaoShiGiftProto.LaoShiGiftItemInfo info);

}
