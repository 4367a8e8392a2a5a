/*
 * Drives the app's meal screens end to end under Robolectric, against the server that ServerTest
 * provides. Each test signs in a fresh user and starts at StartActivity, or builds the screen it
 * tests directly. It then walks from screen to screen by taking the intent the last screen started
 * and building the next activity from it by hand. The instance field id is set by signIn and read
 * by home, upload and the delete request, so signIn (called directly or through home) must run
 * before any of those. Tests wait with waitFor and by advancing the main looper's clock with
 * settle. offline points the "healthin.server" property at the server's /offline path while its
 * body runs. Assertions check toasts, view texts, the phone's meal store through
 * MonitorDietManager, and the bytes the server keeps for photos.
 */
package com.zenrolix.meal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.obtelio.app.android.common.HTTPClientUtils;
import cn.obtelio.app.android.common.XMLUtils;
import cn.obtelio.app.android.diet.po.MonitorDiet;
import cn.obtelio.app.android.diet.service.MonitorDietManager;
import cn.obtelio.app.android.diet.vo.MonitorDietDelReq;

import com.zenrolix.R;
import com.zenrolix.ServerTest;
import com.zenrolix.data.KYPreference;
import com.zenrolix.data.food.FoodPrefaceInfo;
import com.zenrolix.systemconfig.LocalConfig;
import com.zenrolix.ui.activity.StartActivity;
import com.zenrolix.ui.activity.food.DietaryMmonitoring;
import com.zenrolix.ui.activity.food.FoodMaterials;
import com.zenrolix.ui.activity.food.FoodOriginal_Serch;
import com.zenrolix.ui.activity.food.FoodShare;
import com.zenrolix.ui.activity.food.FoodSpecialist;
import com.zenrolix.ui.activity.food.Foodfx;
import com.zenrolix.ui.activity.healthin.HomeFragmentActivity;
import com.zenrolix.utility.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/** The meal screens from the app's start, against the stand-in server. */
public class MealTest extends ServerTest {

	/**
	 * Base address of the diet web service; upload appends "Upload/upload.webservice" with no
	 * slash between, while the delete request appends "/delete.webservice".
	 */
	private static final String DIET = "http://api.diet-service.example/webservice/monitor/diet";
	/**
	 * Null until signIn runs; JUnit makes a new instance for each test, so every test starts
	 * without a user.
	 */
	private String id;

	/** A fresh user, registered on the server and signed in on this phone. */
	private void signIn() {
		// The nanosecond clock makes ids from repeated calls differ, so each call registers a new
		// user rather than reusing an earlier one.
		id = "M" + System.nanoTime();
		// Registers the user with key and value pairs passed in alternating order.
		account(id, "g", "1", "b", "1985-1-1", "h", "170", "w", "65", "tw", "60", "p", "1");
		KYPreference.SetId(id);
		KYPreference.setFirstLogin(true);
	}

	/** The app's start: StartActivity downloads the user's data and opens the home screen. */
	private HomeFragmentActivity home() {
		// Signs in only when no user exists yet, so a test that called signIn and uploaded meals
		// for that user keeps the same user here.
		if (id == null) {
			signIn();
		}
		// setup() takes StartActivity through create, start and resume; next then waits for it to
		// finish and builds the screen it started, asserting that screen is HomeFragmentActivity.
		HomeFragmentActivity home = next(Robolectric.buildActivity(StartActivity.class).setup().get(), HomeFragmentActivity.class);
		// Callers look up rows inside this fragment, so the method returns only once the
		// fragment's view is attached.
		waitFor(() -> home.findViewById(R.id.fragment_healthin) != null);
		return home;
	}

