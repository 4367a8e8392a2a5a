/*
 * Plain in-memory form of one chat message, filled either by the all-fields constructor or by
 * setters, and carried between the chat HTTP code and the IM_Massage table. The sender id,
 * receiver id, content, type and image media id are strings, the create time is a long, and
 * isComMeg marks a message as received.
 */
package cn.obtelio.app.android.im.po;

import java.io.Serializable;

public class ChatMsgEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	private static final String TAG = ChatMsgEntity.class.getSimpleName();
	
		private String fromHealthinId; // 发送方 健康id
		private String toHealthinId; //接收方 健康id
		private long createTime; // 消息创建时间
		private String content; //消息内容
		private String type; //消息类型
		private String mediaId; //图片的媒体id
		/**
		 * Defaults to true, so an entity built with the no-argument constructor counts as received
		 * until setIsComMeg is called. The database readers and insertALL set it on every entity
		 * they build.
		 */
		private boolean isComMeg = true; // 是否为收到的消息
		
		public ChatMsgEntity() {

		}

		/**
		 * Mind the argument order: isComMeg comes before mediaId, which differs from the order the
		 * fields are declared in.
		 */
		public ChatMsgEntity(String fromHealthinId, String toHealthinId, long createTime, String content,String type,boolean isComMeg,String mediaId) {
		  this.fromHealthinId = fromHealthinId;
		  this.toHealthinId = toHealthinId;
		  this.createTime = createTime;
		  this.content = content;
		  this.type = type;
		  this.isComMeg = isComMeg;
		  this.mediaId = mediaId;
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

		 public long getCreateTime() {
		  return createTime;
		 }

		 public void setCreateTime(long createTime) {
		  this.createTime = createTime;
		 }

		 public String getContent() {
		  return content;
		 }

		 public void setContent(String content) {
		  this.content = content;
		 }

		 public String getType() {
		  return type;
		 }

		 public void setType(String type) {
		  this.type = type;
		 }

		 public String getMediaId() {
		  return mediaId;
		 }

		 public void setMediaId(String mediaId) {
		  this.mediaId = mediaId;
		 }

		 public void setIsComMeg(boolean isComMsg) {
		  this.isComMeg = isComMsg;
		 }

		 public boolean getIsComMeg() {
		  return isComMeg;
		 }

}
