/*
 * Serializable bean for one chat message to send, holding the send time, an access token, the
 * sender and receiver healthin ids, a type string and image or text content. It only stores what
 * its setters are given, and no method checks one field against another.
 */
package cn.obtelio.app.android.im.vo;

import java.io.Serializable;

/**
 * 消息JSON
 */
public class ImMessageSendInfoJSON implements Serializable {
	private static final long serialVersionUID = 1L;
	// 创建时间
	private long createTime;
    // token
	private String accessToken;
	// 发送者的医栈ID
	private String fromHealthinId;
	// 接收者的医栈ID
	private String toHealthinId;
	// 图片
    private ImageJSON image;
    /**
     * Stored as given; nothing here ties this value to whether image or text is filled, so callers
     * must keep the two consistent.
     */
    private String type;
    private TextJSON text;
    
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public ImageJSON getImage() {
		return image;
	}
	public void setImage(ImageJSON image) {
		this.image = image;
	}
	public String getFromHealthinId() {
		return fromHealthinId;
	}
	public void setFromHealthinId(String fromHealthinId) {
		this.fromHealthinId = fromHealthinId;
	}
	public String getToHealthinId() {
		return toHealthinId;
	}
	public void setToHealthinId(String toHealthinId) {
		this.toHealthinId = toHealthinId;
	}
	public String getType() {
		return type;
	}
	public TextJSON getText() {
		return text;
	}
	public void setText(TextJSON text) {
		this.text = text;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}