	/** The 监测 tab's diet row opens the meal list. */
	private ActivityController<DietaryMmonitoring> diets() {
		HomeFragmentActivity home = home();
		// Tab index 1 holds the monitoring fragment, which is attached only after the tab is
		// selected.
		home.getActionBar().getTabAt(1).select();
		waitFor(() -> home.findViewById(R.id.fragment_monitor) != null);
		home.findViewById(R.id.fragment_monitor).findViewById(R.id.k_main_lay3).performClick();
		// The click only records an intent in the shadow application. The list activity is built
		// from that intent without checking its class, and the controller is returned rather than
		// the activity so tests can pause, stop and restart it.
		return Robolectric.buildActivity(DietaryMmonitoring.class, started()).setup();
	}

	/** The home screen's meal shortcut opens the record screen. */
	private FoodMaterials record() {
		home().findViewById(R.id.fragment_healthin).findViewById(R.id.k_main_lay2).performClick();
		return start(FoodMaterials.class);
	}

	/**
	 * getNextStartedActivity removes the intent from the shadow's queue, so each started intent is
	 * seen once. The one-element array carries it out of the lambda, which can capture only
	 * effectively final locals.
	 */
	private static Intent started() {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	private static <T extends Activity> T start(Class<T> type) {
		Intent intent = started();
		// Checks the intent's target class before building the activity, so a wrong screen fails
		// here rather than later on a missing view.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// The source screen must be finishing before its started intent is taken, so a screen that
		// opens another and then closes is read only after it closes.
		waitFor(() -> from.isFinishing());
		return start(type);
	}

	/** Hands a finished screen's result back to the one that started it. */
	private static void back(Activity from, Activity to) {
		// Precondition: the screen being left must already have called finish.
		assertTrue(from.isFinishing());
		// receiveResult matches from's own intent against the intents that `to` started to find
		// the request code, then calls to's onActivityResult with from's result code and data.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Lets the clock run so posted work and layout happen. */
	private static void settle(long ms) {
		// idleFor advances the paused main looper's clock by ms and runs every task that falls due
		// within that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Writes a blank 60×20 JPEG at quality 90, creating parent folders first. The 60×20 size later
	 * lets a test tell this picture apart from a placeholder.
	 */
	private static File photo(File file) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** Shows a fetched picture: a bitmap of another size than the placeholder's. */
	private static boolean shows(ImageView view, int placeholder) {
		// A picture counts as fetched only if its width or height differs from the placeholder's.
		// A fetched picture of exactly the placeholder's size would therefore read as not shown.
		// The method also returns false when the drawable is not a BitmapDrawable.
		Bitmap p = BitmapFactory.decodeResource(view.getResources(), placeholder);
		Bitmap shown = view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
		return shown != null && (shown.getWidth() != p.getWidth() || shown.getHeight() != p.getHeight());
	}

	/** A meal recorded on another phone: uploaded straight to the server. */
	private void upload(String mealType, long time, String recipe) throws Exception {
		// The server receives the meal type, time, note, place and recipe as form fields, with the
		// photo file attached.
		Map<String, String> param = new HashMap<String, String>();
		// The note is "备注" plus the time, for example "备注1000000" for time 1000000; tests use it
		// to tell meals apart. A recipe is a run of "code#amount#unit;" entries, such as
		// "R001#2#碗;R006#250#毫升;" for two dishes.
		String[] fields = { "h", id, "f", "1", "mt", mealType, "rt", "" + time, "c", "备注" + time, "p", "人民路1号",
				"l", "", "recipe", recipe };
		// Steps two at a time, mapping fields[i] to fields[i + 1].
		for (int i = 0; i < fields.length; i += 2) {
			param.put(fields[i], fields[i + 1]);
		}
		// Every call writes to the same cache name, so each upload overwrites the previous photo
		// file.
		File file = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_up.jpg"));
		String res = HTTPClientUtils.uploadFile(DIET + "Upload/upload.webservice", param, file);
		// The reply is XML and "<f>0</f>" marks success; the whole reply becomes the failure
		// message.
		assertTrue(res, res.contains("<f>0</f>"));
	}

	/** The server unreachable while the body runs. */
	private static void offline(Runnable body) {
		// Everything in the body that must fail to reach the server has to finish inside it, which
		// is why callers wait for screens to close inside the body.
		System.setProperty("healthin.server", server.url() + "/offline");
		try {
			body.run();
		} finally {
			// The finally block restores the address even if the body throws, so later steps of
			// the test reach the server again.
			System.setProperty("healthin.server", server.url());
		}
	}

	/**
	 * Waits until the activity's list field and the adapter both hold exactly rows items. Footers,
	 * such as the loading row, are left out of the adapter count. The returned list is the
	 * activity's own field, not a copy.
	 */
	private static List<MonitorDiet> shown(ActivityController<DietaryMmonitoring> c, int rows) {
		ListView list = (ListView) c.get().findViewById(R.id.food_list);
		waitFor(() -> c.get().list != null && c.get().list.size() == rows && list.getAdapter() != null
				&& list.getAdapter().getCount() - list.getFooterViewsCount() == rows);
		return c.get().list;
	}

	/** The first row of the meal list, laid out. */
	private static View row(ActivityController<DietaryMmonitoring> c) {
		ListView list = (ListView) c.get().findViewById(R.id.food_list);
		// The ListView lays out its children only when the looper runs; getChildAt(0) is the first
		// visible child, which is row 0 while the list sits at the top.
		settle(100);
		return list.getChildAt(0);
	}

	private static void longPress(View row) {
		ListView list = (ListView) row.getParent();
		// The row's left and top are relative to the list, so this point is the row's centre in
		// the list's coordinates, where the touch events are sent.
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advancing the clock past the long-press timeout, with 200 ms to spare, lets the list's
		// pending long-press check fire while the finger is still down.
		settle(ViewConfiguration.getLongPressTimeout() + 200);
		// The up event reuses the down time t, so it ends the same gesture.
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		settle(100);
	}

	private static FoodOriginal_Serch search(FoodMaterials materials) {
		// The add-dish button opens the dish search screen.
		click(materials, R.id.food_materials_add_dish);
		return start(FoodOriginal_Serch.class);
	}

	private static void find(FoodOriginal_Serch serch, String words) {
		// The search counts as done as soon as either a new toast appears or the results list gets
		// another adapter object. The toast count and the adapter are both read before the click,
		// so either change after it ends the wait.
		int toasts = ShadowToast.shownToastCount();
		ListView results = (ListView) serch.findViewById(R.id.food_serch_list);
		Object before = results.getAdapter();
		((EditText) serch.findViewById(R.id.SerchEdit)).setText(words);
		click(serch, R.id.SerchLod);
		waitFor(() -> ShadowToast.shownToastCount() > toasts || results.getAdapter() != before);
	}

	/**
	 * Android's media scanner, which a camera request asks (for an app targeting below 30) to turn
	 * the photo's file address into a content address; here it answers with the file address, so the
	 * test, as the camera, writes the file.
	 */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Ignores method and extras, takes arg as a file path, and answers with that path as a
		 * file: Uri under EXTRA_STREAM.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * The other operations do nothing: a query gives no cursor, getType and insert give null,
		 * and delete and update report zero rows.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * The camera request queries the media store authority, so MediaScanner must be registered
	 * before the camera button is pressed.
	 */
	@Test
	public void recordsMealWithPhotoAndDish() throws Exception {
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		FoodMaterials materials = record();
		// Saving with no picture shows a toast and leaves the screen open.
		click(materials, R.id.food_materials_save);
		assertEquals("请先拍照或从相册选择饮食图片", ShadowToast.getTextOfLatestToast());
		assertFalse(materials.isFinishing());

		// The lunch button sets the meal type that is later stored as "午餐".
		click(materials, R.id.food_materials_lunch);
		((EditText) materials.findViewById(R.id.food_materials_note)).setText("少油");
		click(materials, R.id.food_materials_camera);
		// The camera intent carries an EXTRA_OUTPUT Uri. The test writes a JPEG at that path, as
		// the camera would, then returns RESULT_OK with no data.
		Intent camera = started();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File shot = photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(materials).receiveResult(camera, Activity.RESULT_OK, null);

		// Searches, lays out the results, taps the first one and confirms the unit; back then
		// hands the chosen dish to the record screen.
		FoodOriginal_Serch serch = search(materials);
		find(serch, "米饭");
		settle(100);
		((ListView) serch.findViewById(R.id.food_serch_list)).getChildAt(0).findViewById(R.id.item_lay).performClick();
		click(serch, R.id.unit_ok);
		back(serch, materials);
		// One bowl at 232 kcal, which is also the total.
		assertEquals("米饭  1.0碗  232.0kcal\n合计：232.0kcal", text(materials, R.id.food_materials_dishes));

		click(materials, R.id.food_materials_save);
		// The screen finishes only after the save has gone through, so the test waits for that
		// before reading the store.
		waitFor(() -> materials.isFinishing());
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The phone's store holds exactly the one meal, marked 1 in getIsComit because it reached
		// the server.
		List<MonitorDiet> saved = MonitorDietManager.get(materials).getALL();
		assertEquals(1, saved.size());
		MonitorDiet meal = saved.get(0);
		assertEquals("午餐", meal.getMealType());
		assertEquals("少油", meal.getDescription());
		assertEquals(1, meal.getIsComit());
		assertEquals(232.0f, meal.getCalorie(), 0.01f);
		// 232 kcal is below the 500–800 range suggested for lunch, so the evaluation calls the
		// meal low in calories.
		assertEquals("本餐1样菜品，约232.0千卡，午餐建议500～800千卡。热量偏低，注意营养充足。", meal.getEvaluation());
		// the photo the server keeps is the one taken
		byte[] kept = server.file(meal.getMonitorDietImageList().get(meal.getMonitorDietImageList().size() - 1).getPath());
		assertTrue(java.util.Arrays.equals(Files.readAllBytes(shot.toPath()), kept));
	}

	/**
	 * Records a meal while the server is unreachable, then checks that reopening the meal list
	 * sends it.
	 */
	@Test
	public void mealSavedOfflineIsUploadedOnNextVisit() throws Exception {
		ActivityController<DietaryMmonitoring> list = diets();
		click(list.get(), R.id.addfoods);
		FoodMaterials materials = start(FoodMaterials.class);
		// Pausing and stopping the list, as the system does when another screen covers it, means
		// the later restart runs its return-to-screen path.
		list.pause().stop();
		click(materials, R.id.food_materials_gallery);
		Intent pick = started();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picked = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg"));
		// A gallery pick returns the chosen picture as the result's data Uri.
		shadowOf(materials).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		offline(() -> {
			click(materials, R.id.food_materials_save);
			waitFor(() -> materials.isFinishing());
		});
		// The toast says the meal is saved and will upload once the network is back; getIsComit 0
		// marks it as not yet sent.
		assertEquals("已保存，网络恢复后自动上传", ShadowToast.getTextOfLatestToast());
		assertEquals(0, MonitorDietManager.get(materials).getALL().get(0).getIsComit());

		// Returning to the list is the visit that sends the pending meal; shown waits for its
		// single row.
		list.restart().start().resume();
		MonitorDiet meal = shown(list, 1).get(0);
		assertEquals(1, meal.getIsComit());
		// A meal with no dishes gets an evaluation saying its calories can't be assessed.
		assertEquals("没有记录菜品，无法评价本餐热量", meal.getEvaluation());
		assertTrue(java.util.Arrays.equals(Files.readAllBytes(picked.toPath()),
				server.file(meal.getMonitorDietImageList().get(0).getPath())));
	}

	/** The server's meals come down in full, and the meal saved offline stays to be sent. */
	@Test
	public void downloadKeepsMealNotYetSent() throws Exception {
		// A meal saved offline with a gallery photo leaves one unsent meal on the phone.
		FoodMaterials materials = record();
		click(materials, R.id.food_materials_gallery);
		File picked = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg"));
		// started() takes the gallery pick intent straight from the queue and answers it.
		shadowOf(materials).receiveResult(started(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		offline(() -> {
			click(materials, R.id.food_materials_save);
			waitFor(() -> materials.isFinishing());
		});
		// A dinner at time 1000000 goes to the server directly, as if recorded on another phone.
		upload("晚餐", 1000000L, "R004#1#碗;");
		MonitorDietManager manager = MonitorDietManager.get(materials);
		// After the download the store has two meals, while getTop10MonitorDiets lists only one of
		// them.
		assertTrue(manager.downloadMonitorDiet());
		assertEquals(2, manager.getALL().size());
		assertEquals(1, manager.getTop10MonitorDiets().size());
		// Read again after the top-10 query, the store still has both meals, and its first entry
		// is the unsent one.
		List<MonitorDiet> kept = manager.getALL();
		assertEquals(2, kept.size());
		assertEquals(0, kept.get(0).getIsComit());
	}

	/**
	 * NATIVE graphics give real bitmap sizes, which shows() needs to tell a fetched photo from the
	 * placeholder.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void recycledRowKeepsItsOwnPhoto() throws Exception {
		signIn();
		// The server meal exists before the list opens, so the list downloads it.
		upload("午餐", 1000000L, "R001#1#碗;");
		ActivityController<DietaryMmonitoring> c = diets();
		ListView list = (ListView) c.get().findViewById(R.id.food_list);
		shown(c, 1);
		ImageView first = (ImageView) row(c).findViewById(R.id.itemImage);
		waitFor(() -> shows(first, R.drawable.food_default_suoluetu));
		// a meal saved while offline keeps its photo on the phone
		click(c.get(), R.id.addfoods);
		FoodMaterials materials = start(FoodMaterials.class);
		c.pause().stop();
		click(materials, R.id.food_materials_gallery);
		Intent pick = started();
		File picked = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg"));
		shadowOf(materials).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// The list is reopened while still offline so that the new meal stays unsent and keeps its
		// photo on the phone, giving two rows.
		offline(() -> {
			click(materials, R.id.food_materials_save);
			waitFor(() -> materials.isFinishing());
			c.restart().start().resume();
			shown(c, 2);
		});
		// its row, drawn again, is recycled for the server's meal before the phone's photo is read
		View row = row(c);
		ImageView image = (ImageView) row.findViewById(R.id.itemImage);
		// Binding the same convertView first to position 0 and then to position 1 starts a load
		// for one position and then reuses the view for the other.
		list.getAdapter().getView(0, row, list);
		list.getAdapter().getView(1, row, list);
		Object served = image.getDrawable();
		// Sleeping in real time lets background loads finish; settle then runs whatever they
		// posted to the main thread. The drawable must still be the one set when the row was bound
		// to position 1.
		Thread.sleep(500);
		settle(100);
		assertSame(served, image.getDrawable());
	}

	@Test
	public void searchPicksUnitAndAmount() throws Exception {
		FoodMaterials materials = record();
		FoodOriginal_Serch serch = search(materials);
		// An offline search shows the sorry toast.
		offline(() -> find(serch, "米饭"));
		assertEquals("抱歉！没有帮到您...", ShadowToast.getTextOfLatestToast());
		// A search that finds no match adds no toast, so the count stays at the one from the
		// offline search, and the result list is empty.
		find(serch, "披萨");
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(0, ((ListView) serch.findViewById(R.id.food_serch_list)).getAdapter().getCount());

		find(serch, "鸡蛋");
		ListView results = (ListView) serch.findViewById(R.id.food_serch_list);
		assertEquals(1, results.getAdapter().getCount());
		settle(100);
		// Tapping a result opens the unit panel, which shows 268 kcal for the default unit and
		// amount.
		results.getChildAt(0).findViewById(R.id.item_lay).performClick();
		assertEquals(View.VISIBLE, serch.findViewById(R.id.Relativedialog).getVisibility());
		assertEquals("268.0kcal", text(serch, R.id.unit_kacl_edit));
		// the row drawn again, as when scrolled away and back, stays ticked
		((BaseAdapter) results.getAdapter()).notifyDataSetChanged();
		settle(100);
		ImageView tick = (ImageView) results.getChildAt(0).findViewById(R.id.item_chick_img);
		// A ticked row's image is created from xzk_2.
		assertEquals(R.drawable.xzk_2, shadowOf(tick.getDrawable()).getCreatedFromResId());
		click(serch, R.id.unit_lay2);
		// The second unit gives 134 kcal for an amount of 1. Pressing plus twice makes the amount
		// 3, so 3 × 134 = 402; pressing minus once gives 2 × 134 = 268.
		assertEquals("134.0kcal", text(serch, R.id.unit_kacl_edit));
		click(serch, R.id.unit_zhongliang_jia);
		click(serch, R.id.unit_zhongliang_jia);
		assertEquals("3", text(serch, R.id.unit_shuliang_edit));
		assertEquals("402.0kcal", text(serch, R.id.unit_kacl_edit));
		click(serch, R.id.unit_zhongliang_jian);
		assertEquals("2", text(serch, R.id.unit_shuliang_edit));
		assertEquals("268.0kcal", text(serch, R.id.unit_kacl_edit));
		click(serch, R.id.unit_ok);
		back(serch, materials);
		// The dish is stored as 2.0 portions at 268 kcal.
		assertEquals("西红柿炒鸡蛋  2.0份  268.0kcal\n合计：268.0kcal", text(materials, R.id.food_materials_dishes));

		// a dish the server knows no unit of still opens the panel
		server.seed.getJSONArray("recipes").add(com.alibaba.fastjson.JSON.parseObject("{code:'R009',name:'代餐粉',units:[]}"));
		// A dish whose units array is empty must still open the panel.
		FoodOriginal_Serch again = search(materials);
		find(again, "代餐粉");
		settle(100);
		((ListView) again.findViewById(R.id.food_serch_list)).getChildAt(0).findViewById(R.id.item_lay).performClick();
		assertEquals(View.VISIBLE, again.findViewById(R.id.Relativedialog).getVisibility());
	}

	@Test
	public void listShowsTenLoadsOlderAndRefreshes() throws Exception {
		signIn();
		// Twelve dinners at times 1000000·i, with notes from 备注1000000 to 备注12000000.
		for (int i = 1; i <= 12; i++) {
			upload("晚餐", 1000000L * i, "R004#1#碗;");
		}
		ActivityController<DietaryMmonitoring> c = diets();
		// The first page holds ten meals, newest first.
		assertEquals("备注12000000", shown(c, 10).get(0).getDescription());
		ListView list = (ListView) c.get().findViewById(R.id.food_list);
		// a stop at the top fetches nothing; older meals come at the end of the list, one footer however often
		settle(100);
		// Calls the list's scroll listener directly with SCROLL_STATE_IDLE, as if a scroll had
		// just ended.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, ListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(0, list.getFooterViewsCount());
		// Selecting position 9 puts the last of the ten rows on screen, the place where a stop
		// loads older meals.
		list.setSelection(9);
		settle(100);
		// it comes to rest twice before the older meals are in: one page
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, ListView.OnScrollListener.SCROLL_STATE_IDLE);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, ListView.OnScrollListener.SCROLL_STATE_IDLE);
		shown(c, 12);
		// SERIAL_EXECUTOR runs tasks one at a time in order, so once this task has run, every task
		// queued before it, including the page fetch, has finished.
		AtomicBoolean loaded = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> loaded.set(true));
		waitFor(loaded::get);
		settle(100);
		List<MonitorDiet> rows = shown(c, 12);
		// Rows 10 to 12 come from the second page, oldest last: row index 9 is the
		// third-newest-but-nine, 备注3000000, and index 11 is 备注1000000.
		assertEquals("备注3000000", rows.get(9).getDescription());
		assertEquals("备注1000000", rows.get(11).getDescription());

		// A meal newer than all the others is added on the server; the refresh button reloads only
		// the first ten.
		upload("加餐", 13000000L, "R007#1#个;");
		click(c.get(), R.id.title_second2_btn);
		waitFor(() -> c.get().list.size() == 10);
		assertEquals("备注13000000", shown(c, 10).get(0).getDescription());
		list.setSelection(9);
		settle(100);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, ListView.OnScrollListener.SCROLL_STATE_IDLE);
		// A stop at the end adds one loading footer, and the next page brings the list to 13 rows:
		// the newest 10 plus 3 older.
		assertEquals(1, list.getFooterViewsCount());
		assertEquals("备注1000000", shown(c, 13).get(12).getDescription());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void detailShowsMealAndSharesIt() throws Exception {
		signIn();
		// Two dishes: 2 bowls of R001 and 250 ml of R006.
		upload("午餐", 1000000L, "R001#2#碗;R006#250#毫升;");
		ActivityController<DietaryMmonitoring> c = diets();
		shown(c, 1);
		ListView list = (ListView) c.get().findViewById(R.id.food_list);
		list.performItemClick(row(c), 0, 0);
		Foodfx fx = start(Foodfx.class);
		assertEquals("午餐", text(fx, R.id.foodtype));
		// The detail screen lists milk before rice.
		assertEquals(" 牛奶\t250.0\t毫升\n 米饭\t2.0\t碗", text(fx, R.id.foodeat));
		assertEquals("599.00kcal", text(fx, R.id.foodkcal));
		// With rice at 232 kcal a bowl, 2 × 232 = 464 kcal, which leaves 135 kcal for the milk in
		// the 599 total. That falls inside the lunch range of 500–800.
		assertEquals("本餐2样菜品，约599.0千卡，午餐建议500～800千卡。热量适中，继续保持。", text(fx, R.id.foodevaluate));
		// The record time is shown in the device's default time zone with this pattern.
		assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(1000000L)),
				text(fx, R.id.foodtime));
		assertEquals("备注1000000", text(fx, R.id.foodmark));
		// The place marker shows because the meal has a place, and the place's text is shown
		// beside it.
		assertEquals(View.VISIBLE, fx.findViewById(R.id.isGPS).getVisibility());
		assertEquals("人民路1号", text(fx, R.id.fooddrss));
		ImageView photo = (ImageView) fx.findViewById(R.id.food_img);
		waitFor(() -> shows(photo, R.drawable.food_default));

		ComponentName timeline = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
		IntentFilter images = new IntentFilter(Intent.ACTION_SEND);
		images.addDataType("image/*");
		shadowOf(fx.getPackageManager()).addActivityIfNotPresent(timeline);
		shadowOf(fx.getPackageManager()).addIntentFilterForActivity(timeline, images);
		settle(100);
		click(fx, R.id.title_second2_btn);
		Intent share = started();
		assertEquals(timeline, share.getComponent());
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared picture is read from the file path in EXTRA_STREAM.
		Bitmap picture = BitmapFactory.decodeFile(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// white to the bottom of the page, below the first screenful too
		assertTrue(Color.red(picture.getPixel(1, picture.getHeight() - 2)) > 200);
	}

	@Test
	public void nutritionPageOfAcceptedMeal() throws Exception {
		signIn();
		upload("早餐", 1000000L, "R004#1#碗;");
		ActivityController<DietaryMmonitoring> c = diets();
		// The meal's createTime is read from the list so it can be checked in the address the page
		// loads.
		long ct = shown(c, 1).get(0).getCreateTime();
		((ListView) c.get().findViewById(R.id.food_list)).performItemClick(row(c), 0, 0);
		Foodfx fx = start(Foodfx.class);
		// Tapping the evaluation opens the nutrition page.
		click(fx, R.id.foodevaluate);
		FoodShare page = start(FoodShare.class);
		WebView web = (WebView) page.findViewById(R.id.foodweb);
		// The shadow WebView records the last address it was asked to load. That address must
		// carry the user id, the meal's createTime and a theme parameter.
		assertEquals("https://expert.share-service.example/share/nutrition.xhtml?healthinId=" + id + "&createTime=" + ct
				+ "&theme=lite", shadowOf(web).getLastLoadedUrl());
		// the page is not fetched here, so there is nothing to share yet
		click(page, R.id.title_second2_btn);
		assertEquals("页面加载完成后才能分享", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void longPressDeletesHereAndOnServer() throws Exception {
		signIn();
		upload("早餐", 1000000L, "R004#1#碗;");
		upload("午餐", 2000000L, "R001#1#碗;");
		ActivityController<DietaryMmonitoring> c = diets();
		// the newer meal was deleted on another phone
		MonitorDietDelReq req = new MonitorDietDelReq();
		req.setH(id);
		req.setCt(String.valueOf(shown(c, 2).get(0).getCreateTime()));
		assertTrue(HTTPClientUtils.request(DIET + "/delete.webservice", XMLUtils.toXml(req)).contains("<f>0</f>"));

		longPress(row(c));
		// A long press starts no screen; it opens a confirmation dialog instead.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The server answers that it has no such record, yet the list still drops the meal,
		// leaving only the older one.
		waitFor(() -> "服务器上没有这条饮食记录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("备注1000000", shown(c, 1).get(0).getDescription());

		longPress(row(c));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Deleting the last meal hides the list and empties the phone's store.
		waitFor(() -> c.get().findViewById(R.id.food_list).getVisibility() == View.GONE);
		assertTrue(MonitorDietManager.get(c.get()).getTop10MonitorDiets().isEmpty());

		// a refresh then shows no deleted meal, and a stop on the empty list fetches nothing
		ListView list = (ListView) c.get().findViewById(R.id.food_list);
		// Refresh shows the list again with no rows, and a stop on the empty list adds no footer.
		click(c.get(), R.id.title_second2_btn);
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(0, list.getAdapter().getCount());
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, ListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(0, list.getFooterViewsCount());
	}

	@Test
	public void specialistShowsWhatItIsGiven() throws Exception {
		// The info object is built directly and handed over as the "info" extra; the picture is
		// stored on the server, and the address it returns becomes the image URL.
		FoodPrefaceInfo info = new FoodPrefaceInfo();
		info.setSpecialistSynopsis("营养师王");
		info.setSpecialistDescribe("十年临床营养经验");
		info.setSpecialistImgUrl(server.saveFile(Files.readAllBytes(photo(new File(RuntimeEnvironment.getApplication()
				.getCacheDir(), "w.jpg")).toPath()), "wang.jpg"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodSpecialist.class).putExtra("info", info);
		FoodSpecialist specialist = Robolectric.buildActivity(FoodSpecialist.class, intent).setup().get();
		assertEquals("专家详情", text(specialist, R.id.title_second1_text));
		// The synopsis and the description are joined with a newline.
		assertEquals("营养师王\n十年临床营养经验", text(specialist, R.id.food_specialist_describe));
		// The 60×20 size matches the picture made by photo(), so only the downloaded picture
		// satisfies the wait.
		ImageView icon = (ImageView) specialist.findViewById(R.id.food_specialist_icon);
		// the photo itself, as AsyncImageLoader keeps it in its cache folder
		waitFor(() -> icon.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 60
				&& ((BitmapDrawable) icon.getDrawable()).getBitmap().getHeight() == 20);
	}

	/** A picture whose download breaks off midway leaves no part of it for the loader's cache to show later. */
	@Test
	public void brokenDownloadLeavesNoPartInTheCache() {
		// Uses a file name in the loader's cache folder.
		File cached = new File(LocalConfig.mImageCacheSavePath_Absolute + "cut.jpgky");
		InputStream cut = new InputStream() {
			private int sent;

			@Override
			public int read() throws IOException {
				// The stream gives 2048 zero bytes, for reads with sent 0 to 2047, then throws on
				// the next read, like a connection dropped midway.
				if (sent++ < 2048) {
					return 0;
				}
				throw new IOException("Connection reset");
			}
		};
		// saveFile reports failure and leaves no partial file behind.
		assertFalse(utility.saveFile(cut, cached.getPath()));
		assertFalse(cached.exists());
	}

}
