/*
 * Serializable type with no fields beyond its serialVersionUID.
 */
package com.zenrolix.ui.activity.im.po;

import java.io.Serializable;

/**
 * 推送通知。聊天页面只为它留了一个字段，推送服务不在本机运行，故不带任何内容。
 */
public class XGNotification implements Serializable {

	private static final long serialVersionUID = 1L;

}
