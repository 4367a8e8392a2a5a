/*
 * Links the chat HTTP service with the local message table. GetIMmessageInfo fetches messages for
 * a given time and stores them through insertALL. SendIMmessageInfo posts one message, copies back
 * the server's time (and, for an image, its URL), then stores it. getALL and getOne read stored
 * messages back, FileUploadToServer posts a media file, and clearTable empties the table. One
 * shared instance is kept by get.
 */
package cn.obtelio.app.android.im.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import cn.obtelio.app.android.common.HTTPClientUtils;
import cn.obtelio.app.android.im.dao.ImMessageDatabaseHelper;
import cn.obtelio.app.android.im.po.ChatMsgEntity;
import cn.obtelio.app.android.im.vo.ImAskJSON;
import cn.obtelio.app.android.im.vo.ImItem4JSON;
import cn.obtelio.app.android.im.vo.ImMessageSend4JSON;
import cn.obtelio.app.android.im.vo.ImMessageJSON;
import cn.obtelio.app.android.im.vo.ImMessageSendInfoJSON;
import cn.obtelio.app.android.im.vo.ImageJSON;
import cn.obtelio.app.android.im.vo.TextJSON;
import cn.obtelio.app.android.im.vo.Upload;
import cn.obtelio.app.android.im.vo.UploadResult;

