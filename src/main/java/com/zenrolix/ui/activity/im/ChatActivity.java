/*
 * Runs a chat screen that shows stored messages and sends text and image messages. onCreate
 * registers a broadcast receiver and starts ChatMsgEntityTask, which loads all stored messages
 * into mDataArrays; when online it also starts ImMessageJSONTask, which asks the server for newer
 * messages and reloads the list if any come back. Text goes straight to UploadTask. An image goes
 * through a camera-or-gallery dialog to onActivityResult, which scales it, saves it and shows it,
 * then UploadFileTask uploads the file and hands the returned media id to sendimg and UploadTask.
 * The fields entity, upload, picFile and photoUri carry state between these steps, so their call
 * order matters.
 */
package com.zenrolix.ui.activity.im;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.obtelio.app.android.im.po.ChatMsgEntity;
import cn.obtelio.app.android.im.service.ImDownloadManager;
import cn.obtelio.app.android.im.vo.ImMessageJSON;
import cn.obtelio.app.android.im.vo.Upload;
import cn.obtelio.app.android.im.vo.UploadResult;

import com.zenrolix.R;
import com.zenrolix.data.KYPreference;
import com.zenrolix.ui.activity.im.adapter.TextChatMsgViewAdapter;
import com.zenrolix.ui.activity.im.po.XGNotification;
import com.tencent.android.tpush.XGPushManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * im聊天页面
 * 
 */
public class ChatActivity extends Activity implements OnClickListener {

