/*
 * Robolectric tests that drive the chat screen against the ServerTest server: history read from
 * the local message database, replies received on opening, texts and pictures sent, refused
 * uploads, and leaving the screen. Each test signs in a user no earlier test used, because the
 * server keeps messages for the whole class. The helpers post JSON straight to the server and read
 * back two things: what the server holds for a user, and what the app wrote to its message table.
 * Media answers the app's media-store calls so the camera and gallery flows can run. finishTasks
 * drains AsyncTask's serial queue and then the main looper, so uploads and their callbacks are
 * done before a test asserts.
 */
package com.zenrolix.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.obtelio.app.android.common.HTTPClientUtils;
import cn.obtelio.app.android.im.dao.ImMessageDatabaseHelper;
import cn.obtelio.app.android.im.po.ChatMsgEntity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenrolix.R;
import com.zenrolix.ServerTest;
import com.zenrolix.data.KYPreference;
import com.zenrolix.ui.activity.healthin.HomeFragmentActivity;
import com.zenrolix.ui.activity.im.ChatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.ChatApi;

/** Chat with the doctor (ChatActivity, ImDownloadManager, ChatApi). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest extends ServerTest {

	/**
	 * Static so the count carries across tests in the class; each signIn takes the next value.
	 */
	private static int users = 0;

	/** A fresh signed-in user for each test, since the server keeps messages for the whole class. */
	private String signIn() {
		// The pre-increment makes the first call give 10000 + 1, so the id is "510001", then
		// "510002", and so on.
		String id = "5" + (10000 + ++users);
		KYPreference.SetId(id);
		return id;
	}

	private static String post(String path, JSONObject req) {
		// The request body is the JSON text and the response comes back as text, which callers
		// parse themselves.
		return HTTPClientUtils.requestJSON(server.url() + path, req.toJSONString());
	}

	/** The doctor answers through the same send path the app uses. */
	private static void doctorSays(String user, String text) {
		// The message goes from the sender id 300000 to the user with createTime 0, so the server
		// sets the stored time. The errcode "0" check fails the test at once if the server
		// rejected it.
		JSONObject res = JSON.parseObject(post("/chat/message/send.xhtml", new JSONObject()
				.fluentPut("createTime", 0).fluentPut("fromHealthinId", "300000").fluentPut("toHealthinId", user)
				.fluentPut("type", "text").fluentPut("text", new JSONObject().fluentPut("content", text))));
		assertEquals("0", res.getString("errcode"));
	}

	/** What the server holds for a user, oldest first. */
	private static List<JSONObject> serverMessages(String user) {
		// A createTime of "0" asks for everything after time zero, which is the user's whole
		// history; the messages array becomes plain JSONObjects.
		return JSON.parseObject(post("/chat/message/receive.xhtml",
				new JSONObject().fluentPut("createTime", "0").fluentPut("healthinId", user)))
				.getJSONArray("messages").toJavaList(JSONObject.class);
	}

	private static List<ChatMsgEntity> stored() {
		// Ordered by the create-time column ascending, so index 0 is the oldest row the app
		// stored.
		return new ImMessageDatabaseHelper(RuntimeEnvironment.getApplication()).findAll(null, null,
				"IM_Massage_message_create_time ASC");
	}

	private static ListView list(Activity chat) {
		return (ListView) chat.findViewById(R.id.listview);
	}

	private static View row(Activity chat, int position) {
		// Builds a fresh view from the adapter with no convertView, so it shows the adapter's
		// current data whether or not the ListView has laid that row out.
		return list(chat).getAdapter().getView(position, null, list(chat));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Waits until the tasks queued so far (AsyncTask runs them one at a time) have run and posted back. */
	private static void finishTasks() {
		// AsyncTask.SERIAL_EXECUTOR runs one task at a time in order, so this marker runs only
		// after every task queued before it.
		AtomicBoolean done = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		// Once the marker has run, idling the main looper delivers the results those tasks posted
		// back. Tasks queued by those callbacks are not covered by one call, so a second call is
		// needed to drain them.
		waitFor(done::get);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static File jpeg(File file, int size, boolean noise) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		// Without noise the picture is one flat colour and compresses small. With noise every
		// pixel is overwritten with random values, which JPEG cannot shrink much.
		bitmap.eraseColor(Color.rgb(40, 120, 200));
		if (noise) {
			// Seed 5 gives the same pixels on every run. size * size ints give one per pixel, and
			// setPixels takes size as its row stride.
			int[] pixels = new Random(5).ints(size * size).toArray();
			bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
		}
		// Creates any missing parent folders, since the app may name a path in a folder that does
		// not exist yet.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** Answers the camera with a picture written where the app asked for it (a file the media store scanned). */
	private static File takePhoto(Activity chat, int size, boolean noise) throws Exception {
		// Reports external storage as mounted before the camera is asked for.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		chat.findViewById(R.id.btn_sendimg).performClick();
		// Item 0 of the picture dialog is the camera choice, as the ACTION_IMAGE_CAPTURE check
		// below confirms.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The output URI's id is its position in Media.files plus one, so id 1 maps to
		// files.get(0). The picture is written there before the result returns, as a real camera
		// would.
		File photo = jpeg(new File(Media.files.get((int) ContentUris.parseId(output) - 1)), size, noise);
		// The result carries no data Intent, since the picture was already written to the
		// EXTRA_OUTPUT file.
		shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null);
		return photo;
	}

	/**
	 * The phone's media store: the platform scans a camera output file into it (for this app's old
	 * target SDK), the gallery picks from it; rows are _id (position + 1, also the time taken) and _data.
	 * A camera output file is scanned while still empty, so it has no time taken and comes last by it.
	 * The one selection asked is _data=?.
	 */
	public static class Media extends ContentProvider {
		/**
		 * Paths by position; a deleted entry becomes null so later ids keep their positions.
		 */
		static List<String> files;
		/**
		 * Ids of the files that came in through call, that is, the scanned camera output files.
		 */
		static List<Integer> scanned;

		public boolean onCreate() {
			// Fresh lists on each setupContentProvider, so a test's store starts empty.
			files = new ArrayList<String>();
			scanned = new ArrayList<Integer>();
			return true;
		}

		static Uri add(String path) {
			files.add(path);
			// The new id is the new size, so the second file added gets id 2 under
			// EXTERNAL_CONTENT_URI.
			return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size());
		}

		/**
		 * The method name is not checked; any call scans arg as a path and returns its URI under
		 * EXTRA_STREAM.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, add(arg));
			scanned.add(files.size());
			return out;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// The first pass emits unscanned rows and the second scanned ones, each newest id
			// first. With files a and b, where b is scanned, a collection query returns a (1) and
			// then b (2).
			for (boolean last : new boolean[] { false, true }) {
				for (int id = files.size(); id > 0; id--) {
					String path = files.get(id - 1);
					// Deleted slots are skipped. A selection is matched only as a path against
					// args[0]. A URI ending in "media" means the whole collection; any other URI
					// must carry the row's id.
					if (path != null && scanned.contains(id) == last && (selection == null || path.equals(args[0]))
							&& (uri.getLastPathSegment().equals("media") || ContentUris.parseId(uri) == id)) {
						Object[] row = new Object[projection.length];
						for (int i = 0; i < row.length; i++) {
							// _data gets the path and every other projected column gets the id, so
							// _id and any date column both read the same number.
							row[i] = projection[i].equals(MediaStore.Images.Media.DATA) ? path : (Object) id;
						}
						cursor.addRow(row);
					}
				}
			}
			return cursor;
		}

		public int delete(Uri uri, String selection, String[] args) {
			// Takes the id from a selection of the form _id=N and nulls slot N-1.
			files.set(Integer.parseInt(selection.substring("_id=".length())) - 1, null);
			return 1;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void openChatShowsHistoryFromPromotionTab() {
		String user = signIn();
		ImMessageDatabaseHelper db = new ImMessageDatabaseHelper(RuntimeEnvironment.getApplication());
		// Three rows are written straight to the database before any screen opens. The last is an
		// image whose content is a server file URL and whose media id is M9.
		db.insertImMessage(new ChatMsgEntity(user, "300000", 1000, "医生您好", "text", false, null));
		db.insertImMessage(new ChatMsgEntity("300000", "客服", 2000, "请说说症状", "text", true, null));
		db.insertImMessage(new ChatMsgEntity("300000", "客服", 3000, server.url() + "/files/0/x.jpg", "image", true, "M9"));

		HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		// Navigation item 2 shows fragment_promotion, whose k_main_lay4 starts the chat.
		home.getSupportActionBar().setSelectedNavigationItem(2);
		waitFor(() -> home.findViewById(R.id.fragment_promotion) != null);
		home.findViewById(R.id.fragment_promotion).findViewById(R.id.k_main_lay4).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());

		Activity chat = Robolectric.buildActivity(ChatActivity.class, next).setup().get();
		// The list is filled in the background, so the test polls until all three rows are there.
		waitFor(() -> list(chat).getAdapter() != null && list(chat).getAdapter().getCount() == 3);
		View mine = row(chat, 0);
		assertEquals("我", text(mine, R.id.tv_username));
		assertEquals("医生您好", text(mine, R.id.tv_chatcontent));
		View reply = row(chat, 1);
		assertEquals("医生", text(reply, R.id.tv_username));
		assertEquals("请说说症状", text(reply, R.id.tv_chatcontent));
		View picture = row(chat, 2);
		assertEquals("医生", text(picture, R.id.tv_username));
		// An image row shows the picture view and hides the text view.
		assertEquals(View.VISIBLE, picture.findViewById(R.id.iv_chatimage).getVisibility());
		assertEquals(View.GONE, picture.findViewById(R.id.tv_chatcontent).getVisibility());
	}

	@Test
	public void openChatReceivesDoctorsReply() {
		String user = signIn();
		// The reply is on the server before the chat opens, so it can only arrive through the
		// fetch made on opening.
		doctorSays(user, "按时吃药");
		Activity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
		waitFor(() -> list(chat).getAdapter() != null && list(chat).getAdapter().getCount() == 1);
		assertEquals("医生", text(row(chat, 0), R.id.tv_username));
		assertEquals("按时吃药", text(row(chat, 0), R.id.tv_chatcontent));
		ChatMsgEntity got = stored().get(0);
		assertEquals("300000", got.getFromHealthinId());
		// An incoming row is stored with "客服" as its recipient rather than the user id, and with
		// the server's createTime rather than the phone's clock.
		assertEquals("客服", got.getToHealthinId());
		assertEquals(serverMessages(user).get(0).getLongValue("createTime"), got.getCreateTime());
	}

	@Test
	public void reopeningFetchesOnlyNewerMessages() {
		String user = signIn();
		doctorSays(user, "第一条");
		ActivityController<ChatActivity> first = Robolectric.buildActivity(ChatActivity.class).setup();
		waitFor(() -> stored().size() == 1);
		// The first screen is torn down before the second message exists, so the reopened screen
		// must fetch it on its own.
		first.pause().stop().destroy();
		doctorSays(user, "第二条");
		Activity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
		waitFor(() -> list(chat).getAdapter() != null && list(chat).getAdapter().getCount() == 2);
		assertEquals("第一条", text(row(chat, 0), R.id.tv_chatcontent));
		assertEquals("第二条", text(row(chat, 1), R.id.tv_chatcontent));
		// Two rows, not three: the reopened fetch did not store the first message again.
		assertEquals(2, stored().size());
	}

	@Test
	public void sendTextKeepsItForTheDoctor() {
		String user = signIn();
		Activity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
		waitFor(() -> list(chat).getAdapter() != null);
		chat.findViewById(R.id.btn_send).performClick();
		// Sending an empty field adds no row.
		assertEquals(0, list(chat).getAdapter().getCount());

		((TextView) chat.findViewById(R.id.et_sendmessage)).setText("最近头疼");
		chat.findViewById(R.id.btn_send).performClick();
		// The row appears at once, before the server has answered.
		assertEquals(1, list(chat).getAdapter().getCount());
		assertEquals("", text(chat.getWindow().getDecorView(), R.id.et_sendmessage));
		assertEquals("最近头疼", text(row(chat, 0), R.id.tv_chatcontent));
		// The database row is written only after the send completes, so the test waits for it.
		waitFor(() -> stored().size() == 1);
		List<JSONObject> kept = serverMessages(user);
		assertEquals(1, kept.size());
		assertEquals("300000", kept.get(0).getString("toHealthinId"));
		assertEquals("最近头疼", kept.get(0).getString("content"));
		assertEquals(kept.get(0).getLongValue("createTime"), stored().get(0).getCreateTime());
	}

	@Test
	public void sendPicturesFromCameraAndGallery() throws Exception {
		String user = signIn();
		// Registered under MediaStore.AUTHORITY so the app's media-store calls reach Media.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		Activity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
		waitFor(() -> list(chat).getAdapter() != null);

		File shot = takePhoto(chat, 300, false);
		assertEquals(1, list(chat).getAdapter().getCount());
		waitFor(() -> stored().size() == 1);
		ChatMsgEntity photo = stored().get(0);
		assertEquals("image", photo.getType());
		assertEquals("M1", photo.getMediaId());
		assertEquals(serverMessages(user).get(0).getString("content"), photo.getContent());
		// A 300-pixel photo reaches the server byte for byte as the camera wrote it.
		assertArrayEquals(Files.readAllBytes(shot.toPath()), server.file(photo.getContent()));
		// the photo does not stay in the album
		assertEquals(null, Media.files.get(0));

		File picture = jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg"), 600, false);
		// The gallery picture is added directly, not through call, so it counts as unscanned.
		Uri picked = Media.add(picture.getPath());
		chat.findViewById(R.id.btn_sendimg).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The pick result carries the chosen picture's URI as its data.
		shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		waitFor(() -> stored().size() == 2);
		ChatMsgEntity fromGallery = stored().get(1);
		assertEquals("M2", fromGallery.getMediaId());
		assertEquals(serverMessages(user).get(1).getString("content"), fromGallery.getContent());
		// a compressed copy is sent; the picked picture stays as it was
		assertTrue(server.file(fromGallery.getContent()).length < picture.length());
		assertTrue(picture.exists());
	}

	/** A chat photo leaves the album's own photos, and a text sent while it uploads goes as itself. */
	@Test
	public void photoLeavesTheAlbumAndATextSentDuringItsUpload() throws Exception {
		String user = signIn();
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		File own = jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/b.jpg"), 100, false);
		// The album photo takes id 1, so the camera file that follows gets id 2.
		Media.add(own.getPath());
		Activity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
		waitFor(() -> list(chat).getAdapter() != null);
		takePhoto(chat, 300, false);
		// Queries return the album photo before the scanned camera file. Only slot 1 is nulled,
		// which shows the removal went by the camera file and not by the first row returned.
		assertEquals(own.getPath(), Media.files.get(0));
		assertEquals(null, Media.files.get(1));

		((TextView) chat.findViewById(R.id.et_sendmessage)).setText("刚拍的");
		// This text is sent while the photo upload may still be running.
		chat.findViewById(R.id.btn_send).performClick();
		waitFor(() -> stored().size() == 2);
		// Draining the tasks lets the photo upload finish before the server is read.
		finishTasks();
		List<JSONObject> kept = serverMessages(user);
		assertEquals(2, kept.size());
		// The text is stored first and with its own content, and the picture follows it.
		assertEquals("刚拍的", kept.get(0).getString("content"));
		assertEquals("image", kept.get(1).getString("type"));
	}

	@Test
	public void refusedUploadSendsNoMessage() throws Exception {
		String user = signIn();
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		Activity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
		waitFor(() -> list(chat).getAdapter() != null);
		// a square noise picture is not scaled down and stays above the server's 1 MB
		File shot = takePhoto(chat, 2000, true);
		assertEquals(1, list(chat).getAdapter().getCount());
		// The threshold comes from ChatApi.MAX_IMAGE, the size limit the server side uses.
		assertTrue(shot.length() > ChatApi.MAX_IMAGE);
		// The second drain covers tasks queued by the first drain's callbacks.
		finishTasks();
		finishTasks();
		// The row was shown in the list, yet nothing was stored locally or on the server.
		assertEquals(0, stored().size());
		assertEquals(0, serverMessages(user).size());
	}

	@Test
	public void leaveByTitleBackOrBackKey() {
		signIn();
		Activity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
		// The title bar's back view finishes the screen.
		chat.findViewById(R.id.title_second1_back).performClick();
		assertTrue(chat.isFinishing());
		Activity again = Robolectric.buildActivity(ChatActivity.class).setup().get();
		// onKeyDown must return true for the back key and also finish the screen.
		assertTrue(again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(again.isFinishing());
	}

}
