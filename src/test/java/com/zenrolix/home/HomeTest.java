/*
 * Robolectric tests that launch the app at StartActivity with a signed-in user, then follow the
 * intents it starts to check the home screen. They cover the tab bar and pager, the daily cards,
 * the shortcuts, the message centre's paging, questionnaires and the saved report, and feedback,
 * all against the ServerTest server. newUser registers a fresh account and signs it in. start
 * builds the home screen from StartActivity's intent and keeps its controller so tests can pause
 * and resume it. tap and me select a tab, wait for its fragment, click, and check the started
 * intent through next. The opened screens are then built from those captured intents.
 */
package com.zenrolix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.obtelio.app.android.uc.po.UserStorage;
import cn.obtelio.app.android.weight.po.Weight;
import cn.obtelio.app.android.weight.service.WeightManager;

import com.alibaba.fastjson.JSONObject;
import com.zenrolix.R;
import com.zenrolix.ServerTest;
import com.zenrolix.data.KYPreference;
import com.zenrolix.ui.activity.StartActivity;
import com.zenrolix.ui.activity.food.DietaryMmonitoring;
import com.zenrolix.ui.activity.food.FoodMaterials;
import com.zenrolix.ui.activity.healthin.HomeFragmentActivity;
import com.zenrolix.ui.activity.im.ChatActivity;
import com.zenrolix.ui.activity.message.MessageListActivity;
import com.zenrolix.ui.activity.message.PushMessageActivity;
import com.zenrolix.ui.activity.monitor.HealthinAlarmActivity;
import com.zenrolix.ui.activity.monitor.WeightMonitor;
import com.zenrolix.ui.activity.more.FeedBackActivity;
import com.zenrolix.ui.activity.more.MyReportActivity;
import com.zenrolix.ui.activity.question.QuestionnaireListActivity;
import com.zenrolix.ui.activity.sport.SportAddRecord;
import com.zenrolix.ui.activity.sport.SportShowRecord;
import com.zenrolix.ui.activity.sport.runtracker.MonitorSportsTrackerActivity;
import com.zenrolix.ui.service.AlarmService;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/**
 * The home screen's tabs and the screens they open, from the app's start, against the
 * stand-in server.
 */
public class HomeTest extends ServerTest {

	/**
	 * Static so each test gets a new account id: home1, home2, and so on.
	 */
	private static int users;
	/**
	 * Set by start; kept so tests can pause and resume the home screen to refresh its cards.
	 */
	private ActivityController<HomeFragmentActivity> homeController;

	/** A new registered user, signed in on the phone. */
	private static String newUser() {
		// The pre-increment makes the first id "home1".
		String id = "home" + (++users);
		// as registration leaves it, with no height given
		account(id, "g", "1", "b", "1985-1-1", "h", "0", "w", "70", "tw", "65", "p", "1");
		KYPreference.SetId(id);
		return id;
	}

	/** Launches the app at StartActivity (signed in) and builds the home screen it opens. */
	private HomeFragmentActivity start() {
		Activity startActivity = Robolectric.buildActivity(StartActivity.class).setup().get();
		// StartActivity may open home only after its own startup work, so next waits for the
		// intent.
		Intent home = next(startActivity, HomeFragmentActivity.class);
		homeController = Robolectric.buildActivity(HomeFragmentActivity.class, home).setup();
		return homeController.get();
	}

	/** Waits for the activity to start a screen and checks it is that one. */
	private static Intent next(Activity activity, Class<?> screen) {
		// peek waits without using up the intent; get then removes it, so a later next sees the
		// screen started after this one.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Selects the tab and clicks the view in that tab's fragment. */
	private static Intent tap(HomeFragmentActivity home, int tab, int page, int view, Class<?> screen) {
		home.getActionBar().getTabAt(tab).select();
		// The fragment's views attach only after the pager changes page, so the click waits until
		// the page view exists.
		waitFor(() -> home.findViewById(page) != null);
		home.findViewById(page).findViewById(view).performClick();
		return next(home, screen);
	}

	/** Opens a row of the Me tab's menu. */
	private static Intent me(HomeFragmentActivity home, int row, Class<?> screen) {
		// Tab 3 is the Me tab, whose list rows open the personal screens.
		home.getActionBar().getTabAt(3).select();
		waitFor(() -> home.findViewById(R.id.fragment_me) != null);
		shadowOf((ListView) home.findViewById(R.id.list_view_id)).performItemClick(row);
		return next(home, screen);
	}

	private static String row(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(android.R.id.text1)).getText()
				.toString();
	}

