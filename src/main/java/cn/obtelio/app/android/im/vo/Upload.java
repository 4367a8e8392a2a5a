/*
 * Describes one chat file to upload: its type and its local path.
 */
package cn.obtelio.app.android.im.vo;

import java.io.Serializable;

/**
 * 要上传的聊天文件：类型和本地路径
 */
public class Upload implements Serializable {

	private static final long serialVersionUID = 1L;
	private String type;
	private String mediaFile;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMediaFile() {
		return mediaFile;
	}

	public void setMediaFile(String mediaFile) {
		this.mediaFile = mediaFile;
	}
}
