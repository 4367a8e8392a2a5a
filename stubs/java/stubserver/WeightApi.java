/*
 * Part of the stand-in server (see StubServer): the paths for weights. Each user's weights are
 * kept by day (one weight a day: a later upload for the same day replaces it), with the time the
 * server first stored that day's weight as its create time.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class WeightApi {

	/** One day's weight: t the weighing time and w the weight as the app sent them, ct the create time. */
	static class Record {
		String t;
		String w;
		long ct;
	}

	static void register(final StubServer s) {
		// health ID -> day (yyyy-MM-dd) -> weight
		final Map<String, TreeMap<String, Record>> weights = new HashMap<String, TreeMap<String, Record>>();

		// WeightManager: WeightSynchReq (f 1 upload with wl t/w, f 2 download) -> WeightSynchRes
		s.xml("/webservice/monitor/weight/synchronize.webservice", new StubServer.Handler<Xml>() {
			@Override
			public String handle(Xml req) throws Exception {
				String h = req.get("h");
				if (s.account(h) == null) {
					return Xml.out("WeightSynchRes").add("f", "1", "i", "用户不存在").toString();
				}
				TreeMap<String, Record> days = weights.get(h);
				if (days == null) {
					days = new TreeMap<String, Record>();
					weights.put(h, days);
				}
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String f = req.get("f");
				if ("1".equals(f)) {
					for (Xml wl : req.list("wl")) {
						try {
							Long.parseLong(wl.get("t"));
							Float.parseFloat(wl.get("w"));
						} catch (NumberFormatException e) {
							return Xml.out("WeightSynchRes").add("f", "1", "i", "体重数据有误").toString();
						}
					}
					Xml.Out out = Xml.out("WeightSynchRes").add("f", "0", "i", "上传成功");
					for (Xml wl : req.list("wl")) {
						String day = sdf.format(new Date(Long.parseLong(wl.get("t"))));
						Record record = days.get(day);
						if (record == null) {
							record = new Record();
							record.ct = System.currentTimeMillis();
							days.put(day, record);
						}
						record.t = wl.get("t");
						record.w = wl.get("w");
						out.open("wl").add("t", record.t, "w", record.w, "ct", record.ct).close();
					}
					return out.toString();
				} else if ("2".equals(f)) {
					Xml.Out out = Xml.out("WeightSynchRes").add("f", "0", "i", "下载成功");
					for (Record record : days.values()) {
						out.open("wl").add("t", record.t, "w", record.w, "ct", record.ct).close();
					}
					return out.toString();
				}
				return Xml.out("WeightSynchRes").add("f", "1", "i", "未知的同步方式").toString();
			}
		});
	}

}
