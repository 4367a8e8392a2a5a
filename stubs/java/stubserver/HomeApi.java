/*
 * Part of the stand-in server (see StubServer): the paths for messages, questionnaires, feedback.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeApi {

	/** Messages in one page of the message list. */
	static final int PAGE = 3;

	static void register(final StubServer s) throws Exception {
		// the seed's pictures are files of this project, served at the stand-in's own address
		for (Object m : s.seed.getJSONArray("messages")) {
			serve(s, (JSONObject) m, "picture");
		}
		for (Object q : s.seed.getJSONArray("questionnaires")) {
			serve(s, (JSONObject) q, "icon");
		}
		// per health ID: questionnaire id -> result page address
		final Map<String, Map<String, String>> results = new HashMap<String, Map<String, String>>();
		// per health ID: the feedback texts sent
		final Map<String, List<String>> feedbacks = new HashMap<String, List<String>>();

		// HealthinFragment (XStream MessageRequest -> MessageResponse): the newest message
		s.xml("/discovery/getLastNewMessage.webservice", req -> {
			Xml.Out out = Xml.out("MessageResponse").add("f", "0", "i", "成功");
			List<JSONObject> messages = messages(s, "");
			if (!messages.isEmpty()) {
				JSONObject m = messages.get(0);
				out.open("m").add("p", m.getString("picture"), "t", m.getString("title"), "s",
						m.getString("describe"), "u", m.getString("url")).close();
			}
			return out.toString();
		});

		// MessageListActivity (MessageListRequest h, c = last code of the previous page or 0, t = type)
		s.xml("/discovery/getMessageList.webservice", req -> {
			List<JSONObject> messages = messages(s, req.get("t"));
			String c = req.get("c");
			int from = 0;
			if (!"".equals(c) && !"0".equals(c)) {
				while (from < messages.size() && messages.get(from).getIntValue("code") >= Integer.parseInt(c)) {
					from++;
				}
			}
			int to = Math.min(from + PAGE, messages.size());
			String lc = to > from ? messages.get(to - 1).getString("code") : c;
			Xml.Out out = Xml.out("MessageListResponse").add("f", "0", "i", "成功", "lc", lc, "n",
					to < messages.size() ? "1" : "0");
			for (JSONObject m : messages.subList(from, to)) {
				// u last: the parser stores a message when its u arrives
				out.open("m").add("p", m.getString("picture"), "d", m.getString("date"), "c", m.getString("code"),
						"t", m.getString("title"), "s", m.getString("describe"), "o", m.getString("outline"),
						"u", m.getString("url")).close();
			}
			return out.toString();
		});

		// QuestionnaireListActivity (QuestionnaireListRequest t = all or an id, h, r)
		s.xml("/webservice/questionnaire/getQuestionnaireList.xhtml", req -> {
			Map<String, String> mine = results.get(req.get("h"));
			Xml.Out out = Xml.out("QuestionnaireListResponse").add("f", "0", "i", "成功");
			for (JSONObject q : s.seed.getJSONArray("questionnaires").toJavaList(JSONObject.class)) {
				String id = q.getString("id");
				if (!"all".equals(req.get("t")) && !id.equals(req.get("t"))) {
					continue;
				}
				String url = mine == null ? null : mine.get(id);
				// c first (starts an item), a last (stores it)
				out.open("q").add("c", id, "n", q.getString("name"), "d", q.getString("describe"));
				if (url != null) {
					out.add("aurl", url);
				}
				out.add("apic", q.getString("icon"), "a", url == null ? "0" : "1").close();
			}
			return out.toString();
		});

		// QuestionnaireListActivity (QuestionnaireRequest t = id, h): the questions in order, so a
		// question's place (from 1) is its number; an answer's n is the next number, 0 ends.
		// No f or i at the top: in this reply they belong to questions and answers.
		s.xml("/webservice/questionnaire/getQuestionnaire.xhtml", req -> {
			JSONObject q = questionnaire(s, req.get("t"));
			Xml.Out out = Xml.out("QuestionnaireResponse");
			if (q == null) {
				return out.toString();
			}
			out.add("t", q.getString("id"), "u", q.getString("name"));
			JSONArray questions = q.getJSONArray("questions");
			for (int i = 0; i < questions.size(); i++) {
				JSONObject qt = questions.getJSONObject(i);
				out.open("qt").add("c", String.valueOf(i + 1), "s", qt.getString("text"));
				for (JSONObject a : qt.getJSONArray("answers").toJavaList(JSONObject.class)) {
					out.open("a").add("i", a.getString("id"), "r", a.getString("text"), "n", a.getString("next")).close();
				}
				out.add("f", qt.getString("flag")).close();
			}
			return out.toString();
		});

		// QuestionnaireListActivity via KYControl.GetQuestionnaireResult (QuestionnaireResultRequest
		// t = id, h, i = 0, a = "question:answer,..." along the next chain, or e when there are no
		// questions): scores the answers, keeps the result page per user
		s.xml("/webservice/questionnaire/getQuestionnaireResult.xhtml", req -> {
			Xml.Out out = Xml.out("QuestionnaireResultResponse");
			String h = req.get("h");
			JSONObject q = questionnaire(s, req.get("t"));
			if (s.account(h) == null) {
				return out.add("f", "1", "i", "用户不存在").toString();
			}
			if (q == null) {
				return out.add("f", "1", "i", "问卷不存在").toString();
			}
			JSONArray questions = q.getJSONArray("questions");
			String a = req.get("a");
			String[] pairs = "e".equals(a) ? new String[0] : a.split(",");
			StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
					.append(Xml.escape(q.getString("name"))).append("</title></head><body><h2>")
					.append(Xml.escape(q.getString("name"))).append("</h2><ol>");
			int expected = questions.isEmpty() ? 0 : 1;
			int score = 0;
			for (String pair : pairs) {
				String[] qa = pair.split(":");
				JSONObject answer = null;
				if (qa.length == 2 && expected > 0 && String.valueOf(expected).equals(qa[0])) {
					JSONObject qt = questions.getJSONObject(expected - 1);
					for (JSONObject each : qt.getJSONArray("answers").toJavaList(JSONObject.class)) {
						if (each.getString("id").equals(qa[1])) {
							answer = each;
						}
					}
					if (answer != null) {
						page.append("<li>").append(Xml.escape(qt.getString("text"))).append(" ")
								.append(Xml.escape(answer.getString("text"))).append("</li>");
					}
				}
				if (answer == null) {
					return out.add("f", "1", "i", "答案与问卷不符").toString();
				}
				score += answer.getIntValue("score");
				expected = answer.getIntValue("next");
			}
			if (expected != 0) {
				return out.add("f", "1", "i", "问卷还没有答完").toString();
			}
			String conclusion = "";
			for (JSONObject level : q.getJSONArray("levels").toJavaList(JSONObject.class)) {
				if (score >= level.getIntValue("min")) {
					conclusion = level.getString("text");
				}
			}
			page.append("</ol><p>得分：").append(score).append("</p><p>").append(Xml.escape(conclusion))
					.append("</p></body></html>");
			String url = s.saveFile(page.toString().getBytes(StandardCharsets.UTF_8), "report" + q.getString("id") + ".html");
			if (!results.containsKey(h)) {
				results.put(h, new HashMap<String, String>());
			}
			results.get(h).put(q.getString("id"), url);
			return out.add("f", "0", "i", "问卷已提交，得分" + score + "，" + conclusion, "u", url).toString();
		});

		// FeedBackActivity (FeedbackRequest h, f = text, d = device, v = version): kept per user
		s.xml("/webservice/feedback/feedback.webservice", req -> {
			Xml.Out out = Xml.out("FeedbackResponse");
			String h = req.get("h");
			if (s.account(h) == null) {
				return out.add("f", "1", "i", "用户不存在").toString();
			}
			if ("".equals(req.get("f").trim())) {
				return out.add("f", "1", "i", "反馈内容不能为空").toString();
			}
			if (!feedbacks.containsKey(h)) {
				feedbacks.put(h, new ArrayList<String>());
			}
			feedbacks.get(h).add(req.get("f") + " (" + req.get("d") + ", " + req.get("v") + ")");
			return out.add("f", "0", "i", "感谢您的反馈，这是您的第" + feedbacks.get(h).size() + "条意见，我们会尽快处理").toString();
		});
	}

	/** The seeded messages of a type ("" for all), newest (highest code) first. */
	static List<JSONObject> messages(StubServer s, String type) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject m : s.seed.getJSONArray("messages").toJavaList(JSONObject.class)) {
			if ("".equals(type) || type.equals(m.getString("type"))) {
				list.add(m);
			}
		}
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.getIntValue("code") - a.getIntValue("code");
			}
		});
		return list;
	}

	/** The seeded questionnaire of that id, or null. */
	static JSONObject questionnaire(StubServer s, String id) {
		return StubServer.find(s.seed.getJSONArray("questionnaires"), "id", id);
	}

	private static void serve(StubServer s, JSONObject item, String key) throws Exception {
		item.put(key, s.serve(item.getString(key)));
	}

}