import com.alibaba.fastjson.JSON;
import com.zenrolix.data.KYPreference;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImDownloadManager {

	private final static String TAG = "ImDownloadManager";
	/**
	 * Created once per manager and used for every read and write except clearTable, which opens
	 * the database on its own.
	 */
	ImMessageDatabaseHelper imMessageDatabaseHelper=null;
	private Context appContext;
	private static ImDownloadManager imDownloadManager;
	
	public ImDownloadManager(Context appContext) {
		this.appContext = appContext;
		imMessageDatabaseHelper = new ImMessageDatabaseHelper(this.appContext);
	}
	
	/**
	 * Creates the shared instance on the first call from c's application context; later calls
	 * return that instance and ignore c.
	 */
	public static ImDownloadManager get(Context c) {
		if (imDownloadManager == null)
			imDownloadManager = new ImDownloadManager(c
					.getApplicationContext());
		return imDownloadManager;
	}
	
	/*
	 * 查询记录
	 */
	public List<ImMessageJSON> GetIMmessageInfo(String lasttime){
		List<ImMessageJSON> list = new ArrayList<ImMessageJSON>();
		String healthinId = KYPreference.GetId();
            ImAskJSON Ask = new ImAskJSON();
            Ask.setHealthinId(healthinId);
            Ask.setCreateTime(lasttime);
        	String reqContent = JSON.toJSONString(Ask);
        	String resContent = HTTPClientUtils.requestJSON("https://api.chatservice.example/chat/message/receive.xhtml?accessToken=ACCESS_TOKEN", reqContent);
        	ImItem4JSON res = JSON.parseObject(resContent, ImItem4JSON.class);
        	// Only an errcode of "0" adds messages. Any other code, including null (the literal is
        	// the receiver of equals), leaves the list empty, so insertALL stores nothing and an
        	// empty list is returned.
        	if("0".equals(res.getErrcode())){
        		list.addAll(
             		   res.getMessages());
        	}
        	// Fetched messages are written to the local table before the list is returned, so the
        	// caller gets the list and a stored copy.
        	insertALL(list);
        	return list;
   }
	
	/*
	 * 发送消息
	 */
	
	public ChatMsgEntity SendIMmessageInfo(ChatMsgEntity MsgEntity){
		ImMessageSendInfoJSON sendAsk = new ImMessageSendInfoJSON();
		sendAsk.setFromHealthinId(MsgEntity.getFromHealthinId());
		sendAsk.setToHealthinId(MsgEntity.getToHealthinId());
		sendAsk.setCreateTime(MsgEntity.getCreateTime());
		sendAsk.setType(MsgEntity.getType());
		
		// The type must not be null, since equals is called on it. Any type other than "text" is
		// sent as an image that carries the media id.
		if(sendAsk.getType().equals("text")){
			TextJSON Content = new TextJSON();
			Content.setContent(MsgEntity.getContent());
			sendAsk.setText(Content);
		}else{
			ImageJSON image = new ImageJSON();
			image.setMediaId(MsgEntity.getMediaId());
			sendAsk.setImage(image);
		}	                     
 	    String reqContent = JSON.toJSONString(sendAsk);
 	               Log.e(TAG+"请求: ", reqContent);
 	    String resContent = HTTPClientUtils.requestJSON("https://api.chatservice.example/chat/message/send.xhtml?accessToken=ACCESS_TOKEN", reqContent);
 	     Log.e(TAG+"响应: ", resContent);
 	    ImMessageSend4JSON res = JSON.parseObject(resContent, ImMessageSend4JSON.class);
 	    // On success the server's create time replaces the local one, and an image message's
 	    // content becomes the returned URL. On any other errcode the entity keeps its local
 	    // values.
 	    if("0".equals(res.getErrcode())){
 	    	MsgEntity.setCreateTime(res.getCreateTime());
 	    	if(sendAsk.getType().equals("image")){
 	    	MsgEntity.setContent(res.getUrl());
 	    	}
 	    	}
 	   
 	  // The message is stored whether or not the send succeeded, so a failed send still appears in
 	  // the local history.
 	  imMessageDatabaseHelper.insertImMessage(MsgEntity);
 	  return MsgEntity;
 	   }
	
    /**
     * 查找全部消息
     * 
     * @return 按创建时间升序排列的消息列表
     */
    public List<ChatMsgEntity> getALL() {
        return imMessageDatabaseHelper.findAll(null, null,"IM_Massage_message_create_time ASC" );
    }
    
    /**
     * Descending create-time order with limit "1" yields at most one entry, the latest message, or
     * an empty list when the table is empty.
     */
    public List<ChatMsgEntity> getOne() {
        return imMessageDatabaseHelper.findOne(null, null,"IM_Massage_message_create_time DESC","1" );
    }
    
    
    public void insertALL(List<ImMessageJSON> imMessageJSONs) {
    	for(ImMessageJSON imMessageJSON : imMessageJSONs)
    	{
    		ChatMsgEntity MsgEntity = new ChatMsgEntity();
    		MsgEntity.setContent(imMessageJSON.getContent());
    		MsgEntity.setCreateTime(imMessageJSON.getCreateTime());
    		MsgEntity.setFromHealthinId(imMessageJSON.getFromHealthinId());
    		MsgEntity.setType(imMessageJSON.getType());
    		// A message addressed to the current user is stored with a fixed label as its
    		// recipient instead of the user's id.
    		String k_id = imMessageJSON.getToHealthinId();
    		if(k_id.equals(KYPreference.GetId())){ k_id = "客服"; }
    		 MsgEntity.setToHealthinId(k_id);
    	
    		 if(!TextUtils.equals(MsgEntity.getFromHealthinId(), KYPreference.GetId()))
   			{
   				MsgEntity.setIsComMeg(true);
   			}
   			else
   			{
   				MsgEntity.setIsComMeg(false);
   			}
    		
    		imMessageDatabaseHelper.insertImMessage(MsgEntity);
    	}
    }
    
    public UploadResult FileUploadToServer(final Upload upload){
    	
    	// The form carries the type and the file path as fields, alongside the file read from that
    	// same path.
    	Map<String, String> param = new HashMap<String, String>();
    	param.put("type",upload.getType());
    	param.put("mediaFile",upload.getMediaFile());
    	
    	String resContent = HTTPClientUtils.uploadIMFile("https://api.chatservice.example/file/media/upload.xhtml", param,new File(upload.getMediaFile()));
 	   
    	// The reply is returned as parsed, without checking its error code, so the caller must
    	// check it.
    	return JSON.parseObject(resContent, UploadResult.class);
    }
    
    /**
     * Deletes every row of IM_Massage but keeps the table. It opens the private database by name
     * instead of going through the helper.
     */
    public  void clearTable(){
    	SQLiteDatabase db =appContext.openOrCreateDatabase("healthin",
				Context.MODE_PRIVATE, null);
	  db.execSQL("delete from IM_Massage");
    }
}
