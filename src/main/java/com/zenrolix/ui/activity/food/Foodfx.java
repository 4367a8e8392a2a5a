package com.zenrolix.ui.activity.food;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.obtelio.app.android.diet.po.MonitorDiet;
import cn.obtelio.widget.ImageLoaderAsy;

import com.zenrolix.R;
import com.zenrolix.control.WeiXinShareControl;
import com.zenrolix.utility.AsyncImageLoader;
import com.zenrolix.utility.utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("NewApi")
public class Foodfx extends Activity implements OnClickListener{


	private TextView title;
	private View back;
	ImageView btn;
	String runId;
	MonitorDiet monitorDiet;

	private TextView foodmark;
	private TextView foodtype;
	private TextView foodtime;
	private TextView foodkcal;
	private TextView foodeat;
	private TextView fooddrss;
	private TextView foodevaluate;
	private String imagepath;
	
	private Context context;
	private List<MonitorDiet> list;
	private LayoutInflater mInflater;
	ScrollView yinshi_lay;
	ImageView food_img;
	public Bitmap mMitmap;
	LinearLayout isGPS;
	@Override
	public void onCreate(Bundle savedInstanceState) {    
		super.onCreate(savedInstanceState);    
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yinshi_pfx);
		// The extra must be present and a MonitorDiet; every later step in init dereferences it
		// without a null check.
		monitorDiet=(MonitorDiet)getIntent().getSerializableExtra("monitorDiet");
		// Must run before init, which passes options and animateFirstListener to displayImage for
		// remote images.
		initImageLoader();
		init();
	}
	
	private void init() {
		title = (TextView) findViewById(R.id.title_second2_text);
		title.setText("饮食监测");
		back = findViewById(R.id.title_second2_back);
		btn = (ImageView)findViewById(R.id.title_second2_btn);
		btn.setImageResource(R.drawable.fenxiang);
		btn.setOnClickListener(this);
		back.setOnClickListener(this);
		foodtime=(TextView)findViewById(R.id.foodtime);
		foodtype=(TextView)findViewById(R.id.foodtype);
		foodmark=(TextView)findViewById(R.id.foodmark);
		foodkcal=(TextView)findViewById(R.id.foodkcal);
		foodeat=(TextView)findViewById(R.id.foodeat);
		foodevaluate=(TextView)findViewById(R.id.foodevaluate);
		fooddrss=(TextView)findViewById(R.id.fooddrss);
		food_img = (ImageView) findViewById(R.id.food_img);
		yinshi_lay=(ScrollView)findViewById(R.id.yinshi_lay);
		isGPS=(LinearLayout)findViewById(R.id.isGPS);
		foodtype.setText(monitorDiet.getMealType());//餐类型
		List<String> codefood = new ArrayList<String>();
		if(!monitorDiet.getmMonitorDietFoodRecipesBaseList().isEmpty()){
			for (int i = 0; i < monitorDiet.getmMonitorDietFoodRecipesBaseList().size(); i++) {
				codefood.add(monitorDiet.getmMonitorDietFoodRecipesBaseList().get(i).getRecipeName()+ "\t"
						+ monitorDiet.getmMonitorDietFoodRecipesBaseList().get(i).getRecipeCount() + "\t"
						+ monitorDiet.getmMonitorDietFoodRecipesBaseList().get(i).getRecipeUnit());
			}
			// List.toString gives "[a, b]"; removing "]" and turning each comma into a newline
			// leaves "[a\n b", so substring(1) drops the opening bracket. A comma inside a recipe
			// name is split the same way.
			String codefoodname = codefood.toString().replaceAll("]", "").replaceAll(",", "\n");
			foodeat.setText(" "+codefoodname.substring(1));//食用
		}else {
			foodeat.setText("");//食用
		}
		
		foodevaluate.setText(monitorDiet.getEvaluation());//评价：
		// 服务器已接收的饮食可查看营养分析
		if (monitorDiet.getIsComit() == 1) {
			foodevaluate.setOnClickListener(this);
		}
		// The pattern "0.00" always yields at least "0.00", so the empty fallback below is never
		// taken; 1234.5 shows as "1234.50".
		String cal= String.valueOf(df.format(monitorDiet.getCalorie()));
		if(cal.isEmpty()||cal==null){
			cal = "0.0";
		}
		foodkcal.setText(cal+"kcal");//能量
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// getTime is taken as epoch milliseconds, formatted in the device's time zone.
		foodtime.setText(sdf.format(new Date(monitorDiet.getTime().longValue())));//时间
		foodmark.setText(monitorDiet.getDescription());//备注
		// The server may send the literal text "null" for a missing position, so it is filtered
		// like a real null or empty value.
		if(monitorDiet.getPosition()!=null&&!"null".equals(monitorDiet.getPosition())&&!"".equals(monitorDiet.getPosition())){
			isGPS.setVisibility(View.VISIBLE);
			fooddrss.setText(monitorDiet.getPosition());//位置
		}
		
		
		//加载图片
		if(!monitorDiet.getMonitorDietImageList().isEmpty()){
			imagepath = monitorDiet.getMonitorDietImageList().get(0).getPath();
			if (imagepath != null) {
				int result = imagepath.indexOf("http://");
				if(result >= 0){
					Log.e("imagepath", "imagepath--- 测试->" + imagepath);
					imageLoader.displayImage(imagepath, food_img, options, animateFirstListener);
				}else{
					AsyncImageLoader mLoader = AsyncImageLoader.getInstance();
					// The callback sets the image when loading finishes, or falls back to the
					// default drawable on a null result.
					Bitmap cacheImage = mLoader.loadImg(imagepath, new AsyncImageLoader.ImageCallback() {
						
						@Override
						public void imageFinished(String imageUrl, Bitmap image) {
							if (image != null) {
								food_img.setImageBitmap(image);
							}else{
								food_img.setImageResource(R.drawable.food_default);
							}
						}
					});
					// When a cached bitmap comes back, the view is loaded a second time through
					// ImageLoaderAsy; the returned bitmap itself is not assigned.
					if(cacheImage != null){
						ImageLoaderAsy asynImageLoader = new ImageLoaderAsy(); 
						asynImageLoader.showImageAsyn(food_img,imagepath,R.drawable.food_default); 
					}
				}
				
			}
		}else{
			food_img.setImageResource(R.drawable.food_default);
		}
		
	}
	

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		}
		if (v == foodevaluate) {
			Intent intent = new Intent(this, FoodShare.class);
			intent.putExtra("creattime", String.valueOf(monitorDiet.getCreateTime()));
			startActivity(intent);
		}
		if (btn == v) {
			// Repeated taps are ignored so a double tap does not start two shares.
			if(!utility.isFastDoubleClick()){
				WeiXinShareControl.getInstance().ShareImage(1, getBitmapByView(yinshi_lay), "饮食监测");
			}
		}
		
	}
	
	/**
	 * Re-encodes as JPEG and decodes it again with a power-of-two sample size, aiming at about 720
	 * wide or 1080 tall. For example, 2160x1000 gives be = 3, which the decoder may round down to
	 * 2.
	 */
	private Bitmap compressImage(Bitmap bitmap) {
		Log.e("lodimg", "lodimg_image  Bitmap-->" + bitmap.getByteCount());
		// 如果超过200k 释放掉流，重新读取
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// Both branches compress at quality 100, so the size check does not change the result.
		if (baos.toByteArray().length / 1024 > 200) {
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		//开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap2 = BitmapFactory.decodeStream(isBm, null, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 1080f;
		float ww = 720f;

		//缩放比 由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;//be=1表示不缩放
		// Square images (w == h) are never scaled, whatever their size.
		if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放      
			be = (int) (newOpts.outWidth / ww);   
		} else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放      
			be = (int) (newOpts.outHeight / hh);
		}
		// Guards against a zero result from the integer cast.
		if (be <= 0) {
			be = 1;  
		}    
		newOpts.inSampleSize = be;//设置缩放比例

		//重新读入图片，注意这次要把options.inJustDecodeBounds 设为 false哦
		isBm = new ByteArrayInputStream(baos.toByteArray()); 
		bitmap2 = BitmapFactory.decodeStream(isBm, null, newOpts);
		return bitmap2;
	}
	
	/**
	 * Draws the whole scroll content, not just the visible part, by summing the children's
	 * heights. A zero width or height makes createBitmap throw, so this must run only after
	 * layout.
	 */
	private Bitmap getBitmapByView(ScrollView scrollView) {   
	    int h = 0;   
	    Bitmap bitmap1 = null;
	    for (int i = 0; i < scrollView.getChildCount(); i++) {   
	        h += scrollView.getChildAt(i).getHeight();   
	    }
	    bitmap1 = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);   
	    final Canvas c = new Canvas(bitmap1);
	    scrollView.draw(c);
	    ByteArrayOutputStream stream = new ByteArrayOutputStream();
	    // The PNG output in stream is never read.
	    bitmap1.compress(Bitmap.CompressFormat.PNG, 100, stream);
	    bitmap1 = compressImage(bitmap1);
	    return bitmap1;   
	}
	
	@SuppressLint("SdCardPath") 
	public void saveMyBitmap(Bitmap mBitmap) {
        // The fixed path overwrites the same file on each call. If opening fails, fOut stays null
        // and compress below throws.
        File f = new File("/sdcard/10086.png");
        try {
            f.createNewFile();
        } catch (IOException e) {
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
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
	private static final DecimalFormat df = new DecimalFormat("0.00");

	/**----  图片加载框架  ----*/
	ImageLoader imageLoader ;
	private ImageLoadingListener animateFirstListener;
	DisplayImageOptions options;
	
	private void initImageLoader() {
		// UIL
		imageLoader = ImageLoader.getInstance();

		animateFirstListener = new AnimateFirstDisplayListener();
		// The default drawable is shown while loading, for an empty URI and on failure; a corner
		// radius of 0 means no rounding.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.food_default) // resource or drawable
				.showImageForEmptyUri(R.drawable.food_default) // resource or drawable
				.showImageOnFail(R.drawable.food_default) // resource or drawable
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(0)).build();

	}

	/**
	 * Fades an image in only the first time its URI is shown in this process; the static list is
	 * shared across instances and never cleared.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
