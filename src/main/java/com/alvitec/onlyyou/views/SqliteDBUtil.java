/*
 * Static helpers for a per-name SQLite database holding chat_record rows, plus server calls for
 * chat messages. getDataBase opens or creates the file and table, and each local helper opens its
 * own connection and closes it through closeDb before returning, so no handle is shared between
 * calls. insertChatRecord posts the message through AsyncPostUtil instead of writing locally, and
 * getChatRecord only builds request parameters.
 */
package com.alvitec.onlyyou.views;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alvitec.onlyyou.chatentiy.ChatMsg;
import com.alvitec.onlyyou.util.AsyncPostUtil;
import com.alvitec.onlyyou.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SqliteDBUtil {


	/**
	 * Can run on every access, as CREATE TABLE IF NOT EXISTS leaves an existing table and its rows
	 * alone; the caller owns the returned handle and must close it.
	 */
	public static SQLiteDatabase getDataBase(Context mContext, String dataBaseName) {
		SQLiteDatabase db = mContext.openOrCreateDatabase(dataBaseName + ".db",
				Context.MODE_PRIVATE, null);// 创建数据库
		String sql = "CREATE TABLE IF NOT EXISTS chat_record"
				+ "(id INTEGER PRIMARY KEY AUTOINCREMENT,sender VARCHAR,receiver VARCHAR, content VARCHAR,"
				+ "filePath VARCHAR,imageFlag BOOLEAN,voiceFlag BOOLEAN,videoFlag BOOLEAN,readState BOOLEAN,"
				+ "createDate VARCHAR)";
		db.execSQL(sql);// 创建表格
		return db;
	}

	/**
	 * Either argument may be null; the cursor is closed before the database.
	 */
	public static void closeDb(SQLiteDatabase db, Cursor c) {
		if (c != null) {
			c.close();
		}
		if (db != null) {
			db.close();
		}
	}
	
/**
 * 保存消息到服务器
 */
	public static void insertChatRecord(Context mContext,String dataBaseName, ChatMsg chatMsg) {
		// Parameters travel as a list of one-entry maps, with the message body taken from
		// ChatMsg.toString(); mContext and dataBaseName play no part here.
		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		Map<String, String> mi = new HashMap<String, String>();
		mi.put("mi", "AddChatData");
		listParams.add(mi);
		Map<String, String> CD = new HashMap<String, String>();
		CD.put("CD", chatMsg.toString());
		listParams.add(CD);
		new AsyncPostUtil(listParams, "Users.do") {
			
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				// Concatenating with "" lets a null response log as "null".
				Log.e("保存消息结果", result+"");				
			}
		}.execute();
	}

	/**
	 * 修改消息的已读状态
	 */
	public static void updateChatRecord(Context mContext,String dataBaseName, ChatMsg chatMsg) {
		SQLiteDatabase db = getDataBase(mContext,dataBaseName);
		ContentValues cv = new ContentValues();
		// Rows match on sender and on the filePath column compared with getLocalPosition(); if
		// none match, update changes nothing and raises no error.
		cv.put("readState", chatMsg.isStateFlag());
		String whereClause = "sender=? and filePath=?";// 修改条件
		String[] whereArgs = { chatMsg.getSender(), chatMsg.getLocalPosition() };// 修改条件的参数
		db.update("chat_record", cv, whereClause, whereArgs);
		closeDb(db, null);
	}

	/**
	 * 组装分页获取消息记录的参数，不发送请求，始终返回 null
	 */
	public static List<ChatMsg> getChatRecord(Context mContext,String sendId,String ReceiverId,String stateStr,int currentPage, int pageSize) {
		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		Map<String, String> SendID = new HashMap<String, String>();
		SendID.put("SendID", sendId);
		listParams.add(SendID);
		
		Map<String, String> ReveID = new HashMap<String, String>();
		ReveID.put("ReveID", ReceiverId);
		listParams.add(ReveID);
		
		Map<String, String> state = new HashMap<String, String>();
		state.put("state", stateStr);
		listParams.add(state);
		
		Map<String, String> cpage = new HashMap<String, String>();
		cpage.put("cpage", currentPage + "");
		listParams.add(cpage);
		
		Map<String, String> pagesize = new HashMap<String, String>();
		pagesize.put("pagesize", pageSize + "");
		listParams.add(pagesize);
		
		return null;
	}

	/**
	 * 获取会话记录中的图片消息记录
	 */
	public static List<String> getImagePathFromRecord(Context mContext,
			String dataBaseName, String userId) {
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = SqliteDBUtil.getDataBase(mContext, dataBaseName);
		String sql = "select * from chat_record where sender=? or receiver =?";
		// String.valueOf turns a null userId into the text "null", which matches only rows stored
		// with that text.
		String userArg = String.valueOf(userId);
		Cursor cursor = db.rawQuery(sql, new String[] { userArg, userArg });
		while (cursor.moveToNext()) {
			String str = cursor.getString(cursor.getColumnIndex("filePath"));
			// imageFlag is stored as an integer, so any value above zero counts as an image; rows
			// whose path StringUtil.isEmpty rejects are skipped.
			boolean imageFlag = cursor.getInt(cursor
					.getColumnIndex("imageFlag")) > 0;
			if (!StringUtil.isEmpty(str) && imageFlag)
				list.add(str);
		}
		SqliteDBUtil.closeDb(db, cursor);
		return list;
	}

	public static void deleteChatRecord(Context mContext, String dataBaseName,
			String chatTo) {
		SQLiteDatabase db = SqliteDBUtil.getDataBase(mContext, dataBaseName);
		// Removes the conversation in both directions: every row where chatTo is sender or
		// receiver.
		String sql = "delete from chat_record where sender=? or receiver =?";
		String chatToArg = String.valueOf(chatTo);
		db.execSQL(sql, new Object[] { chatToArg, chatToArg });
		SqliteDBUtil.closeDb(db, null);
	}

}
