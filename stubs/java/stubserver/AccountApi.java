/*
 * Part of the stand-in server (see StubServer): the paths for accounts, SMS codes, login, registration, profile, illnesses, password, phone.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class AccountApi {

	/** The newest app version code the server offers (the manifest's versionCode). */
	private static final int LATEST_VERSION = 1;

	/** Update keys of the user-info protocol (UserInfoRequest c) → profile fields. */
	private static final Map<String, String> KEYS = new HashMap<String, String>();

	static {
		KEYS.put("gender", "g");
		KEYS.put("birthday", "b");
		KEYS.put("height", "h");
		KEYS.put("weight", "w");
		KEYS.put("targetWeight", "tw");
		KEYS.put("uc_physical_activity_id", "p");
		KEYS.put("illness", "ill");
		KEYS.put("family_illness", "illh");
		KEYS.put("mobile", "m");
	}

	/** The profile fields a download returns, in the order of UserInfoResponse. */
	private static final String[] PROFILE = { "g", "b", "h", "w", "tw", "p", "ill", "illh", "m", "e", "n", "t", "c" };

	static void register(final StubServer s) {
		final Random random = new Random();
		// Mobiles whose SMS code passed the registration check (secure type 6), not registered yet.
		final Set<String> verified = new HashSet<String>();

		// SMS code: VerificationCodeRequest m (mobile), c (01 register, 02 login, 04 password, 05 bind).
		s.xml("/webservice/sms/getVerificationCode.webservice", req -> {
			String m = req.get("m");
			String type = req.get("c");
			if (!m.matches("\\d{11}")) {
				return reply("VerificationCodeResponse", "1", "手机号码不正确");
			}
			if ("01".equals(type) && byMobile(s, m) != null) {
				return reply("VerificationCodeResponse", "1", "该手机号已注册");
			}
			if ("02".equals(type) && byMobile(s, m) == null) {
				return reply("VerificationCodeResponse", "1", "该手机号未注册");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			s.smsCodes.put(m, code);
			// No SMS goes out here; the code is only printed to standard output, while the real
			// service texts it to the phone.
			System.out.println("SMS to " + m + ": 验证码 " + code);
			return reply("VerificationCodeResponse", "0", "验证码已发送");
		});

		// Login: LoginReq f (1 health ID in u, 2 mobile in m), p (password digest, or the SMS code).
		s.xml("/webservice/login/auth.webservice", req -> {
			Account a;
			if ("1".equals(req.get("f"))) {
				a = s.account(req.get("u"));
				if (a == null) {
					return reply("LoginRes", "1", "用户不存在");
				}
				if (a.password == null || !a.password.equals(req.get("p"))) {
					return reply("LoginRes", "1", "密码错误");
				}
			} else if ("2".equals(req.get("f"))) {
				String m = req.get("m");
				a = byMobile(s, m);
				if (a == null) {
					return reply("LoginRes", "1", "该手机号未注册");
				}
				if (!codeMatches(s, m, req.get("p"))) {
					return reply("LoginRes", "1", "验证码错误");
				}
				s.smsCodes.remove(m);
			} else {
				return reply("LoginRes", "1", "登录方式错误");
			}
			return Xml.out("LoginRes").add("f", "0", "i", "登录成功", "h", a.healthinId).toString();
		});

		// Phone: ActSecReq h, f (6 registration check, 1/5 bind), s (mobile), c (SMS code).
		s.xml("/webservice/account/secure.webservice", req -> {
			String type = req.get("f");
			String m = req.get("s");
			if (!codeMatches(s, m, req.get("c"))) {
				return reply("ActSecRes", "1", "验证码错误");
			}
			Account owner = byMobile(s, m);
			if ("6".equals(type)) {
				if (owner != null) {
					return reply("ActSecRes", "1", "该手机号已注册");
				}
				s.smsCodes.remove(m);
				verified.add(m);
				return reply("ActSecRes", "0", "验证成功");
			}
			if ("1".equals(type) || "5".equals(type)) {
				Account a = s.account(req.get("h"));
				if (a == null) {
					return reply("ActSecRes", "1", "用户不存在");
				}
				if (owner != null && owner != a) {
					return reply("ActSecRes", "1", "该手机号已被绑定");
				}
				s.smsCodes.remove(m);
				a.mobile = m;
				a.profile.put("m", m);
				return reply("ActSecRes", "0", "绑定成功");
			}
			return reply("ActSecRes", "1", "类型错误");
		});

		// Illness lists: an empty request; il (own) and if (family) items with c (code), n (name).
		s.xml("/webservice/register/getIllness.xhtml", req -> {
			Xml.Out out = Xml.out("IllnessResponse").add("f", "0", "i", "");
			for (Object o : s.seed.getJSONArray("illnesses")) {
				JSONObject ill = (JSONObject) o;
				out.open("il").add("c", ill.getString("code"), "n", ill.getString("name")).close();
			}
			for (Object o : s.seed.getJSONArray("familyIllnesses")) {
				JSONObject ill = (JSONObject) o;
				out.open("if").add("c", ill.getString("code"), "n", ill.getString("name")).close();
			}
			return out.toString();
		});

		// Registration: RegisterRequest f (1 with mobile m and password p, checked by secure type 6 first; 2 without),
		// s sex, b birthday, h height, w weight, tw target weight, g labour level, i / ih illness codes.
		s.xml("/webservice/register/register.xhtml", req -> {
			String m = req.get("m");
			String p = req.get("p");
			if ("1".equals(req.get("f"))) {
				if (byMobile(s, m) != null) {
					return reply("RegisterResponse", "1", "该手机号已注册");
				}
				if (!verified.contains(m) || "".equals(p)) {
					return reply("RegisterResponse", "1", "手机号未验证");
				}
				verified.remove(m);
			} else if (!"2".equals(req.get("f"))) {
				return reply("RegisterResponse", "1", "注册方式错误");
			}
			String refused = check("ill", req.get("i"), s) != null ? check("ill", req.get("i"), s)
					: check("illh", req.get("ih"), s);
			if (refused != null) {
				return reply("RegisterResponse", "1", refused);
			}
			Account a = new Account();
			int n = 100001 + s.accounts.size();
			while (s.accounts.containsKey(String.valueOf(n))) {
				n++;
			}
			a.healthinId = String.valueOf(n);
			a.mobile = "".equals(m) ? null : m;
			a.password = "".equals(p) ? null : p;
			for (String k : PROFILE) {
				a.profile.put(k, "");
			}
			String w = or(req.get("w"), "0");
			a.profile.put("g", or(req.get("s"), "0"));
			a.profile.put("b", or(req.get("b"), "1985-1-1"));
			a.profile.put("h", or(req.get("h"), "0"));
			a.profile.put("w", w);
			a.profile.put("tw", or(req.get("tw"), w));
			a.profile.put("p", or(req.get("g"), "1"));
			a.profile.put("ill", req.get("i"));
			a.profile.put("illh", req.get("ih"));
			a.profile.put("m", m);
			s.accounts.put(a.healthinId, a);
			return Xml.out("RegisterResponse").add("f", "0", "i", "注册成功", "h", a.healthinId).toString();
		});

		// Profile: UserInfoRequest h, t (2 download, 1 update of key c to value v).
		s.xml("/webservice/userInfo/synchronize.webservice", req -> {
			Account a = s.account(req.get("h"));
			if (a == null) {
				return reply("UserInfoResponse", "1", "用户不存在");
			}
			if ("2".equals(req.get("t"))) {
				Xml.Out out = Xml.out("UserInfoResponse").add("f", "0", "i", "");
				for (String k : PROFILE) {
					String v = a.profile.get(k);
					out.add(k, v == null ? "" : v);
				}
				return out.toString();
			}
			if (!"1".equals(req.get("t"))) {
				return reply("UserInfoResponse", "1", "类型错误");
			}
			String key = KEYS.get(req.get("c"));
			if (key == null) {
				return reply("UserInfoResponse", "1", "未知的字段 " + req.get("c"));
			}
			String v = req.get("v");
			String refused = check(key, v, s);
			if (refused == null && "m".equals(key) && byMobile(s, v) != null && byMobile(s, v) != a) {
				refused = "该手机号已被绑定";
			}
			if (refused != null) {
				return reply("UserInfoResponse", "1", refused);
			}
			a.profile.put(key, v);
			if ("m".equals(key)) {
				a.mobile = v;
			}
			return reply("UserInfoResponse", "0", "修改成功");
		});

		// Password: ActPwdReq h, po (old digest, "" when the account has none), pn (new digest).
		s.xml("/webservice/actPwd/update.webservice", req -> {
			Account a = s.account(req.get("h"));
			if (a == null) {
				return reply("ActPwdRes", "1", "用户不存在");
			}
			String po = req.get("po");
			if (a.password == null ? !"".equals(po) : !a.password.equals(po)) {
				return reply("ActPwdRes", "1", "原密码错误");
			}
			if ("".equals(req.get("pn"))) {
				return reply("ActPwdRes", "1", "新密码不能为空");
			}
			a.password = req.get("pn");
			return reply("ActPwdRes", "0", "修改成功");
		});

		// Version check (plain XML): VerRequest o, c (the app's version code); f 1 and a (address) when newer.
		s.plainXml("/webservice/version/checkAppVersion.xhtml", req -> {
			int c;
			try {
				c = Integer.parseInt(req.get("c"));
			} catch (NumberFormatException e) {
				c = 0;
			}
			if (c >= LATEST_VERSION) {
				return Xml.out("VerResponse").add("f", "0", "i", "已是最新版本", "a", "").toString();
			}
			return Xml.out("VerResponse").add("f", "1", "i", "有新版本", "a", s.url() + "/app/" + LATEST_VERSION + ".apk")
					.toString();
		});
	}

	private static String reply(String root, String f, String i) {
		return Xml.out(root).add("f", f, "i", i).toString();
	}

	private static String or(String v, String other) {
		return v == null || "".equals(v) ? other : v;
	}

	private static Account byMobile(StubServer s, String m) {
		if (m == null || "".equals(m)) {
			return null;
		}
		for (Account a : s.accounts.values()) {
			if (m.equals(a.mobile)) {
				return a;
			}
		}
		return null;
	}

	private static boolean codeMatches(StubServer s, String m, String code) {
		String sent = s.smsCodes.get(m);
		return sent != null && sent.equals(code);
	}

	/** Why a profile field can't take the value, or null when it can. */
	private static String check(String key, String v, StubServer s) {
		try {
			if ("g".equals(key)) {
				return "0".equals(v) || "1".equals(v) ? null : "性别错误";
			} else if ("p".equals(key)) {
				return v.matches("[123]") ? null : "劳动强度错误";
			} else if ("h".equals(key) || "w".equals(key) || "tw".equals(key)) {
				return Float.parseFloat(v) > 0 ? null : "数值错误";
			} else if ("b".equals(key)) {
				String[] d = v.split("-");
				LocalDate birthday = LocalDate.of(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]));
				return d.length == 3 && !birthday.isAfter(LocalDate.now()) ? null : "日期错误";
			} else if ("ill".equals(key) || "illh".equals(key)) {
				JSONArray list = s.seed.getJSONArray("ill".equals(key) ? "illnesses" : "familyIllnesses");
				for (String code : v.split(";")) {
					boolean known = "".equals(code);
					for (Object o : list) {
						known |= code.equals(((JSONObject) o).getString("code"));
					}
					if (!known) {
						return "未知的疾病 " + code;
					}
				}
				return null;
			} else if ("m".equals(key)) {
				return v.matches("\\d{11}") ? null : "手机号码不正确";
			}
		} catch (RuntimeException e) {
			return "b".equals(key) ? "日期错误" : "数值错误";
		}
		return null;
	}

}
