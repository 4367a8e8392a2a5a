/*
 * Meal-recording screen. widget preselects a meal by the clock hour; the time text opens a date
 * dialog and then a time dialog, the camera writes into the upload directory, a gallery pick is
 * copied there, and dishes come back from FoodOriginal_Serch through onActivityResult. setPhoto
 * records photoPath and writes a min thumbnail beside it. save builds a MonitorDiet from mealTime,
 * recipeList and photoPath, stores and uploads it on a worker thread, and the handler shows the
 * outcome and closes the screen.
 */
package com.zenrolix.ui.activity.food;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.obtelio.app.android.diet.po.MonitorDiet;
import cn.obtelio.app.android.diet.po.MonitorDietImage;
import cn.obtelio.app.android.diet.po.MonitorDietRecipe;
import cn.obtelio.app.android.diet.service.MonitorDietManager;

import com.zenrolix.R;
import com.zenrolix.data.KYPreference;
import com.zenrolix.ui.pop.PopBoxCreat;
import com.zenrolix.utility.UUToast;
import com.zenrolix.utility.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 记录饮食：餐次、时间、备注、一张图片（拍照或相册）和在FoodOriginal_Serch中选的菜，
 * 保存到本地并上传服务器
 */
public class FoodMaterials extends Activity implements View.OnClickListener {

	private static final String TAG = "FoodMaterials";
	/** FoodOriginal_Serch返回菜品时的结果码 */
	private static final int FOOD_RESUASE_DATA = 4001;
	/**
	 * Request codes that tell onActivityResult which of the three launches is returning.
	 */
	private static final int REQUEST_SERCH = 1;
	private static final int REQUEST_CAMERA = 2;
	private static final int REQUEST_GALLERY = 3;
	/**
	 * what value the worker thread posts once saving ends; arg1 carries the diet's isComit.
	 */
	private static final int SAVE_DONE = 1;

	private TextView title;
	private View back;
	private RadioGroup mealTypeGroup;
	private TextView timeText;
	private EditText noteEdit;
	private ImageView photoImg;
	private Button cameraBtn, galleryBtn, addDishBtn, saveBtn;
	private TextView dishesText;

