/*
 * Part of the stand-in server (see StubServer): the paths for sports catalogue, sport records, preface.
 * Records are kept per health ID in memory; the catalogue and the preface come from the seed keys
 * "sports" and "sportPreface".
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SportApi {

	/** Weight used for calories when the profile has none, in kg. */
	private static final float DEFAULT_WEIGHT = 60f;

	static void register(final StubServer s) throws Exception {
		final JSONObject catalogue = s.seed.getJSONObject("sports");
		final JSONObject preface = s.seed.getJSONObject("sportPreface");
		final String image = s.serve(preface.getString("imageFile"));
		/** Each user's uploaded records (the upload's JSON plus createTime, calorie, evaluation). */
		final Map<String, List<JSONObject>> records = new HashMap<String, List<JSONObject>>();

		// 运动目录：客户端版本低于目录版本时下发整个目录
		s.xml("/webservice/sport/sportList.webservice", req -> {
			int version = catalogue.getIntValue("version");
			if (toLong(req.get("v"), 0) >= version) {
				return Xml.out("SportsRes").add("f", "1", "i", "运动目录已是最新", "v", version).toString();
			}
			Xml.Out out = Xml.out("SportsRes").add("f", "0", "i", "成功", "v", version);
			JSONArray list = catalogue.getJSONArray("list");
			for (int n = 0; n < list.size(); n++) {
				JSONObject sp = list.getJSONObject(n);
				out.open("sp").add("c", sp.getString("c"), "n", sp.getString("n"), "cc", sp.getString("cc"), "cn",
						sp.getString("cn"), "s", sp.getString("s"), "g", sp.getString("g")).close();
			}
			return out.toString();
		});

		// 上传一条运动：记下它，回答创建时间、热量和评价
		s.json("/monitor/sports/upload.xhtml", req -> {
			String h = req == null ? "" : str(req.getString("healthinId"));
			if (h.isEmpty() || req.getLong("startTime") == null || req.getLong("endTime") == null) {
				return StubServer.error("40001", "缺少健康ID或运动时间");
			}
			JSONObject rec = (JSONObject) req.clone();
			rec.remove("accessToken");
			long createTime = s.nextTime();
			long millis = rec.getLongValue("endTime") - rec.getLongValue("startTime");
			double calorie = rec.getDoubleValue("calorie");
			if (calorie <= 0) {
				// 客户端没算出热量时，按运动的代谢当量、体重和时长计算
				calorie = met(catalogue, rec.getString("sportsCode")) * weight(s.account(h)) * millis / 3600000.0;
			}
			calorie = Math.round(calorie * 100) / 100.0;
			rec.put("createTime", createTime);
			rec.put("calorie", calorie);
			rec.put("evaluation", evaluate(rec, millis, calorie));
			List<JSONObject> list = records.get(h);
			if (list == null) {
				list = new ArrayList<JSONObject>();
				records.put(h, list);
			}
			list.add(rec);
			JSONObject res = StubServer.ok();
			res.put("createTime", createTime);
			res.put("calorie", calorie);
			res.put("evaluation", rec.getString("evaluation"));
			return res.toJSONString();
		});

		// 下载：startTime为0取最新的count条，否则取开始时间早于它的count条，新的在前
		s.json("/monitor/sports/download.xhtml", req -> {
			String h = param(req, "healthinId");
			if (h.isEmpty()) {
				return StubServer.error("40001", "缺少健康ID");
			}
			long startTime = toLong(param(req, "startTime"), 0);
			long count = toLong(param(req, "count"), 10);
			List<JSONObject> list = records.containsKey(h) ? new ArrayList<JSONObject>(records.get(h))
					: new ArrayList<JSONObject>();
			Collections.sort(list, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return Long.compare(b.getLongValue("startTime"), a.getLongValue("startTime"));
				}
			});
			JSONArray page = new JSONArray();
			for (JSONObject rec : list) {
				if (page.size() >= count) {
					break;
				}
				if (startTime == 0 || rec.getLongValue("startTime") < startTime) {
					page.add(rec);
				}
			}
			JSONObject res = StubServer.ok();
			res.put("monitorSportsList", page);
			return res.toJSONString();
		});

		// 按创建时间删除
		s.json("/monitor/sports/delete.xhtml", req -> {
			String h = param(req, "healthinId");
			long createTime = toLong(param(req, "createTime"), -1);
			List<JSONObject> list = records.get(h);
			if (list != null) {
				for (Iterator<JSONObject> it = list.iterator(); it.hasNext();) {
					if (it.next().getLongValue("createTime") == createTime) {
						it.remove();
						return StubServer.ok().toJSONString();
					}
				}
			}
			return StubServer.error("1", "记录不存在");
		});

		// 运动前页：专家和按体型、近7天运动量给出的运动原则
		s.xml("/webservice/sport/getSportPrinciple.xhtml", req -> {
			String h = req.get("h");
			if (h.isEmpty()) {
				return Xml.out("SportPrincipleResponse").add("f", "1", "i", "请先登录").toString();
			}
			String band = band(s.account(h));
			return Xml.out("SportPrincipleResponse").add("f", "0", "i", "成功", "u", image, "e",
					preface.getString("name"), "d", preface.getString("describe"), "s", preface.getString("synopsis"),
					"p", preface.getJSONObject("principles").getString(band) + week(records.get(h))).toString();
		});
	}

	/** A parameter of a JSON path, from its body or its address. */
	private static String param(JSONObject req, String name) {
		return req == null ? "" : str(req.getString(name));
	}

	private static String str(String value) {
		return value == null ? "" : value.trim();
	}

	private static long toLong(String value, long otherwise) {
		try {
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return otherwise;
		}
	}

	/** The sport's metabolic equivalent (kcal per kg and hour), 0 for a code not in the catalogue. */
	private static double met(JSONObject catalogue, String code) {
		JSONObject sp = StubServer.find(catalogue.getJSONArray("list"), "c", code);
		return sp == null ? 0 : sp.getDoubleValue("met");
	}

	/** The profile's weight (w, kg), or DEFAULT_WEIGHT when there is none. */
	private static float weight(Account account) {
		try {
			float w = Float.parseFloat(account.profile.get("w"));
			return w > 0 ? w : DEFAULT_WEIGHT;
		} catch (Exception e) {
			return DEFAULT_WEIGHT;
		}
	}

	/** thin, normal or heavy by the profile's BMI (h in cm, w in kg); normal when either is missing. */
	private static String band(Account account) {
		try {
			float h = Float.parseFloat(account.profile.get("h")) / 100;
			float bmi = Float.parseFloat(account.profile.get("w")) / (h * h);
			return bmi < 18.5f ? "thin" : bmi < 24f ? "normal" : "heavy";
		} catch (Exception e) {
			return "normal";
		}
	}

	/** The last seven days of the user's records, against 150 minutes a week. */
	private static String week(List<JSONObject> list) {
		long since = System.currentTimeMillis() - 7L * 24 * 3600000;
		int times = 0;
		long minutes = 0;
		double calorie = 0;
		if (list != null) {
			for (JSONObject rec : list) {
				if (rec.getLongValue("startTime") >= since) {
					times++;
					minutes += (rec.getLongValue("endTime") - rec.getLongValue("startTime")) / 60000;
					calorie += rec.getDoubleValue("calorie");
				}
			}
		}
		StringBuilder sb = new StringBuilder("近7天您运动了").append(times).append("次，共").append(minutes)
				.append("分钟，消耗约").append(new DecimalFormat("0.##").format(calorie)).append("千卡。");
		if (minutes < 150) {
			sb.append("距每周150分钟的目标还差").append(150 - minutes).append("分钟。");
		} else {
			sb.append("已达到每周150分钟的目标，请继续保持。");
		}
		return sb.toString();
	}

	/** The evaluation of one record from its sport, duration, distance and calories. */
	private static String evaluate(JSONObject rec, long millis, double calorie) {
		long minutes = millis / 60000;
		DecimalFormat df = new DecimalFormat("0.##");
		StringBuilder sb = new StringBuilder("本次").append(rec.getString("sportsName")).append(minutes).append("分钟");
		long distance = rec.getLongValue("distance");
		if (rec.getIntValue("isGPS") == 1 && distance > 0 && millis > 0) {
			sb.append("，").append(df.format(distance / 1000.0)).append("公里，均速")
					.append(df.format(distance / 1000.0 / (millis / 3600000.0))).append("公里/小时");
		}
		sb.append("，消耗约").append(df.format(calorie)).append("千卡。");
		if (minutes < 20) {
			sb.append("时间偏短，每次坚持30分钟以上效果更好。");
		} else if (minutes <= 90) {
			sb.append("运动量适中，请继续保持。");
		} else {
			sb.append("运动时间较长，注意补水和休息。");
		}
		return sb.toString();
	}

}
