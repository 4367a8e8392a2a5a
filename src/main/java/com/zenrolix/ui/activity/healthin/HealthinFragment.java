/*
 * Shows the home tab: a news card fetched from a web service plus four summary cards for the
 * newest diet, sport, weight and GPS-sport records, each of which opens its own activity when
 * tapped. onCreate looks up the three record managers and the screen width. onCreateView binds the
 * views, starts the news request and fills the cards through initToday, which onResume repeats.
 * The news request runs on a background thread and hands its result to the listener, which posts
 * it to the handler so the views are only touched from the handler's thread. The image loader
 * fields must be set by initImageLoader before the handler displays a news picture.
 */
package com.zenrolix.ui.activity.healthin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obtelio.app.android.common.HTTPClientUtils;
import cn.obtelio.app.android.common.WebserviceRequestCallbackListener;
import cn.obtelio.app.android.common.XMLUtils;
import cn.obtelio.app.android.diet.po.MonitorDiet;
import cn.obtelio.app.android.diet.po.MonitorDietRecipe;
import cn.obtelio.app.android.diet.service.MonitorDietManager;
import cn.obtelio.app.android.discovery.vo.MessageItem;
import cn.obtelio.app.android.discovery.vo.MessageRequest;
import cn.obtelio.app.android.discovery.vo.MessageResponse;
import cn.obtelio.app.android.sports.po.MonitorSports;
import cn.obtelio.app.android.sports.service.MonitorSportsManager;
import cn.obtelio.app.android.uc.po.UserStorage;
import cn.obtelio.app.android.weight.po.Weight;
import cn.obtelio.app.android.weight.service.WeightManager;

