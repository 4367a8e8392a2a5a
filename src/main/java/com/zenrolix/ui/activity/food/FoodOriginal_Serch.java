package com.zenrolix.ui.activity.food;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obtelio.app.android.diet.po.MonitorDietRecipe;
import cn.obtelio.app.android.diet.service.RecipeManager;
import cn.obtelio.app.android.diet.vo.CookedFoodItem4JSON;
import cn.obtelio.app.android.diet.vo.Unit4JSON;

import com.zenrolix.R;
import com.zenrolix.ui.activity.food.ada.FoodSearchAdapter;
import com.zenrolix.utility.utility;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 饮食台，搜索对应热量
 */
public class FoodOriginal_Serch extends Activity implements View.OnClickListener,
		FoodSearchAdapter.AdapterClickListener {
	private ImageView unit_img1, unit_img2, unit_img3, unit_img4;
	private ImageView unit_zhongliang_jian, unit_zhongliang_jia;
	private Button unit_ok;
	EditText unit_shuliang_edit;

	private LinearLayout unit_lay1, unit_lay2, unit_lay3, unit_lay4,
			unit_shuliang_lay;
	private TextView unit_text1, unit_text2, unit_text3, unit_text4;

	RelativeLayout relativedialog;

	EditText SerchEdit;
	ImageView SerchLod;

	/**
	 * Counts onEdit calls; only the first one fills and shows the unit panel, and nothing here
	 * resets it, so later picks on this screen leave the panel as it was.
	 */
	int pickCount = 0;

	private List<CookedFoodItem4JSON> list;

	private FoodSearchAdapter adapter;

	ListView serch_list;

	RecipeManager cookedFoodBaseManager;

	List<Unit4JSON> listItem;

	private TextView title;
	private View back;
	ImageView btn;

	/**
	 * Quantity typed in the unit panel; an empty field means 1.
	 */
	int sum = 1;
	/**
	 * fkcal holds the energy of the chosen unit, cfkcal the total for the entry; both are reset
	 * whenever a unit is chosen.
	 */
	double fkcal = 0;
	double cfkcal = 0;

	private LinearLayout kacllay;
	private TextView unit_kcal;

	MonitorDietRecipe FoodItem;

	List<MonitorDietRecipe> clicklist;

	public static final int RESULT_CODE = 0x01;
	private static final int FOOD_RESUASE_DATA = 4001;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.food_serch);
		cookedFoodBaseManager = RecipeManager.get(this);

		clicklist = new ArrayList<MonitorDietRecipe>();
		widget();
		initUnitPanel();

	}

	private void widget() {
		title = (TextView) findViewById(R.id.title_second2_text);
		back = findViewById(R.id.title_second2_back);
		btn = (ImageView) findViewById(R.id.title_second2_btn);
		title.setText("饮食监测");
		btn.setImageResource(R.drawable.servebut);
		serch_list = (ListView) findViewById(R.id.food_serch_list);
		SerchEdit = (EditText) findViewById(R.id.SerchEdit);
		SerchLod = (ImageView) findViewById(R.id.SerchLod);
		SerchLod.setOnClickListener(this);
		btn.setOnClickListener(this);
		back.setOnClickListener(this);

		// list is still null at this point, so the first adapter starts with no data; every search
		// result then gets a fresh adapter.
		adapter = new FoodSearchAdapter(this, list, this);
		serch_list.setAdapter(adapter);

		// 搜索按钮触发事件
		SerchEdit.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false for other keys and for a non-empty Enter lets the EditText still
				// handle the key; true is returned only when an empty search is refused.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					// 回车按下、抬起各来一次，只在按下时搜索或提示
					if (event.getAction() != KeyEvent.ACTION_DOWN) {
						return SerchEdit.getText().toString().trim().length() == 0;
					}
					if (SerchEdit.getText().toString().trim().length() > 0) {
						// 关闭软件盘
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						// getCurrentFocus() can be null if no view holds focus, which would throw
						// here.
						imm.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						searchTask = new SearchTask();
						searchTask.execute(SerchEdit.getText().toString());
					} else {
						Toast.makeText(FoodOriginal_Serch.this,
								"请输入内容后再进行搜索！", Toast.LENGTH_SHORT).show();
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			returnResult();
			this.finish();
		}
		if (v == SerchLod) {
			if (SerchEdit.getText().toString().trim().length() > 0) {
				searchTask = new SearchTask();
				searchTask.execute(SerchEdit.getText().toString());
			} else {
				Toast.makeText(FoodOriginal_Serch.this, "请输入内容后再进行搜索！",
						Toast.LENGTH_SHORT).show();
			}
		}

		if (v == btn) {
			returnResult();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		// Only the first back press of a hold counts; returnResult also finishes the activity, so
		// holding the key does not send the result twice.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			returnResult();
			returnValue = true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return returnValue;

	}
	/**
	 * Whatever way the screen is left, the items gathered so far go back to the caller, even when
	 * the list is empty.
	 */
	private void returnResult(){
		//设置返回数据
		 Intent intent = new Intent();
	     intent.putExtra("clicklist", (Serializable)clicklist);
	     setResult(FOOD_RESUASE_DATA, intent);
	     finish();
	}

	/** 接口响应 */
	@Override
	public void onEdit(CookedFoodItem4JSON info, String ck) {

		Log.e("FoodOriginal_Serch---onEdit->", "FoodOriginal_Serch--info- "
				+ "onEdit-> " + (info.getUnits().isEmpty() ? "" : info.getUnits().get(0).getName()));
		// Only the first pick opens the unit panel.
		if (pickCount == 0) {
			showUnitPanel(info);

			relativedialog.setVisibility(View.VISIBLE);

		}
		pickCount++;

	}

	String name = "";

	private void showUnitPanel(final CookedFoodItem4JSON info) {
		// Reuses the last quantity entered, so a later panel starts from the previous count rather
		// than 1.
		unit_shuliang_edit.setText(sum + "");
		FoodItem = new MonitorDietRecipe();
		FoodItem.setRecipeCount(1f);
		FoodItem.setRecipeCode(info.getCode());
		FoodItem.setRecipeName(info.getName());

		listItem = info.getUnits();

		// With no units the panel still opens but shows no rows and 0 kcal stays from before; rows
		// beyond four units are never shown.
		if (listItem.size() > 0) {
			unit_img1.setVisibility(View.VISIBLE);
			unit_lay1.setVisibility(View.VISIBLE);
			name = info.getUnits().get(0).getName();

			// The first unit is preselected: its energy shows at once and name is set, though
			// FoodItem's unit is only filled at confirm.
			fkcal = info.getUnits().get(0).getEnergy();
			cfkcal = fkcal;

			BigDecimal bd = BigDecimal.valueOf(cfkcal);
			// Energy is truncated, not rounded, to one decimal, e.g. 52.39 shows as 52.3kcal.
			bd = bd.setScale(1, BigDecimal.ROUND_DOWN);

			unit_kcal.setText(bd + "kcal");

			if (listItem.size() == 1) {
				unit_text1.setText(info.getUnits().get(0).getName());
				unit_lay1.setVisibility(View.VISIBLE);
			}
			if (listItem.size() == 2) {
				unit_text1.setText(info.getUnits().get(0).getName());
				unit_lay1.setVisibility(View.VISIBLE);
				unit_text2.setText(info.getUnits().get(1).getName());
				unit_lay2.setVisibility(View.VISIBLE);
			}
			if (listItem.size() == 3) {
				unit_text1.setText(info.getUnits().get(0).getName());
				unit_lay1.setVisibility(View.VISIBLE);
				unit_text2.setText(info.getUnits().get(1).getName());
				unit_lay2.setVisibility(View.VISIBLE);
				unit_text3.setText(info.getUnits().get(2).getName());
				unit_lay3.setVisibility(View.VISIBLE);
			}
			if (listItem.size() == 4) {
				unit_text1.setText(info.getUnits().get(0).getName());
				unit_lay1.setVisibility(View.VISIBLE);
				unit_text2.setText(info.getUnits().get(1).getName());
				unit_lay2.setVisibility(View.VISIBLE);
				unit_text3.setText(info.getUnits().get(2).getName());
				unit_lay3.setVisibility(View.VISIBLE);
				unit_text4.setText(info.getUnits().get(3).getName());
				unit_lay4.setVisibility(View.VISIBLE);
			}

		}

		/** 对控件进行监听 */
		unit_lay1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!utility.isFastDoubleChick()) {
					// Each row reads units by fixed index, so a row is only clickable when its
					// layout was made visible for a list that long.
					FoodItem.setRecipeUnit(info.getUnits().get(0).getName());
					hideUnitTicks();
					unit_img1.setVisibility(View.VISIBLE);
					name = info.getUnits().get(0).getName();

					fkcal = info.getUnits().get(0).getEnergy();
					cfkcal = fkcal;

					BigDecimal bd = BigDecimal.valueOf(cfkcal);
					bd = bd.setScale(1, BigDecimal.ROUND_DOWN);
					unit_kcal.setText(bd + "kcal");
				} else {
					Toast.makeText(FoodOriginal_Serch.this, "您点击的太快了！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		unit_lay2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!utility.isFastDoubleChick()) {
					name = info.getUnits().get(1).getName();
					FoodItem.setRecipeUnit(info.getUnits().get(1).getName());
					hideUnitTicks();
					unit_img2.setVisibility(View.VISIBLE);
					fkcal = info.getUnits().get(1).getEnergy();
					cfkcal = fkcal;
					BigDecimal bd = BigDecimal.valueOf(cfkcal);
					bd = bd.setScale(1, BigDecimal.ROUND_DOWN);
					unit_kcal.setText(bd + "kcal");
				} else {
					Toast.makeText(FoodOriginal_Serch.this, "您点击的太快了！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		unit_lay3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!utility.isFastDoubleChick()) {
					name = info.getUnits().get(2).getName();
					hideUnitTicks();
					unit_img3.setVisibility(View.VISIBLE);
					fkcal = info.getUnits().get(2).getEnergy();
					cfkcal = fkcal;
					BigDecimal bd = BigDecimal.valueOf(cfkcal);
					bd = bd.setScale(1, BigDecimal.ROUND_DOWN);
					unit_kcal.setText(bd + "kcal");
				} else {
					Toast.makeText(FoodOriginal_Serch.this, "您点击的太快了！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		unit_lay4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!utility.isFastDoubleChick()) {
					name = info.getUnits().get(3).getName();
					hideUnitTicks();
					unit_img4.setVisibility(View.VISIBLE);
					fkcal = info.getUnits().get(3).getEnergy();
					cfkcal = fkcal;
					BigDecimal bd = BigDecimal.valueOf(cfkcal);
					bd = bd.setScale(1, BigDecimal.ROUND_DOWN);
					unit_kcal.setText(bd + "kcal");
				} else {
					Toast.makeText(FoodOriginal_Serch.this, "您点击的太快了！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 减按钮键控制
		unit_zhongliang_jian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeCount(-1);
			}
		});

		// 加按钮键控制
		unit_zhongliang_jia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeCount(1);
			}
		});

		// 确定按钮监听
		unit_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关闭软件盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(SerchEdit.getWindowToken(), 0);
				String su_m = unit_shuliang_edit.getText().toString();
				// An empty field counts as 1; non-numeric text would make parseInt throw.
				if (su_m.length() < 1) {
					sum = 1;
				} else {
					sum = Integer.parseInt(su_m);
				}
				// cfkcal is multiplied in place, so pressing confirm twice without reselecting a
				// unit multiplies twice, e.g. 50 kcal with 2 gives 100, then 200.
				cfkcal = sum * cfkcal;
				BigDecimal bd = BigDecimal.valueOf(cfkcal);

				bd = bd.setScale(1, BigDecimal.ROUND_DOWN);
				unit_kcal.setText(bd + "kcal");

				// The stored calorie is the truncated one-decimal value, parsed back from its
				// text.
				FoodItem.setCalorie(Float.valueOf(bd.toString()));
				FoodItem.setRecipeCount(Float.valueOf(sum).floatValue());
				FoodItem.setRecipeUnit(name);

				// The item is added and returned straight away, so confirm ends the screen with
				// this item appended to earlier ones.
				clicklist.add(FoodItem);

				returnResult();
			}
		});

	}

	private void initUnitPanel() {

		unit_lay1 = (LinearLayout) findViewById(R.id.unit_lay1);
		unit_lay2 = (LinearLayout) findViewById(R.id.unit_lay2);
		unit_lay3 = (LinearLayout) findViewById(R.id.unit_lay3);
		unit_lay4 = (LinearLayout) findViewById(R.id.unit_lay4);
		unit_shuliang_lay = (LinearLayout) findViewById(R.id.unit_shuliang_lay);
		unit_text1 = (TextView) findViewById(R.id.unit_text1);
		unit_text2 = (TextView) findViewById(R.id.unit_text2);
		unit_text3 = (TextView) findViewById(R.id.unit_text3);
		unit_text4 = (TextView) findViewById(R.id.unit_text4);
		unit_img1 = (ImageView) findViewById(R.id.unit_img1);
		unit_img2 = (ImageView) findViewById(R.id.unit_img2);
		unit_img3 = (ImageView) findViewById(R.id.unit_img3);
		unit_img4 = (ImageView) findViewById(R.id.unit_img4);
		unit_zhongliang_jian = (ImageView) findViewById(R.id.unit_zhongliang_jian);
		unit_zhongliang_jia = (ImageView) findViewById(R.id.unit_zhongliang_jia);
		unit_shuliang_edit = (EditText) findViewById(R.id.unit_shuliang_edit);
		unit_ok = (Button) findViewById(R.id.unit_ok);
		relativedialog = (RelativeLayout) findViewById(R.id.Relativedialog);
		kacllay = (LinearLayout) findViewById(R.id.kacllay);
		unit_kcal = (TextView) findViewById(R.id.unit_kacl_edit);
	}

	/**
	 * 数量加减（至少为1），显示的热量随之变化
	 */
	private void changeCount(int step) {
		String su_m = unit_shuliang_edit.getText().toString();
		int count = Math.max(1, (su_m.length() < 1 ? 1 : Integer.parseInt(su_m)) + step);
		unit_shuliang_edit.setText(count + "");
		unit_kcal.setText(BigDecimal.valueOf(count * fkcal).setScale(1, BigDecimal.ROUND_DOWN) + "kcal");
	}

	/**
	 * Clears every tick mark so only the chosen unit's mark is shown.
	 */
	private void hideUnitTicks() {
		unit_img1.setVisibility(View.GONE);
		unit_img2.setVisibility(View.GONE);
		unit_img3.setVisibility(View.GONE);
		unit_img4.setVisibility(View.GONE);
	}

	SearchTask searchTask;

	private class SearchTask extends
			AsyncTask<String, String, List<CookedFoodItem4JSON>> {

		@Override
		protected List<CookedFoodItem4JSON> doInBackground(String... params) {

			// The text is read when the search starts and handed over, so later edits don't change it.
			return cookedFoodBaseManager
					.SerchCookedFood(params[0]);
		}

		protected void onPostExecute(List<CookedFoodItem4JSON> cookedCookedFoodItem4JSON) {
			// 关闭软件盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(SerchEdit.getWindowToken(), 0);
			// A null result shows the sorry toast; an empty list replaces the results with an
			// empty list and no message.
			if (cookedCookedFoodItem4JSON != null) {

				list = cookedCookedFoodItem4JSON;
				adapter = new FoodSearchAdapter(FoodOriginal_Serch.this, list,
						FoodOriginal_Serch.this);
				serch_list.setAdapter(adapter);
				Log.e("---->  aerchTask.getRecipeData()",
						"aerchTask.getRecipeData()-  aaaa->"
								+ cookedCookedFoodItem4JSON.toString());
			} else {
				Toast.makeText(FoodOriginal_Serch.this, "抱歉！没有帮到您...",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
