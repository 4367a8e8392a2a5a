/*
 * JSON-mapped body of an image chat message, holding the mediaId returned by an upload.
 */
package cn.obtelio.app.android.im.vo;

import java.io.Serializable;

/**
 * 图片消息体：上传后得到的媒体id
 */
public class ImageJSON implements Serializable {

	private static final long serialVersionUID = 1L;
	private String mediaId;

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}
}
