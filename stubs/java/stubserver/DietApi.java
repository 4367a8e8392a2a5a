/*
 * Part of the stand-in server (see StubServer): the paths for meals and recipes.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public class DietApi {

	/** One meal the server has accepted. */
	static class Meal {
		long ct;
		String mealType, time, description, position, location, evaluation;
		double calories;
		/** Each dish: code, name, count, unit. */
		final List<String[]> recipes = new ArrayList<String[]>();
		String url, surl;
	}

	/** Recommended energy of a meal by type, in kcal: low, high. */
	static final Map<String, int[]> RANGE = new HashMap<String, int[]>();
	static {
		RANGE.put("早餐", new int[] { 300, 500 });
		RANGE.put("午餐", new int[] { 500, 800 });
		RANGE.put("晚餐", new int[] { 400, 700 });
		RANGE.put("加餐", new int[] { 100, 300 });
	}

	static void register(final StubServer s) {
		// per health ID: the meals, newest ct first
		final Map<String, List<Meal>> meals = new HashMap<String, List<Meal>>();

		// MonitorDietManager.insertMonitorDietAndUploadToServer / updateNoComitMonitorDiet (multipart: h, f, mt,
		// rt, c, p, l, recipe = "code#count#unit;" per dish, the photo as "file") -> DietsSynchResV2 with the meal
		s.form("/webservice/monitor/dietUpload/upload.webservice", form -> {
			String h = form.fields.get("h");
			if (h == null || "".equals(h)) {
				return Xml.out("DietsSynchResV2").add("f", "1", "i", "请先登录").toString();
			}
			if (form.file == null || form.file.length == 0) {
				return Xml.out("DietsSynchResV2").add("f", "1", "i", "请上传饮食图片").toString();
			}
			Meal meal = new Meal();
			meal.ct = s.nextTime();
			meal.mealType = value(form.fields.get("mt"));
			meal.time = value(form.fields.get("rt"));
			meal.description = value(form.fields.get("c"));
			meal.position = value(form.fields.get("p"));
			meal.location = value(form.fields.get("l"));
			for (String dish : value(form.fields.get("recipe")).split(";")) {
				String[] part = dish.split("#");
				if (part.length < 3) {
					continue;
				}
				JSONObject recipe = StubServer.find(s.seed.getJSONArray("recipes"), "code", part[0]);
				double count = Double.parseDouble(part[1]);
				meal.recipes.add(new String[] { part[0], recipe == null ? "" : recipe.getString("name"),
						String.valueOf(count), part[2] });
				meal.calories += count * energy(recipe, part[2]);
			}
			meal.calories = Math.round(meal.calories * 10) / 10.0;
			meal.evaluation = evaluate(meal);
			String name = form.fileName == null ? "diet.jpg" : form.fileName;
			meal.url = s.saveFile(form.file, name);
			meal.surl = s.saveFile(thumbnail(form.file), "min_" + name);
			List<Meal> mine = meals.get(h);
			if (mine == null) {
				mine = new ArrayList<Meal>();
				meals.put(h, mine);
			}
			mine.add(0, meal);
			Xml.Out out = Xml.out("DietsSynchResV2").add("f", "0", "i", "上传成功");
			write(out, meal);
			return out.toString();
		});

		// MonitorDietManager (DietsSynchReqV2 h; f = 2 with ud, lct, s for a page): ud = 1 the s meals created
		// before lct, ud = 2 the newest s (the client clears its table and keeps these), no f: all meals
		s.xml("/webservice/monitor/diet/download.webservice", req -> {
			String h = req.get("h");
			if ("".equals(h)) {
				return Xml.out("DietsSynchResV2").add("f", "1", "i", "请先登录").toString();
			}
			List<Meal> mine = meals.containsKey(h) ? meals.get(h) : new ArrayList<Meal>();
			List<Meal> page = new ArrayList<Meal>();
			int size = "".equals(req.get("s")) ? Integer.MAX_VALUE : Integer.parseInt(req.get("s"));
			long lct = "".equals(req.get("lct")) ? 0 : Long.parseLong(req.get("lct"));
			for (Meal meal : mine) {
				if (page.size() >= size) {
					break;
				}
				if ("1".equals(req.get("ud")) && meal.ct >= lct) {
					continue;
				}
				page.add(meal);
			}
			Xml.Out out = Xml.out("DietsSynchResV2").add("f", "0", "i", "成功");
			for (Meal meal : page) {
				write(out, meal);
			}
			return out.toString();
		});

		// MonitorDietManager.delete (MonitorDietDelReq h, ct) -> MonitorDietDelRes
		s.xml("/webservice/monitor/diet/delete.webservice", req -> {
			List<Meal> mine = meals.get(req.get("h"));
			if (mine != null) {
				for (Meal meal : mine) {
					if (String.valueOf(meal.ct).equals(req.get("ct"))) {
						mine.remove(meal);
						return Xml.out("MonitorDietDelRes").add("f", "0", "i", "删除成功").toString();
					}
				}
			}
			return Xml.out("MonitorDietDelRes").add("f", "1", "i", "服务器上没有这条饮食记录").toString();
		});

		// RecipeManager.SearchCookedFood (RecipeSearchRequest healthinId, recipe) -> CookedFood4JSON: the seed recipes
		// whose name holds the words, each with its units and their energy
		s.json("/diet/recipe/getRecipeData.xhtml", req -> {
			String words = value(req.getString("recipe")).trim().toLowerCase(Locale.ROOT);
			JSONArray found = new JSONArray();
			if (!"".equals(words)) {
				for (Object o : s.seed.getJSONArray("recipes")) {
					JSONObject recipe = (JSONObject) o;
					if (recipe.getString("name").toLowerCase(Locale.ROOT).contains(words)
							|| recipe.getString("code").equalsIgnoreCase(words)) {
						found.add(recipe);
					}
				}
			}
			JSONObject res = new JSONObject();
			res.put("errcode", "0");
			res.put("errmsg", found.isEmpty() ? "没有找到相关的菜" : "");
			res.put("recipes", found);
			return res.toJSONString();
		});
	}

	/** A meal as the diet element of DietsSynchResV2 (the fields of Diet, recipe and Pic). */
	static void write(Xml.Out out, Meal meal) {
		out.open("diet").add("ct", meal.ct, "d", meal.description, "mt", meal.mealType, "rt", meal.time, "t",
				meal.evaluation, "ca", meal.calories, "p", meal.position, "l", meal.location);
		for (String[] r : meal.recipes) {
			out.open("recipe").add("rc", r[0], "rn", r[1], "rs", r[2], "ru", r[3]).close();
		}
		out.open("pic").add("url", meal.url, "surl", meal.surl).close();
		out.close();
	}

	/** The energy of one unit of a recipe, 0 when the recipe or unit is unknown. */
	static double energy(JSONObject recipe, String unit) {
		if (recipe != null) {
			for (Object o : recipe.getJSONArray("units")) {
				if (((JSONObject) o).getString("name").equals(unit)) {
					return ((JSONObject) o).getDoubleValue("energy");
				}
			}
		}
		return 0;
	}

	/** The evaluation text: the meal's energy against the recommended range of its type. */
	static String evaluate(Meal meal) {
		if (meal.recipes.isEmpty()) {
			return "没有记录菜品，无法评价本餐热量";
		}
		int[] range = RANGE.containsKey(meal.mealType) ? RANGE.get(meal.mealType) : RANGE.get("加餐");
		String head = "本餐" + meal.recipes.size() + "样菜品，约" + meal.calories + "千卡，" + meal.mealType + "建议"
				+ range[0] + "～" + range[1] + "千卡。";
		if (meal.calories < range[0]) {
			return head + "热量偏低，注意营养充足。";
		}
		if (meal.calories > range[1]) {
			return head + "热量偏高，建议少油少主食，适当运动。";
		}
		return head + "热量适中，继续保持。";
	}

	/** A copy at most 160 pixels wide or high; the picture itself when it cannot be read as an image. */
	static byte[] thumbnail(byte[] data) {
		try {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
			if (image == null) {
				return data;
			}
			double scale = Math.min(1.0, 160.0 / Math.max(image.getWidth(), image.getHeight()));
			int w = Math.max(1, (int) (image.getWidth() * scale));
			int h = Math.max(1, (int) (image.getHeight() * scale));
			BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = small.createGraphics();
			g.drawImage(image, 0, 0, w, h, null);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(small, "jpg", out);
			return out.toByteArray();
		} catch (Throwable e) {
			return data;
		}
	}

	static String value(String s) {
		return s == null ? "" : s;
	}

}