	private MonitorDietManager monitorDietManager;
	/** 进餐时间 */
	private Calendar mealTime = Calendar.getInstance();
	/** 已选的菜 */
	private ArrayList<MonitorDietRecipe> recipeList = new ArrayList<MonitorDietRecipe>();
	/** 拍照时图片存放的文件 */
	private File cameraFile;
	/** 饮食图片（大图），缩略图在同目录下，名称中IMG换成min */
	private String photoPath;
	private Dialog progressDialog;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SAVE_DONE) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// arg1 of 1 shows the plain success toast and any other value shows the
				// deferred-upload message; the screen closes either way.
				if (msg.arg1 == 1) {
					UUToast.showUUToast(FoodMaterials.this, "保存成功");
				} else {
					UUToast.showUUToast(FoodMaterials.this, "已保存，网络恢复后自动上传");
				}
				finish();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.food_materials);
		monitorDietManager = MonitorDietManager.get(this);
		widget();
	}

	private void widget() {
		title = (TextView) findViewById(R.id.title_second1_text);
		back = findViewById(R.id.title_second1_back);
		title.setText("记录饮食");
		mealTypeGroup = (RadioGroup) findViewById(R.id.food_materials_type);
		timeText = (TextView) findViewById(R.id.food_materials_time);
		noteEdit = (EditText) findViewById(R.id.food_materials_note);
		photoImg = (ImageView) findViewById(R.id.food_materials_photo);
		cameraBtn = (Button) findViewById(R.id.food_materials_camera);
		galleryBtn = (Button) findViewById(R.id.food_materials_gallery);
		addDishBtn = (Button) findViewById(R.id.food_materials_add_dish);
		dishesText = (TextView) findViewById(R.id.food_materials_dishes);
		saveBtn = (Button) findViewById(R.id.food_materials_save);
		back.setOnClickListener(this);
		timeText.setOnClickListener(this);
		cameraBtn.setOnClickListener(this);
		galleryBtn.setOnClickListener(this);
		addDishBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);

		// 按当前时间预选餐次
		int hour = mealTime.get(Calendar.HOUR_OF_DAY);
		// Hour bounds: before 10 is breakfast, 10 to 14 lunch, 15 to 20 dinner, 21 and later
		// snack; at 14:59 lunch is checked, at 15:00 dinner.
		if (hour < 10) {
			mealTypeGroup.check(R.id.food_materials_breakfast);
		} else if (hour < 15) {
			mealTypeGroup.check(R.id.food_materials_lunch);
		} else if (hour < 21) {
			mealTypeGroup.check(R.id.food_materials_dinner);
		} else {
			mealTypeGroup.check(R.id.food_materials_snack);
		}
		showTime();
		showDishes();
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == timeText) {
			chooseTime();
		} else if (v == cameraBtn) {
			File dir = uploadDir();
			// The file is kept in cameraFile because with EXTRA_OUTPUT the camera writes the
			// picture there, and the result intent need not carry it.
			cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			startForResult(intent, REQUEST_CAMERA, "没有可以拍照的应用");
		} else if (v == galleryBtn) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startForResult(intent, REQUEST_GALLERY, "没有可以选择图片的应用");
		} else if (v == addDishBtn) {
			startActivityForResult(new Intent(this, FoodOriginal_Serch.class), REQUEST_SERCH);
		} else if (v == saveBtn) {
			save();
		}
	}

	/**
	 * Wraps startActivityForResult so that a device with no app for the intent shows the given
	 * message instead of crashing.
	 */
	private void startForResult(Intent intent, int requestCode, String erro) {
		try {
			startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			UUToast.showUUToast(this, erro);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// FoodOriginal_Serch answers with its own result code, not RESULT_OK; returned dishes are
		// appended, so repeated searches add up and a dish chosen twice appears twice.
		if (requestCode == REQUEST_SERCH && resultCode == FOOD_RESUASE_DATA && data != null) {
			List<MonitorDietRecipe> clicklist = (List<MonitorDietRecipe>) data.getSerializableExtra("clicklist");
			if (clicklist != null) {
				recipeList.addAll(clicklist);
				showDishes();
			}
		} else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
			// A missing or zero-length file counts as no photo even when the camera reports
			// RESULT_OK.
			if (cameraFile != null && cameraFile.length() > 0) {
				setPhoto(cameraFile.getPath());
			} else {
				UUToast.showUUToast(this, "没有拿到照片");
			}
		} else if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			// The gallery image is copied into the upload directory under an IMG_ name, so
			// setPhoto derives its thumbnail path the same way as for camera shots.
			File file = new File(uploadDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
			if (copy(data.getData(), file)) {
				setPhoto(file.getPath());
			} else {
				UUToast.showUUToast(this, "图片读取失败");
			}
		}
	}

	/**
	 * 记下图片，做缩略图并显示
	 */
	private void setPhoto(String path) {
		// photoPath is stored before decoding, so a file that fails to decode still counts as the
		// chosen photo for save.
		photoPath = path;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Halves while both halved sides stay at least 240 px. For 3264x2448: 2 gives 1632x1224, 4
		// gives 816x612, 8 gives 408x306, and 16 would give 204 wide, so sample ends at 8. A
		// failed bounds decode leaves outWidth at -1, so sample stays 1.
		while (opts.outWidth / (sample * 2) >= 240 && opts.outHeight / (sample * 2) >= 240) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap thumb = BitmapFactory.decodeFile(path, opts);
		if (thumb == null) {
			photoImg.setImageResource(R.drawable.food_default);
			return;
		}
		photoImg.setImageBitmap(thumb);
		// 列表显示的缩略图
		OutputStream out = null;
		try {
			// replaceAll changes every IMG in the whole path, e.g. /sd/upload/IMG_5.jpg becomes
			// /sd/upload/min_5.jpg; a directory name containing IMG would change too. A write
			// failure is only logged.
			out = new FileOutputStream(path.replaceAll("IMG", "min"));
			thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (Exception e) {
			Log.e(TAG, "缩略图", e);
		} finally {
			close(out);
		}
	}

	/**
	 * Returns true only when the stream opens, utility.saveFile reports success and the copy is
	 * not empty; any exception is logged and gives false.
	 */
	private boolean copy(Uri uri, File file) {
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(uri);
			return in != null && utility.saveFile(in, file.getPath()) && file.length() > 0;
		} catch (Exception e) {
			Log.e(TAG, "读取图片", e);
			return false;
		} finally {
			close(in);
		}
	}

	private void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				Log.e(TAG, "关闭", e);
			}
		}
	}

	/**
	 * sdcard上存放饮食图片的目录
	 */
	private File uploadDir() {
		// Directory upload at the root of external storage, created if absent each time a camera
		// or gallery file is named.
		File dir = new File(Environment.getExternalStorageDirectory(), "upload");
		dir.mkdirs();
		return dir;
	}

	private void chooseTime() {
		// The time dialog opens only after a date is set. Picker months are 0-based like
		// Calendar.MONTH, so they pass straight through, and set(year, month, day) keeps the
		// earlier hour and minute until the 24-hour time dialog changes them.
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				mealTime.set(year, month, day);
				new TimePickerDialog(FoodMaterials.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						mealTime.set(Calendar.HOUR_OF_DAY, hour);
						mealTime.set(Calendar.MINUTE, minute);
						showTime();
					}
				}, mealTime.get(Calendar.HOUR_OF_DAY), mealTime.get(Calendar.MINUTE), true).show();
			}
		}, mealTime.get(Calendar.YEAR), mealTime.get(Calendar.MONTH), mealTime.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void showTime() {
		timeText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(mealTime.getTime()));
	}

	private void showDishes() {
		if (recipeList.isEmpty()) {
			dishesText.setText("还没有添加菜品");
			return;
		}
		// One line per dish: name, count with unit and calories, then the total from totalCalorie.
		StringBuffer sb = new StringBuffer();
		for (MonitorDietRecipe recipe : recipeList) {
			sb.append(recipe.getRecipeName()).append("  ").append(recipe.getRecipeCount()).append(recipe.getRecipeUnit())
					.append("  ").append(recipe.getCalorie()).append("kcal\n");
		}
		sb.append("合计：").append(totalCalorie()).append("kcal");
		dishesText.setText(sb.toString());
	}

	private float totalCalorie() {
		// Sums through BigDecimal built from each value's string form, so 120.5 and 80.25 give
		// exactly 200.75 before a single conversion to float; dishes with null calories are
		// skipped.
		BigDecimal sum = new BigDecimal("0");
		for (MonitorDietRecipe recipe : recipeList) {
			if (recipe.getCalorie() != null) {
				sum = sum.add(new BigDecimal(recipe.getCalorie().toString()));
			}
		}
		return sum.floatValue();
	}

	private String mealType() {
		// Any other id, including -1 when nothing is checked, gives the snack label; these Chinese
		// strings are what setMealType receives.
		switch (mealTypeGroup.getCheckedRadioButtonId()) {
		case R.id.food_materials_breakfast:
			return "早餐";
		case R.id.food_materials_lunch:
			return "午餐";
		case R.id.food_materials_dinner:
			return "晚餐";
		default:
			return "加餐";
		}
	}

	private void save() {
		// 上传需要图片
		if (photoPath == null) {
			UUToast.showUUToast(this, "请先拍照或从相册选择饮食图片");
			return;
		}
		// Past the photo check nothing else is required, so a diet with no dishes and an empty
		// note is accepted.
		final MonitorDiet monitorDiet = new MonitorDiet();
		monitorDiet.setHealthinId(KYPreference.GetId());
		monitorDiet.setMealType(mealType());
		monitorDiet.setTime(mealTime.getTimeInMillis());
		// 上传成功后换成服务器的创建时间
		monitorDiet.setCreateTime(System.currentTimeMillis());
		monitorDiet.setDescription(noteEdit.getText().toString().trim());
		monitorDiet.setCalorie(totalCalorie());
		MonitorDietImage image = new MonitorDietImage();
		image.setPath(photoPath);
		image.setThumPath(photoPath);
		monitorDiet.getMonitorDietImageList().add(image);
		monitorDiet.getMonitorDietRecipeList().addAll(recipeList);
		progressDialog = PopBoxCreat.createDialogWithProgress(this, "正在保存...");
		// Storing and uploading run off the main thread; the dialog stays up until the handler
		// receives SAVE_DONE with isComit as arg1.
		new Thread() {
			@Override
			public void run() {
				monitorDietManager.insertMonitorDietAndUploadToServer(monitorDiet);
				handler.sendMessage(handler.obtainMessage(SAVE_DONE, monitorDiet.getIsComit(), 0));
			}
		}.start();
	}

}
