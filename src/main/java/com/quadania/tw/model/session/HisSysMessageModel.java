/*
 * Extends SysMessageModel with a business type and an unread count. checkType uses them to rewrite
 * the inherited message type and count before the object is used as a plain system message.
 */
package com.quadania.tw.model.session;

import com.quadania.tw.persistent.obj.SysMessageModel;

/**
 * <pre>如果业务类型(businessType)为TASK，则认为所有的类型为任务</pre>
 * <pre>如果业务类型(businessType)为SYSTEM，则认为所有的类型为系统消息</pre>
 */
public class HisSysMessageModel extends SysMessageModel
{
    public static final String BUS_TYPE_TASK = "TASK";
    public static final String BUS_TYPE_SYSTEM = "SYSTEM";
    /**
     * {@link #BUS_TYPE_TASK} :TASK<br/>
     * {@link #BUS_TYPE_SYSTEM} : SYSTEM
     */
    private String businessType;
    private int unreadCount;

    /**
     * Business type wins. TASK sets type "5" and SYSTEM sets type "6", and both copy unreadCount
     * into counts. Only when neither matches, including a null business type, is an inherited type
     * of "16" remapped to "10" with verify type 2. Any other type is left unchanged.
     */
    public void checkType()
    {
        if (BUS_TYPE_TASK.equals(businessType))
        {
            this.setType("5");
            this.setCounts(unreadCount);
        } else if (BUS_TYPE_SYSTEM.equals(businessType))
            {
                this.setType("6");
                this.setCounts(unreadCount);
            } else if ("16".equals(type))
            {
                this.setVerifyType(2);
                this.setType("10");
            }
    }

    public String getBusinessType()
    {
        return businessType;
    }

    public void setBusinessType(String businessType)
    {
        this.businessType = businessType;
    }


    public int getUnreadCount()
    {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount)
    {
        this.unreadCount = unreadCount;
    }
}
