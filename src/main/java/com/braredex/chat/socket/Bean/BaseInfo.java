/*
 * Serializable base for objects exchanged with the IM service. Subclasses inherit its client type
 * and version fields.
 */
package com.braredex.chat.socket.Bean;

import java.io.Serializable;

/**
 * 说明 ：与IM服务交互的对象的基类
 */
public class BaseInfo implements Serializable {
	private static final long	serialVersionUID	= 1L;
	public int					app_info;			// 客户端类型
	public String				app_version;		// 客户端版本
}