	public static int initialCnt = 0;
	RelativeLayout mainLayout = null;
	private static final String TAG = ChatActivity.class.getSimpleName();
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
	 * gallery pick from a camera capture.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 302;
	private static final int CAMERA_WITH_DATA = 3023;
	TextView title = null;
	private View back;
	private ListView mListView;
	private EditText mEditTextContent;
	private ImageView mBtnSend;
	private Button mBtnBack;
	private ImageView mBtnSendImg;
	private static final int FOOD_RESUASE_DATA = 4001;
	/**
	 * Compared with resultCode in onActivityResult; 0 equals Activity.RESULT_CANCELED, so a
	 * cancelled pick or capture returns early.
	 */
	public static final int NONE = 0;
	private TextChatMsgViewAdapter mAdapter;
	private Uri photoUri;
	private static File PHOTO_DIR;
	/**
	 * Target file of the current capture or gallery copy; it is set by doTakePhoto or
	 * onActivityResult and read by sendfile_img and deleteLatestPhoto, so it must be set before
	 * either runs.
	 */
	private File picFile;
	ScrollView scrollView = null;
	Bitmap bitmap = null;
	Message message = null;
	/**
	 * Most recent outgoing message; sendtext and sendfile_img replace it, and UploadFileTask
	 * copies it when constructed, so sendfile_img must run before that task is created.
	 */
	ChatMsgEntity entity = null;
	Upload upload = null;
	ChatMsgEntityTask ChatMsgEntityTask = null;
	int chatcount = 0;
	XGNotification notific = null;
	private Context context;
	// 推送相关
	NotificationManager m_NotificationManager; // 通知管理器
	ImDownloadManager imDownloadManager;
	TextView logTex;
	/**
	 * Backing list shared by every adapter made here; after a reload it holds exactly what the
	 * store returned.
	 */
	private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat);
		context = this;
		m_NotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears the notifications this app has posted when the chat opens.
		m_NotificationManager.cancelAll();
		imDownloadManager = ImDownloadManager.get(this);
		initView();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zenrolix.ui.activity.im.ChatActivity");
		// Registered here and unregistered in onDestroy; a broadcast with this action starts a new
		// server fetch.
		registerReceiver(broadcastReceiver, filter);
		XGPushManager.clearLocalNotifications(this);
		// Both branches load the stored messages; only the online branch also fetches new ones,
		// which triggers a second reload if the server returns any.
		if (isNetworkConnected()) {
			ChatMsgEntityTask = new ChatMsgEntityTask();
			ChatMsgEntityTask.execute();
			imMessageTask = new ImMessageJSONTask();
			imMessageTask.execute();
		} else {
			ChatMsgEntityTask = new ChatMsgEntityTask();
			ChatMsgEntityTask.execute();
		}

	}

	private void initView() {
		title = (TextView) findViewById(R.id.title_second1_text);
		title.setText("咨询");
		back = findViewById(R.id.title_second1_back);
		back.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.listview);

		mBtnSend = (ImageView) findViewById(R.id.btn_send);
		mBtnSend.setOnClickListener(this);
		mBtnSendImg = (ImageView) findViewById(R.id.btn_sendimg);
		mBtnSendImg.setOnClickListener(this);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
	}

	/**
	 * 按钮点击
	 */
	public void onClick(View v) {
		// The two send buttons check the network first and only show a toast when offline.
		switch (v.getId()) {
		case R.id.btn_send:
			if (isNetworkConnected() == false) {
				Toast.makeText(context, "亲！您还没有可用网络哦", Toast.LENGTH_SHORT)
						.show();
			} else {
				sendtext();
			}
			break;
		case R.id.btn_sendimg:
			if (isNetworkConnected() == false) {
				Toast.makeText(context, "亲！您还没有可用网络哦", Toast.LENGTH_SHORT)
						.show();
			} else {
				doPickPhotoAction();
			}
			break;
		case R.id.title_second1_back:
			back();
			break;
		default:
			break;
		}
	}

	private void sendtext() {
		String contString = mEditTextContent.getText().toString();
		// Empty input is ignored; nothing is added or sent.
		if (contString.length() > 0) {
			entity = new ChatMsgEntity();
			entity.setCreateTime(System.currentTimeMillis());
			String healthinId = KYPreference.GetId();
			entity.setFromHealthinId(healthinId);
			entity.setToHealthinId("300000");
			entity.setIsComMeg(false);
			entity.setType("text");
			entity.setContent(contString);
			mDataArrays.add(entity);
			mEditTextContent.setText("");
			// A fresh adapter is built over the same list on each send, and setSelection with the
			// item count scrolls to the newest message.
			mAdapter = new TextChatMsgViewAdapter(ChatActivity.this, mDataArrays);
			mListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			mListView.setSelection(mAdapter.getCount());
			// The entity is handed to the task directly, so a later send cannot change what this
			// task sends.
			UploadTask uploadTask = new UploadTask(entity);
			uploadTask.execute();

		}
	}

	/**
	 * Called by UploadFileTask after the server accepted the file; the returned media id is
	 * attached and the image message is sent like a text one.
	 */
	private void sendimg(ChatMsgEntity entity, String mediaId) {
		entity.setMediaId(mediaId);
		UploadTask uploadTask = new UploadTask(entity);
		uploadTask.execute();
	}

	/**
	 * Only shows the image message locally, with the local file path as content; sending happens
	 * later in UploadFileTask and sendimg.
	 */
	public void sendfile_img() {
		entity = new ChatMsgEntity();
		entity.setCreateTime(System.currentTimeMillis());
		String healthinId = KYPreference.GetId();
		entity.setFromHealthinId(healthinId);
		entity.setToHealthinId("300000");
		entity.setIsComMeg(false);
		entity.setType("image");
		entity.setContent(picFile.getPath());
		mDataArrays.add(entity);
		mAdapter = new TextChatMsgViewAdapter(ChatActivity.this, mDataArrays);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		mListView.setSelection(mAdapter.getCount());
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// The back key is consumed and closes the screen; other keys return false without calling
		// the superclass method.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			ret = true;
		}
		return ret;
	}

	/**
	 * 关闭页面
	 */
	private void back() {
		finish();

	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate; without it the receiver would outlive the
		// activity.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	/**
	 * 广播接收器
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Each broadcast replaces the task field with a new fetch, so fetches started close
			// together can overlap.
			imMessageTask = new ImMessageJSONTask();
			imMessageTask.execute();
			m_NotificationManager.cancelAll();
		}
	};

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// A network that is still connecting counts as connected; no active network means offline.
		return ni != null && ni.isConnectedOrConnecting();
	}

	/**
	 * 选择相册和照相
	 */
	private void doPickPhotoAction() {
		final Context dialogContext = new ContextThemeWrapper(
				ChatActivity.this, android.R.style.Theme_Light);
		String cancel = "取消";
		String[] choices;
		choices = new String[2];
		choices[0] = "拍照";
		choices[1] = "相册";
		final ListAdapter adapter = new ArrayAdapter<String>(dialogContext,
				android.R.layout.simple_list_item_1, choices);
		final AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
		// Index 0 of the choices is the camera and index 1 the gallery; -1 leaves no item
		// preselected.
		builder.setSingleChoiceItems(adapter, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
						case 0: {
							String status = Environment
									.getExternalStorageState();
							// When external storage is not mounted, the dialog closes without
							// opening the camera.
							if (status.equals(Environment.MEDIA_MOUNTED)) {
								// 调用系统的拍照功能
								doTakePhoto();
							}
							break;
						}
						case 1:
							selectPhoto();
							break;
						default:
							break;
						}
					}
				});
		builder.setNegativeButton(cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 拍照
	 */
	protected void doTakePhoto() {
		try {
			// The photo directory is created on external storage, and a timestamped file is
			// created before the camera starts, so the camera writes the full image to photoUri,
			// which onActivityResult reads back.
			File uploadFileDir = new File(Environment.getExternalStorageDirectory(),
					"/HealthIn/img");
			final Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			if (!uploadFileDir.exists()) {
				uploadFileDir.mkdirs();// 创建照片的存储目录
			}
			picFile = new File(uploadFileDir, getPhotoFileName());
			if (!picFile.exists()) {
				picFile.createNewFile();
			}
			photoUri = Uri.fromFile(picFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			// A missing camera app or a file error is only printed, and no capture is started.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 相册选择图片
	 */
	public void selectPhoto() {
		// The chosen image comes back as a content URI in data.getData, which onActivityResult
		// resolves to a file path.
		Intent intent = new Intent(
				Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*"); // 选择图片
		startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
	}

	/**
	 * 缩放与压缩图片
	 */
	private Bitmap compressImage(Bitmap bitmap, String imagepath) {
		// 质量压缩
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Encodes to JPEG at quality 80; the bytes are then decoded twice, first for size only and
		// then scaled.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		if (baos.toByteArray().length / 1024 > 50) {
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 先只读取图片尺寸
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(isBm, null, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;// 这里设置高度为800f
		float ww = 480f;// 这里设置宽度为480f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		// Example: 1920x1080 gives be = (int)(1920/480) = 4, so the decode is about 480x270;
		// 1080x1920 gives be = (int)(1920/800) = 2, about 540x960; a square image matches neither
		// branch and keeps be = 1.
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		// Keeps the sample size at least 1.
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		isBm = new ByteArrayInputStream(baos.toByteArray());
		bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		return bitmap; // 压缩好比例大小后不再进行质量压缩
	}

	/**
	 * 按顺序获取打开图片、照片的结果
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// upload is replaced on every result, even a cancelled one. UploadFileTask takes this field
		// when it is made, so a new result arriving before an earlier upload starts does not change
		// what that upload sends.
		upload = new Upload();
		if (resultCode == NONE)
			return;
		else {
			try {
				// This branch relies on photoUri and picFile from doTakePhoto: it decodes the
				// capture, scales it and overwrites the same file.
				if (requestCode == CAMERA_WITH_DATA) {
					// 相机照片
					if (photoUri != null) {
						String imagepath = picFile.getPath();
						bitmap = decodeUriAsBitmap(photoUri);
						bitmap = compressImage(bitmap, imagepath);
						saveBitmap(imagepath, bitmap);
						// Removes this capture's own entry from the media store, if the platform
						// scanned the file in; the album's other photos are left alone.
						deleteLatestPhoto();
						// sendfile_img must come before the task is constructed, because
						// UploadFileTask copies the entity field at that moment.
						if (bitmap != null) {
							bitmap.recycle();
							bitmap = BitmapFactory.decodeFile(imagepath);
							upload.setMediaFile(imagepath);
							upload.setType("image");
							sendfile_img();
							UploadFileTask uploadFileTask = new UploadFileTask();
							uploadFileTask.execute();
						}
					}
				}
			} catch (Exception e) {
				// Any failure in the camera branch is only printed; the user sees no message and
				// nothing is sent.
				e.printStackTrace();
			}
			// The gallery path comes from the media store's DATA column; a missing row or
			// unreadable file throws and is caught below.
			if (requestCode == PHOTO_PICKED_WITH_DATA) {
				try {
					// 相册照片
					Uri selectedImage = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					cursor.moveToFirst();
					int column = cursor
							.getColumnIndex(filePathColumn[0]);
					String picturePath = cursor.getString(column);
					cursor.close();
					bitmap = BitmapFactory.decodeFile(picturePath);
					File uploadFileDir = new File(
							Environment.getExternalStorageDirectory(),
							"/HealthIn/img");
					if (!uploadFileDir.exists()) {
						uploadFileDir.mkdirs();// 创建照片的存储目录
					}
					// The picked image is copied into its own timestamped file, so the original
					// gallery file is never overwritten by saveBitmap.
					picFile = new File(uploadFileDir, getPhotoFileName());
					if (!picFile.exists()) {
						picFile.createNewFile();
					}
					String imagepath = picFile.getPath();
					bitmap = compressImage(bitmap, imagepath);
					// The scaled copy is written to the new file, which is then shown and uploaded
					// the same way as a camera photo.
					saveBitmap(imagepath, bitmap);
					if (bitmap != null) {
						bitmap.recycle();
						bitmap = BitmapFactory.decodeFile(imagepath);
						upload.setMediaFile(imagepath);
						upload.setType("image");
						sendfile_img();
						UploadFileTask uploadFileTask = new UploadFileTask();
						uploadFileTask.execute();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// Names have one-second resolution, so two captures in the same second share a name and
		// the existing file is reused.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IM'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".data";
	}

	private void saveBitmap(String imagepath, Bitmap bitmap) {
		File file = new File(imagepath);
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Writes JPEG at quality 50 over the file, replacing whatever was there.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除保留在相册中的照片
	 */
	private void deleteLatestPhoto() {
		String[] projection = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATE_TAKEN };
		// Matches media store rows by the exact file path, newest first; managedQuery ties the
		// cursor to the activity's lifecycle.
		Cursor c = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, MediaStore.Images.Media.DATA + "=?",
				new String[] { picFile.getPath() }, "datetaken DESC");
		if (c != null && c.moveToFirst()) {
			ContentResolver cr = getContentResolver();
			// Only the first matching row is deleted, by its _id.
			cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id="
					+ c.getString(0), null);
		}
	}

	/**
	 * 通过ContentResolver将Uri解码为bitmap
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			// Returns null when the URI cannot be opened; decodeStream itself returns null for
			// data it cannot decode.
			bitmap = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	ImMessageJSONTask imMessageTask = null;

	private class ImMessageJSONTask extends
			AsyncTask<String, String, List<ImMessageJSON>> {

		@Override
		protected List<ImMessageJSON> doInBackground(String... params) {
			String lasttime = "0";
			// If getOne yields exactly one message, its create time becomes the cutoff for the
			// server query; otherwise "0" is sent.
			List<ChatMsgEntity> MsgEntitys = imDownloadManager.getOne();
			if (MsgEntitys.size() == 1) {
				lasttime = "" + (MsgEntitys.get(0).getCreateTime());
			}
			return imDownloadManager
					.GetIMmessageInfo(lasttime);
		}

		@Override
		protected void onPostExecute(List<ImMessageJSON> imMessageJSONs) {
			// A reload from the store runs only when the server returned at least one message.
			if (imMessageJSONs.size() > 0) {
				ChatMsgEntityTask = new ChatMsgEntityTask();
				ChatMsgEntityTask.execute();
			}
		}
	}

	private class ChatMsgEntityTask extends
			AsyncTask<String, String, List<ChatMsgEntity>> {
		@Override
		protected List<ChatMsgEntity> doInBackground(String... params) {
			return imDownloadManager.getALL();
		}

		@Override
		protected void onPostExecute(List<ChatMsgEntity> MsgEntitys) {
			if (MsgEntitys != null) {
				// Empties and refills the list in place rather than replacing it, so every adapter
				// built on mDataArrays sees the same data.
				mDataArrays.removeAll(mDataArrays);
				mDataArrays.addAll(MsgEntitys);
				mAdapter = new TextChatMsgViewAdapter(ChatActivity.this,
						mDataArrays);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				mListView.setSelection(mAdapter.getCount());
			}
		}
	}

	private class UploadFileTask extends AsyncTask<String, String, UploadResult> {
		// The image message and its file, taken when the task is made: a text sent or a picture
		// chosen meanwhile replaces the fields, not these.
		ChatMsgEntity entity = ChatActivity.this.entity;
		Upload upload = ChatActivity.this.upload;

		@Override
		protected UploadResult doInBackground(String... params) {
			// Uploads the file captured in this task's own upload field, not the current activity
			// field.
			return imDownloadManager.FileUploadToServer(upload);
		}

		@Override
		protected void onPostExecute(UploadResult Result) {

			// Only errcode "0" leads to sending; on any other code the image stays shown locally
			// but no message goes out.
			if (Result.getErrcode().equals("0")) {
				sendimg(entity, Result.getMediaId());
			}
		}
	}

	private class UploadTask extends AsyncTask<String, String, ChatMsgEntity> {
		// The message given when the task was made; a later sendtext or sendfile_img that
		// replaces the entity field does not change what this task sends.
		ChatMsgEntity entity;

		UploadTask(ChatMsgEntity entity) {
			this.entity = entity;
		}

		@Override
		protected ChatMsgEntity doInBackground(String... params) {
			// Sends the message on a background thread; the result is returned but onPostExecute
			// does nothing with it.
			imDownloadManager.SendIMmessageInfo(entity);
			return entity;
		}

		@Override
		protected void onPostExecute(ChatMsgEntity entity) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the activity as started to the push manager; onPause reports it as stopped, so
		// the two calls stay paired.
		XGPushManager.onActivityStarted(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		XGPushManager.onActivityStoped(this);
	}

}
