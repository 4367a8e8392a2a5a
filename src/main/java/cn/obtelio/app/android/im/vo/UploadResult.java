/*
 * JSON-mapped reply to a chat file upload; the mediaId it returns is what an ImageJSON body
 * carries.
 */
package cn.obtelio.app.android.im.vo;

import java.io.Serializable;

/**
 * 上传聊天文件的返回：错误码和媒体id
 */
public class UploadResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private String errcode;
	private String mediaId;

	public String getErrcode() {
		return errcode;
	}

	public void setErrcode(String errcode) {
		this.errcode = errcode;
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}
}