import com.zenrolix.R;
import com.zenrolix.data.KYPreference;
import com.zenrolix.ui.activity.food.FoodMaterials;
import com.zenrolix.ui.activity.message.PushMessageActivity;
import com.zenrolix.ui.activity.monitor.WeightMonitor;
import com.zenrolix.ui.activity.sport.SportAddRecord;
import com.zenrolix.ui.activity.sport.runtracker.MonitorSportsTrackerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HealthinFragment extends Fragment implements View.OnClickListener{

    private LinearLayout k_main_lay1;
    private LinearLayout k_main_lay2;
    private LinearLayout k_main_lay3;
    private LinearLayout k_main_lay4;
    private TextView yinshi, yundong, tizhong,Sport_GPS;
    /**
     * Screen width in pixels, read once in onCreate; initToday uses it to pick how many characters
     * of the food list and which weight label fit.
     */
    private int widthPixels;
    private LinearLayout newsLay;
    private TextView newsTitle;
    private ImageView newsImage;
    private TextView newsText;
    private Context context;

    private MonitorSports monitorSports, monitorSportsgps;
    private MonitorSportsManager monitorSportsManager;
    private WeightManager weightManager;
    private Weight weight;
    private MonitorDiet monitorDiet;
    private MonitorDietManager monitorDietManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        monitorSportsManager = MonitorSportsManager.get(context);
        weightManager = WeightManager.get(context);
        monitorDietManager = MonitorDietManager.get(context);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        widthPixels = outMetrics.widthPixels;
    }

    /**
     * Returns false for every key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.healthin_fragment, container, false);

        // Runs before the news request starts, so imageLoader and options are set by the time the
        // handler shows a picture.
        initImageLoader();

        newsLay = (LinearLayout) v.findViewById(R.id.home_main_new_lay1);
        newsTitle = (TextView) v.findViewById(R.id.home_main_new_title1);
        newsImage = (ImageView) v.findViewById(R.id.home_main_new_img1);
        newsText = (TextView) v.findViewById(R.id.home_main_new_text2);

        k_main_lay1 = (LinearLayout) v.findViewById(R.id.k_main_lay1);
        k_main_lay2 = (LinearLayout) v.findViewById(R.id.k_main_lay2);
        k_main_lay3 = (LinearLayout) v.findViewById(R.id.k_main_lay3);
        k_main_lay4 = (LinearLayout) v.findViewById(R.id.k_main_lay4);
        Sport_GPS = (TextView)v.findViewById(R.id.Sport_GPS);
        tizhong = (TextView) v.findViewById(R.id.tizhong);
        yinshi = (TextView) v.findViewById(R.id.yinshi);
        yundong = (TextView) v.findViewById(R.id.yundong);
        k_main_lay1.setOnClickListener(this);
        k_main_lay2.setOnClickListener(this);
        k_main_lay3.setOnClickListener(this);
        k_main_lay4.setOnClickListener(this);

        // The listener field is already set when the fragment is built, so it is never null here
        // and the request always starts.
        initTopDiscovery(context, listener);
        initToday();
        return v;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.k_main_lay1:
                Intent mIntent1 = new Intent(context, WeightMonitor.class);
                startActivity(mIntent1);
                break;
            case R.id.k_main_lay2:
                Intent mIntent4 = new Intent(context, FoodMaterials.class);
                startActivity(mIntent4);
                break;
            case R.id.k_main_lay3:
                Intent mIntent5 = new Intent(context, SportAddRecord.class);
                startActivity(mIntent5);
                break;
            case R.id.k_main_lay4:
                Intent mIntent6 = new Intent(context, MonitorSportsTrackerActivity.class);
                startActivity(mIntent6);
                break;
        }
    }

    /**
     * Fills the diet, sport, weight and GPS cards from the newest stored record of each kind,
     * showing a fixed prompt when there is none; the texts are built as small HTML strings and
     * rendered with Html.fromHtml.
     */
    private void initToday() {
        monitorDiet = monitorDietManager.getTheNewestMonitorDiet();
        if (monitorDiet != null) {
            StringBuffer sb = new StringBuffer();
            String des = monitorDiet.getDescription();
            // A description longer than 13 characters is cut, e.g. 20 characters become the first
            // 13 plus "...".
            if (des.length() > 13) {
                des = des.substring(0, 13) + "...";
            }
            sb.append("<font color=#00A236 size=22>");
            sb.append(des).append("</font><br/>");
            sb.append("<font>").append(monitorDiet.getMealType()).append("：</font>");
            List<MonitorDietRecipe> foodList = monitorDiet.getMonitorDietRecipeList();
            String food = "";
            // Every recipe name is followed by a separator, so two recipes "Egg" and "Rice" give
            // "Egg、Rice、".
            for (int i = 0; i < foodList.size(); i++) {
                food += foodList.get(i).getRecipeName();
                food += "、";
            }

            // 判断高分辨率的手机 food 的显示内容
            if (widthPixels >= 720 && food.length() > 10) {
                food = food.substring(0, 10) + "...";
            } else if (widthPixels >= 480 && food.length() > 7) {
                food = food.substring(0, 7) + "...";
            }
            // 去掉最后的顿号（截短时为省略号前的顿号）
            if (!"".equals(food)) {
                // The regex strips a trailing separator, or one directly before an appended "...",
                // so "Egg、" becomes "Egg" and "Egg、..." becomes "Egg...".
                food = food.replaceFirst("、(\\.\\.\\.)?$", "$1");
            }
            sb.append("<font color=#00A236 size=22>");
            sb.append(food).append("</font>");
            yinshi.setText(Html.fromHtml(sb.toString()));
        } else {
            yinshi.setText("吃的美好时光从这里开始");
        }

        // The record from the false call fills the plain sport card; the true call below fills the
        // GPS card.
        monitorSports = monitorSportsManager.getTheNewestMonitorSports(false);

        if (monitorSports == null) {
            yundong.setText("运动走起");
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append("<font color=#00A236 size=22>");
            sb.append(monitorSports.getSportsName()).append("</font><br />");
            sb.append("<font>消耗：</font>");
            sb.append("<font color=#00A236 size=22>");
            sb.append(String.valueOf(monitorSports.getCalorie())).append(" kcal</font>");

            yundong.setText(Html.fromHtml(sb.toString()));
            Sport_GPS.setText("GPS"+monitorSports.getCreateTime());
        }

        weight = weightManager.getTheNewestWeight();
        if (weight == null) {
            tizhong.setText("没有您的体重记录");
        } else {
            String tiz = weight.getWeight() + "";

            Float height = UserStorage.getInstance(getActivity()).getHeight();
            // Without a positive height no BMI is possible, so a prompt to complete the profile is
            // shown instead.
            if (height != null && height > 0) {
                // Height is divided by 100 before squaring, so 70 kg at 175 gives 70 / (1.75 ×
                // 1.75) ≈ 22.86.
                Float BMI = Float.parseFloat(tiz) / ((height / 100) * (height / 100));
                BigDecimal bd = new BigDecimal(BMI);
                // ROUND_DOWN truncates to one decimal, so 22.86 becomes 22.8, which falls in the
                // below-24 band.
                bd = bd.setScale(1, BigDecimal.ROUND_DOWN);
                String res = "消瘦，注意营养均衡。";
                if (bd.floatValue() < 18.5f) {
                    res = "消瘦，注意营养均衡。";
                } else if (bd.floatValue() < 24) {
                    res = "健康体重，请继续保持。";
                } else if (bd.floatValue() < 28) {
                    res = "超重，该运动了。";
                } else {
                    res = "您已爆表，减肥可好？";
                }

                StringBuffer sb = new StringBuffer();
                sb.append("<font color=#00A236 size=22>");
                sb.append(res).append("</font><br />");
                if (widthPixels >= 720) {
                	
                	sb.append("<font>最新体重：</font>");
                } else {
                	sb.append("<font>体重：</font>");
                }
                sb.append("<font color=#00A236 size=22>");
                sb.append(tiz).append(" kg</font>\t\t");
                sb.append("<font>BMI：</font>").append("<font color=#00A236 size=22>").append(bd).append("</font>");

                tizhong.setText(Html.fromHtml(sb.toString()));
            } else {
                tizhong.setText("请在个人中心完善您的基本信息");
            }
        }

        monitorSportsgps = monitorSportsManager.getTheNewestMonitorSports(true);
        if (monitorSportsgps == null) {
            Sport_GPS.setText("添加您的运动旅行记录");
        } else {
            // A run still being tracked shows an in-progress message instead of distance and
            // calories.
            if(monitorSportsManager.isTrackingRun(monitorSportsgps)){
                Sport_GPS.setText("正在记录您的运动轨迹...");
            }else {
                // The fraction of the distance is dropped by longValue, then it is divided by 1000
                // and rounded half-up to two places, so 1500 becomes 1.5 and is shown as "1.5 km".
                double _m = monitorSportsgps.getDistance().longValue();
                BigDecimal bg2 = new BigDecimal(_m / 1000);
                _m = bg2.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                // Calories are rounded half-up to two decimals the same way.
                double cal = monitorSportsgps.getCalorie().floatValue();
                BigDecimal bg1 = new BigDecimal(cal);
                cal = bg1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                StringBuffer sb = new StringBuffer();
                sb.append("<font color=#00A236 size=22>");
                sb.append(monitorSportsgps.getSportsName()+ "\t\t" + _m + " km").append("</font><br />");
                sb.append("<font>消耗：</font>");
                sb.append("<font color=#00A236 size=22>");
                sb.append(cal + " kcal");
                Sport_GPS.setText(Html.fromHtml(sb.toString()));
            }

        }
    }

    /**
     * Called from the background thread in initTopDiscovery. It parses the XML reply into a
     * MessageResponse, posts 0x02 when getF is not "0", and then posts the parsed response as
     * message 0 in every case; fail posts message 1.
     */
    private WebserviceRequestCallbackListener listener = new WebserviceRequestCallbackListener() {
        @Override
        public void success(String resContent) {
            MessageResponse resVO = XMLUtils.toBean(resContent, MessageResponse.class);

            if (!"0".equals(resVO.getF())) {
                handler.sendEmptyMessage(0x02);
            }

            Message msg = new Message();
            msg.what = 0;
            msg.obj = resVO;
            handler.sendMessage(msg);
        }

        @Override
        public void fail(String resContent) {
            handler.sendEmptyMessage(0x01);
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    MessageResponse resVO = null;
                    if (msg.obj != null) {
                        resVO = (MessageResponse) msg.obj;
                    }
                    // Only the first item of a non-empty list is used; a null response or an empty
                    // list leaves the news card unchanged.
                    if (resVO != null && resVO.getM() != null && !resVO.getM().isEmpty()) {
                        final MessageItem m = resVO.getM().get(0);

                        imageLoader.displayImage(m.getP().toString(), newsImage, options, animateFirstListener);

                        newsTitle.setText(m.getT());
                        newsText.setText(m.getS());
                        // The item is captured as final so the click listener can pass its values
                        // to PushMessageActivity under the keys URL, title and image.
                        newsLay.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent mIntent = new Intent(context, PushMessageActivity.class);
                                mIntent.putExtra("URL", m.getU());
                                mIntent.putExtra("title", m.getT());
                                mIntent.putExtra("image", m.getP());
                                startActivity(mIntent);
                            }
                        });

                    }

                    break;
                case 1:
                    Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the request on a new thread, sends it as XML and reports through the listener: an
     * empty reply string counts as failure, any other reply as success. A null listener means no
     * request is sent.
     */
    public void initTopDiscovery(final Context context, final WebserviceRequestCallbackListener listener) {
        if (listener != null) {
            new Thread() {
                public void run() {
                    MessageRequest reqVO = new MessageRequest();
                    reqVO.setH(KYPreference.GetId());
                    String reqContent = XMLUtils.toXml(reqVO);
                    String resContent = HTTPClientUtils
                            .request("https://api.vitalapp.example/discovery/getLastNewMessage.webservice", reqContent);
                    if ("".equals(resContent)) {
                        listener.fail(resContent);
                    } else {
                        listener.success(resContent);
                    }
                };
            }.start();
        }
    }

    @Override
    public void onResume() {
        new Thread() {
            public void run() {
                handler.sendEmptyMessage(3);
            }
        }.start();
        // Re-reads the newest records so the cards show entries added in the activities started
        // from onClick.
        initToday();
        super.onResume();
    }

    // 新闻图片；图片加载第一次显示监听器
    private ImageLoadingListener animateFirstListener;

    DisplayImageOptions options;
    ImageLoader imageLoader;

    // 初始化新闻图片的ImageLoader和显示参数
    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        animateFirstListener = new AnimateFirstDisplayListener();
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.maxshibai) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.maxshibai) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.maxshibai) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new RoundedBitmapDisplayer(0)) // 圆角半径为0
                .build(); // 创建配置过得DisplayImageOption对象
    }

    /**
     * The URI list is static and synchronized, so it is shared by every listener instance and
     * every loader thread. Each URI fades in over 500 ms only the first time it loads in the
     * process; later loads appear without the animation.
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
