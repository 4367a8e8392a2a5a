/*
 * Part of the stand-in server (see StubServer): the paths for chat with the doctor. Messages are
 * kept per pair of users; the doctor (health ID 300000) answers through the same send path, so a
 * message with fromHealthinId 300000 is how a reply reaches the user. Uploaded pictures are kept by
 * StubServer.saveFile and named by a media id that an image message then carries.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatApi {

	/** The doctor's health ID; the app sends every message to it. */
	public static final String DOCTOR = "300000";
	/** Largest picture taken (1 MB, JPG only). */
	public static final int MAX_IMAGE = 1024 * 1024;

	static void register(final StubServer s) {
		// messages by pair of users (the two IDs in order, joined by "|")
		final Map<String, List<JSONObject>> pairs = new HashMap<String, List<JSONObject>>();
		// picture address by media id
		final Map<String, String> media = new HashMap<String, String>();

		s.form("/file/media/upload.xhtml", form -> {
			if (!"image".equals(form.fields.get("type"))) {
				return error("不支持的文件类型");
			}
			if (form.file == null || form.file.length == 0) {
				return error("没有上传文件");
			}
			if (form.file.length < 3 || (form.file[0] & 0xff) != 0xff || (form.file[1] & 0xff) != 0xd8
					|| (form.file[2] & 0xff) != 0xff) {
				return error("图片须为JPG格式");
			}
			if (form.file.length > MAX_IMAGE) {
				return error("图片不能超过1M");
			}
			String mediaId = "M" + (media.size() + 1);
			media.put(mediaId, s.saveFile(form.file, form.fileName));
			return StubServer.ok().fluentPut("type", "image")
					.fluentPut("mediaId", mediaId).toJSONString();
		});

		s.json("/chat/message/send.xhtml", req -> {
			String from = req.getString("fromHealthinId");
			String to = req.getString("toHealthinId");
			String type = req.getString("type");
			if (from == null || from.isEmpty() || to == null || to.isEmpty() || from.equals(to)) {
				return error("发送者或接收者有误");
			}
			String content;
			String url = null;
			if ("text".equals(type)) {
				JSONObject text = req.getJSONObject("text");
				content = text == null ? null : text.getString("content");
				if (content == null || content.isEmpty()) {
					return error("消息内容为空");
				}
			} else if ("image".equals(type)) {
				JSONObject image = req.getJSONObject("image");
				url = image == null ? null : media.get(image.getString("mediaId"));
				if (url == null) {
					return error("无效的媒体id");
				}
				content = url;
			} else {
				return error("不支持的消息类型");
			}
			long time = s.nextTime();
			String key = from.compareTo(to) < 0 ? from + "|" + to : to + "|" + from;
			List<JSONObject> list = pairs.get(key);
			if (list == null) {
				list = new ArrayList<JSONObject>();
				pairs.put(key, list);
			}
			list.add(new JSONObject().fluentPut("fromHealthinId", from).fluentPut("toHealthinId", to)
					.fluentPut("createTime", time).fluentPut("type", type).fluentPut("content", content));
			JSONObject res = StubServer.ok()
					.fluentPut("createTime", time);
			if (url != null) {
				res.put("url", url);
			}
			return res.toJSONString();
		});

		s.json("/chat/message/receive.xhtml", req -> {
			String healthinId = req.getString("healthinId");
			if (healthinId == null || healthinId.isEmpty()) {
				return error("缺少医栈ID");
			}
			long since;
			try {
				since = Long.parseLong(req.getString("createTime"));
			} catch (NumberFormatException e) {
				return error("时间有误");
			}
			// every message of the user's pairs, both ways, newer than the given time, oldest first
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (List<JSONObject> list : pairs.values()) {
				for (JSONObject m : list) {
					if ((healthinId.equals(m.getString("fromHealthinId")) || healthinId.equals(m.getString("toHealthinId")))
							&& m.getLongValue("createTime") > since) {
						found.add(m);
					}
				}
			}
			Collections.sort(found, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					return Long.compare(a.getLongValue("createTime"), b.getLongValue("createTime"));
				}
			});
			return StubServer.ok()
					.fluentPut("messages", new JSONArray(new ArrayList<Object>(found))).toJSONString();
		});
	}

	private static String error(String message) {
		return StubServer.error("1", message);
	}

}