	/** Opens the questionnaires from the reminder tab and answers the first one, answer by answer. */
	private QuestionnaireListActivity answer(HomeFragmentActivity home, int... answers) {
		Intent intent = tap(home, 2, R.id.fragment_promotion, R.id.k_main_lay3, QuestionnaireListActivity.class);
		QuestionnaireListActivity screen = Robolectric.buildActivity(QuestionnaireListActivity.class, intent).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.questionnaire_list);
		// The list must hold both questionnaires before the first can be opened.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		shadowOf(list).performItemClick(0);
		// The first question's text confirms the first questionnaire is open before any answer is
		// clicked.
		waitFor(() -> "您是否吸烟？".equals(text(screen, R.id.questionnaire_question_text)));
		ListView answerList = (ListView) screen.findViewById(R.id.questionnaire_answer_list);
		for (int answer : answers) {
			// Clicks each answer index in turn, one per question shown.
			shadowOf(answerList).performItemClick(answer);
		}
		return screen;
	}

	/** Four tabs over the pager; a tab tap and a swipe both change the page. */
	@Test
	public void tabsAndPagerFollowEachOther() {
		newUser();
		HomeFragmentActivity home = start();
		// Opening home also starts AlarmService.
		assertEquals(AlarmService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
		ActionBar bar = home.getActionBar();
		assertEquals(4, bar.getTabCount());
		// The four titles are joined into one string, so both the text and the order of tabs 0 to
		// 3 are checked at once.
		assertEquals("健康监测提醒我的", "" + bar.getTabAt(0).getText() + bar.getTabAt(1).getText()
				+ bar.getTabAt(2).getText() + bar.getTabAt(3).getText());
		ViewPager pager = (ViewPager) home.findViewById(R.id.fragmentContainer);
		bar.getTabAt(2).select();
		waitFor(() -> home.findViewById(R.id.fragment_promotion) != null);
		// Selecting a tab moves the pager; setting the pager below moves the tab selection back.
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(3);
		waitFor(() -> home.findViewById(R.id.fragment_me) != null);
		assertEquals(3, bar.getSelectedNavigationIndex());
	}

	/** The newest message on the home tab; a tap shows it with its page. */
	@Test
	public void latestMessageCardOpensTheMessage() {
		newUser();
		HomeFragmentActivity home = start();
		waitFor(() -> "睡个好觉的五个习惯".equals(text(home, R.id.home_main_new_title1)));
		assertEquals("规律作息，睡前少看手机。", text(home, R.id.home_main_new_text2));
		home.findViewById(R.id.home_main_new_lay1).performClick();
		Intent intent = next(home, PushMessageActivity.class);
		// The image extra points at a file served by the test server.
		assertTrue(intent.getStringExtra("image").startsWith(server.url() + "/files/"));
		PushMessageActivity message = Robolectric.buildActivity(PushMessageActivity.class, intent).setup().get();
		assertEquals("睡个好觉的五个习惯", text(message, R.id.push_message_title));
		assertEquals("http://expert.share-service.example/message/105.html",
				shadowOf((WebView) message.findViewById(R.id.push_message_web)).getLastLoadedUrl());
	}

	/** Today's cards, empty, then a weight without a height, then with one. */
	@Test
	public void todayCardsAndShortcuts() {
		String id = newUser();
		HomeFragmentActivity home = start();
		assertEquals("吃的美好时光从这里开始", text(home, R.id.yinshi));
		assertEquals("运动走起", text(home, R.id.yundong));
		assertEquals("没有您的体重记录", text(home, R.id.tizhong));
		assertEquals("添加您的运动旅行记录", text(home, R.id.Sport_GPS));

		Weight weight = new Weight();
		weight.setHealthinId(id);
		weight.setTime(System.currentTimeMillis());
		weight.setCreateTime(System.currentTimeMillis());
		weight.setWeight(70f);
		weight.setIsComit(1);
		WeightManager.get(home).insertWeight(weight);
		homeController.pause().resume();
		waitFor(() -> true);
		// With a weight but no height, the card asks for the basic information to be completed.
		assertEquals("请在个人中心完善您的基本信息", text(home, R.id.tizhong));
		UserStorage.getInstance(home).setHeight(175f);
		homeController.pause().resume();
		waitFor(() -> true);
		String card = text(home, R.id.tizhong);
		// 70 / 1.75² = 22.857. The card shows 22.8, so the BMI is cut to one decimal, not rounded.
		assertTrue(card, card.startsWith("健康体重，请继续保持。") && card.endsWith("体重：70.0 kg\t\tBMI：22.8"));

		Class<?>[] screens = { WeightMonitor.class, FoodMaterials.class, SportAddRecord.class,
				MonitorSportsTrackerActivity.class };
		int[] views = { R.id.k_main_lay1, R.id.k_main_lay2, R.id.k_main_lay3, R.id.k_main_lay4 };
		// The four home-tab shortcuts, in order, open the weight, food, sport-record and tracker
		// screens.
		for (int i = 0; i < 4; i++) {
			home.findViewById(R.id.fragment_healthin).findViewById(views[i]).performClick();
			next(home, screens[i]);
		}
	}

	/** The monitor and reminder tabs open their screens. */
	@Test
	public void monitorAndReminderTabsOpenTheirScreens() {
		newUser();
		HomeFragmentActivity home = start();
		tap(home, 1, R.id.fragment_monitor, R.id.k_main_lay1, WeightMonitor.class);
		tap(home, 1, R.id.fragment_monitor, R.id.k_main_lay2, SportShowRecord.class);
		tap(home, 1, R.id.fragment_monitor, R.id.k_main_lay3, DietaryMmonitoring.class);
		tap(home, 2, R.id.fragment_promotion, R.id.k_main_lay1, MessageListActivity.class);
		tap(home, 2, R.id.fragment_promotion, R.id.k_main_lay2, HealthinAlarmActivity.class);
		tap(home, 2, R.id.fragment_promotion, R.id.k_main_lay3, QuestionnaireListActivity.class);
		tap(home, 2, R.id.fragment_promotion, R.id.k_main_lay4, ChatActivity.class);
	}

	/**
	 * The message centre pages on from the last code until n says there is no more; a message
	 * whose page address has a query (sent as &amp;) is one row.
	 */
	@Test
	public void messageCentrePagesUntilTheLast() throws Exception {
		newUser();
		// Adds a sixth message, code 100, whose page address holds a query with an & in it.
		server.seed.getJSONArray("messages").add(new JSONObject().fluentPut("code", 100).fluentPut("type", "1")
				.fluentPut("date", "2015-02-23").fluentPut("title", "饭后散步多久合适").fluentPut("describe", "饭后半小时再散步。")
				.fluentPut("outline", "散步的时间与强度。").fluentPut("picture", server.serve("stubs/images/message.png"))
				.fluentPut("url", "http://expert.share-service.example/message/100.html?from=app&type=1"));
		Intent intent = tap(start(), 2, R.id.fragment_promotion, R.id.k_main_lay1, MessageListActivity.class);
		MessageListActivity screen = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.message_list);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// The first page holds three rows, followed by one footer view for loading more.
		waitFor(() -> adapter.getWrappedAdapter().getCount() == 3);
		assertEquals(1, list.getFooterViewsCount());
		// Position 3 of the header adapter is the footer, since it follows the three rows;
		// clicking it loads the next page.
		adapter.getView(3, null, list).performClick();
		waitFor(() -> adapter.getWrappedAdapter().getCount() > 3);
		assertEquals(6, adapter.getWrappedAdapter().getCount());
		// The footer is removed once the server reports there is no more.
		assertEquals(0, list.getFooterViewsCount());
		String titles = "";
		for (int i = 0; i < 6; i++) {
			View row = adapter.getWrappedAdapter().getView(i, null, list);
			titles += ((TextView) row.findViewById(R.id.message_list_adapter_title)).getText() + "/";
		}
		// The seeded message comes last and fills one row despite the & in its address.
		assertEquals("睡个好觉的五个习惯/高血压患者的饮食原则/控制体重从早餐开始/每天走一万步有必要吗/春季养生小贴士/饭后散步多久合适/", titles);
		adapter.getWrappedAdapter().getView(1, null, list).findViewById(R.id.message_list_adapter_lay).performClick();
		Intent message = next(screen, PushMessageActivity.class);
		// A row passes its page address and title to PushMessageActivity as extras.
		assertEquals("http://expert.share-service.example/message/104.html", message.getStringExtra("URL"));
		assertEquals("高血压患者的饮食原则", message.getStringExtra("title"));
	}

	/** A questionnaire answered along its next chain, sent, kept as the report, then shown as answered. */
	@Test
	public void questionnaireFollowsTheNextChainAndKeepsTheReport() {
		newUser();
		HomeFragmentActivity home = start();
		// Answer index 1 to the first question.
		QuestionnaireListActivity screen = answer(home, 1);
		// 否 names question 3, skipping question 2
		assertEquals("您每周运动几次？", text(screen, R.id.questionnaire_question_text));
		// Answer index 0 to this question ends the questionnaire and opens the report.
		shadowOf((ListView) screen.findViewById(R.id.questionnaire_answer_list)).performItemClick(0);
		next(screen, MyReportActivity.class);
		// The report's address is kept in the preferences once the result is accepted.
		String report = KYPreference.getReportwebview_url();
		assertTrue(report, report.startsWith(server.url() + "/files/"));
		// 否 (0) and 少于3次 (2)
		assertTrue(new String(server.file(report), StandardCharsets.UTF_8).contains("得分：2"));
		ListView list = (ListView) screen.findViewById(R.id.questionnaire_list);
		// Once answered, the first questionnaire's title gets a completion suffix; the other is
		// unchanged.
		waitFor(() -> row(list, 0).equals("吸烟与运动问卷（已完成）"));
		assertEquals("睡眠质量问卷", row(list, 1));
		shadowOf(list).performItemClick(0);
		// Opening an answered questionnaire shows the saved report through PushMessageActivity.
		assertEquals(report, next(screen, PushMessageActivity.class).getStringExtra("URL"));
	}

	/** A refused result shows the server's reason and goes back to the list, with no report. */
	@Test
	public void refusedResultGoesBackToTheList() {
		newUser();
		HomeFragmentActivity home = start();
		// Clearing the accounts after start makes the server reject the user when the result is
		// sent.
		server.accounts.clear();
		// Three first-choice answers carry this questionnaire through to sending, as
		// myReportSurvivesARestart also shows.
		QuestionnaireListActivity screen = answer(home, 0, 0, 0);
		waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.questionnaire_list).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.questionnaire_question_lay).getVisibility());
		// No report screen is started after a refusal.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	/** No report yet says so; a report is shown, also after the app restarts. */
	@Test
	public void myReportSurvivesARestart() throws Exception {
		newUser();
		HomeFragmentActivity home = start();
		MyReportActivity empty = Robolectric.buildActivity(MyReportActivity.class,
				me(home, 2, MyReportActivity.class)).setup().get();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.my_report_empty).getVisibility());
		assertEquals(View.GONE, empty.findViewById(R.id.my_report_web).getVisibility());

		// Answering sends the result and opens the report.
		next(answer(home, 0, 0, 0), MyReportActivity.class);
		String report = KYPreference.getReportwebview_url();
		assertTrue(report, report.startsWith(server.url() + "/files/"));

		// a new process: the cached preferences are gone, only what was stored remains
		resetStatics();
		MyReportActivity shown = Robolectric.buildActivity(MyReportActivity.class,
				me(start(), 2, MyReportActivity.class)).setup().get();
		assertEquals(View.GONE, shown.findViewById(R.id.my_report_empty).getVisibility());
		assertEquals(report, shadowOf((WebView) shown.findViewById(R.id.my_report_web)).getLastLoadedUrl());
	}

	/** An empty text is refused; a text is sent and the server's answer shown. */
	@Test
	public void feedbackIsSentAndAnswered() {
		newUser();
		FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class,
				me(start(), 1, FeedBackActivity.class)).setup().get();
		TextView content = (TextView) screen.findViewById(R.id.feedback_content);
		// Text made only of spaces counts as empty.
		content.setText("  ");
		screen.findViewById(R.id.feedback_send).performClick();
		assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
		content.setText("希望增加血压记录");
		screen.findViewById(R.id.feedback_send).performClick();
		// The answer text comes from the server, and it counts this user's feedback so far.
		waitFor(() -> text(screen, R.id.feedback_answer).equals("感谢您的反馈，这是您的第1条意见，我们会尽快处理"));
		assertEquals("", content.getText().toString());
	}

}
