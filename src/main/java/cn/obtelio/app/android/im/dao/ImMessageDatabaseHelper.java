/*
 * Stores and reads chat messages in the IM_Massage table of the database that BaseDAO opens.
 * insertImMessage maps one ChatMsgEntity onto a row. findAll and findOne run a query and map each
 * row back into a ChatMsgEntity, setting its received flag by comparing the sender id with the
 * current user's id from KYPreference. The two readers differ only in that findOne passes a row
 * limit to the query. Callers supply the where clause, its arguments and the sort order as raw SQL
 * fragments.
 */
package cn.obtelio.app.android.im.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.obtelio.app.android.base.dao.BaseDAO;
import cn.obtelio.app.android.im.po.ChatMsgEntity;

import com.zenrolix.data.KYPreference;

import java.util.ArrayList;
import java.util.List;

public class ImMessageDatabaseHelper extends BaseDAO{

	private final static String TAG = "ImMessageDatabaseHelper";
	public ImMessageDatabaseHelper(Context context) {
		super(context);
	}

	/**
	 * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails; the handle
	 * is closed after the insert.
	 */
	public long insertImMessage(ChatMsgEntity MsgEntity) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("IM_Massage_from_healthin_id", MsgEntity.getFromHealthinId());
		cv.put("IM_Massage_to_healthin_id", MsgEntity.getToHealthinId());
		cv.put("IM_Massage_type", MsgEntity.getType());
		cv.put("IM_Massage_content", MsgEntity.getContent());
		cv.put("IM_Massage_message_media_id", MsgEntity.getMediaId());
		// The create time goes into the column that getALL and getOne in ImDownloadManager sort
		// on, and the readers load it back with getLong.
		cv.put("IM_Massage_message_create_time", Long.valueOf(MsgEntity.getCreateTime()));
		Long id = db.insert("IM_Massage", null, cv);
		db.close();
		return id;
	}

	/**
	 * A null selection and null arguments return every row, and a null orderBy leaves the row
	 * order to SQLite. When nothing matches, the result is an empty list rather than null.
	 */
	public List<ChatMsgEntity> findAll(String selection, String[] selectionArgs, String orderBy) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("IM_Massage", null, selection, selectionArgs, null, null, orderBy);
		List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
		// The cursor is closed on both paths; the database is left open.
		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				ChatMsgEntity MsgEntity = new ChatMsgEntity();
				MsgEntity.setFromHealthinId(cursor.getString(cursor.getColumnIndex("IM_Massage_from_healthin_id")));
				MsgEntity.setToHealthinId(cursor.getString(cursor.getColumnIndex("IM_Massage_to_healthin_id")));
				MsgEntity.setCreateTime(cursor.getLong(cursor.getColumnIndex("IM_Massage_message_create_time")));
				MsgEntity.setContent(cursor.getString(cursor.getColumnIndex("IM_Massage_content")));
				MsgEntity.setMediaId(cursor.getString(cursor.getColumnIndex("IM_Massage_message_media_id")));
				MsgEntity.setType(cursor.getString(cursor.getColumnIndex("IM_Massage_type")));
				
				// A sender id equal to the current user's id, or an empty or null one, marks the
				// message as sent by this user.
				if(TextUtils.isEmpty(MsgEntity.getFromHealthinId())||MsgEntity.getFromHealthinId().equals(KYPreference.GetId()))
				{
					MsgEntity.setIsComMeg(false);
				}
				else
				{
					MsgEntity.setIsComMeg(true);
				}
				list.add(MsgEntity);
			}
			cursor.close();
			return list;
		} else {
			cursor.close();
			return list;
		}
	}
	/**
	 * Maps rows the same way as findAll, but limit is passed as the SQL LIMIT text. For example,
	 * "1" with a descending create-time order returns at most the newest row.
	 */
	public List<ChatMsgEntity> findOne(String selection, String[] selectionArgs, String orderBy,String limit) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("IM_Massage", null, selection, selectionArgs, null, null, orderBy,limit);
		List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				ChatMsgEntity MsgEntity = new ChatMsgEntity();
				MsgEntity.setFromHealthinId(cursor.getString(cursor.getColumnIndex("IM_Massage_from_healthin_id")));
				MsgEntity.setToHealthinId(cursor.getString(cursor.getColumnIndex("IM_Massage_to_healthin_id")));
				MsgEntity.setCreateTime(cursor.getLong(cursor.getColumnIndex("IM_Massage_message_create_time")));
				MsgEntity.setContent(cursor.getString(cursor.getColumnIndex("IM_Massage_content")));
				MsgEntity.setMediaId(cursor.getString(cursor.getColumnIndex("IM_Massage_message_media_id")));
				MsgEntity.setType(cursor.getString(cursor.getColumnIndex("IM_Massage_type")));
				
				// This sender test differs from insertALL, which counts an empty or null sender as a
				// received message.
				if(TextUtils.isEmpty(MsgEntity.getFromHealthinId())||MsgEntity.getFromHealthinId().equals(KYPreference.GetId()))
				{
					MsgEntity.setIsComMeg(false);
				}
				else
				{
					MsgEntity.setIsComMeg(true);
				}
				list.add(MsgEntity);
			}
			cursor.close();
			return list;
		} else {
			cursor.close();
			return list;
		}
	}
	
}
