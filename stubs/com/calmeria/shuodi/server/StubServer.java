/*
 * Stands in for the app's server (the real one cannot be had). A small HTTP server on the JDK's
 * com.sun.net.httpserver that answers the app's actions under /topTalk_api/ with HttpResult JSON
 * {"code":"1"|"0","message":...,"data":...}, computed from in-memory state seeded from one JSON file
 * (stubs/server-data.json). Pictures and intro recordings are generated on the fly and served from
 * /topTalk_api/files/<name>, as are uploaded head pictures.
 */
package com.calmeria.shuodi.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer implements HttpHandler {
	public static final String BASE = "/topTalk_api/";
	/** Every paged list holds this many rows a page. */
	public static final int PAGE_SIZE = 3;
	/** Reviews come more to a page, so that a teacher's page has more than the five it shows. */
	public static final int REVIEW_PAGE_SIZE = 6;
	static final long DAY = 24L * 3600 * 1000;

	// ---- state; the seed file maps onto the first five classes ----
	static class Tag { String tagCode, tagName, description; }
	static class Teacher {
		int id, recordDuration;
		double teachHours;
		String name, sex, status, price, intro, head, record;
		List<String> tags = new ArrayList<>(), pictures = new ArrayList<>();
	}
	static class Member {
		int id;
		String mobile, pwd, nickname, sex, birthday, pic, channelId;
		BigDecimal balance = BigDecimal.ZERO;
		long birthMs;
	}
	static class Review { int id, tId, mId, lrId, duration; String nickname, score, content; long time; }
	static class Data {
		String serviceTel, shareAddress;
		List<Tag> tags = new ArrayList<>();
		List<Teacher> teachers = new ArrayList<>();
		List<String> banners = new ArrayList<>();
		List<Member> students = new ArrayList<>();
		List<Review> reviews = new ArrayList<>();
	}
	static class Lesson { int id, mId, tId, duration = -1; BigDecimal price, amount; long time; Review review; }
	static class Follow { int id, mId, tId; }
	static class Bill {
		int id, mId;
		String orderNo, billType, rechargeType, payWay, content;
		BigDecimal amount;
		boolean paid;
		long time;
	}
	/** A refused call: answered with code "0" and this message. */
	static class Refuse extends RuntimeException { Refuse(String m) { super(m); } }

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Random random = new Random();
	private final Data data;
	private final Set<String> seededFiles = new HashSet<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, Member> tokens = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final List<Lesson> lessons = new ArrayList<>();
	private final List<Follow> follows = new ArrayList<>();
	private final List<Bill> bills = new ArrayList<>();
	private final List<String> feedbacks = new ArrayList<>();
	private int seq = 1;
	private HttpServer server;
	private ExecutorService executor;

	StubServer(Data d) {
		data = d;
		long now = System.currentTimeMillis();
		for (Member m : d.students) {
			m.id = seq++;
			m.birthMs = parseDay(m.birthday);
		}
		for (int i = 0; i < d.reviews.size(); i++) {
			d.reviews.get(i).id = seq++;
			d.reviews.get(i).time = now - (d.reviews.size() - i) * DAY;
		}
		seededFiles.addAll(d.banners);
		for (Teacher t : d.teachers) {
			seededFiles.add(t.head);
			seededFiles.add(t.record);
			seededFiles.addAll(t.pictures);
		}
	}

	public static StubServer start(int port, String dataFile) throws IOException {
		String file = dataFile == null ? "stubs/server-data.json" : dataFile;
		Data d;
		try (Reader r = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
			d = new Gson().fromJson(r, Data.class);
		}
		StubServer s = new StubServer(d);
		s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.server.createContext(BASE, s);
		s.executor = Executors.newCachedThreadPool();
		s.server.setExecutor(s.executor);
		s.server.start();
		return s;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The base URL the app's HttpUtil reads from the system property shuodi.server. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + BASE;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** The newest feedback text stored by studentFeedback/newFeedback, or null. */
	public synchronized String lastFeedback() {
		return feedbacks.isEmpty() ? null : feedbacks.get(feedbacks.size() - 1);
	}

	/** The push channel id common/editChannel stored for the student with this mobile, or null. */
	public synchronized String channelOf(String mobile) {
		for (Member m : data.students) {
			if (m.mobile.equals(mobile)) return m.channelId;
		}
		return null;
	}

	public static void main(String[] args) throws IOException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : null);
		System.out.println(s.getBaseUrl());
	}

	// ---- HTTP ----

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host == null ? "127.0.0.1:" + getPort() : host) + BASE;
			if (path.startsWith(BASE + "files/")) {
				serveFile(ex, path.substring(BASE.length() + 6), ex.getRequestURI().getQuery());
				return;
			}
			String action = path.substring(BASE.length());
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Charset cs = charsetOf(type);
			Map<String, String> p = new HashMap<>();
			Map<String, byte[]> files = new HashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), cs, p);
			if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
				parseMultipart(body, param(type, "boundary"), p, files);
			} else {
				parseForm(new String(body, StandardCharsets.ISO_8859_1), cs, p);
			}
			Map<String, Object> reply = new LinkedHashMap<>();
			int status = 200;
			try {
				Object d;
				synchronized (this) {
					d = act(action, p, files, base);
				}
				reply.put("code", "1");
				reply.put("message", "操作成功");
				reply.put("data", d);
			} catch (Refuse r) {
				reply.put("code", "0");
				reply.put("message", r.getMessage());
			} catch (UnsupportedOperationException u) {
				status = 404;
				reply.put("code", "0");
				reply.put("message", "接口不存在: " + action);
			}
			send(ex, status, "application/json; charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private void serveFile(HttpExchange ex, String name, String query) throws IOException {
		byte[] b;
		synchronized (this) {
			b = uploads.get(name);
		}
		if (b != null) {
			String t = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(b));
			send(ex, 200, t == null ? "application/octet-stream" : t, b);
		} else if (seededFiles.contains(name) && name.endsWith(".png")) {
			send(ex, 200, "image/png", png(name, query != null && query.contains("thumb") ? 8 : 32));
		} else if (seededFiles.contains(name) && name.endsWith(".wav")) {
			int seconds = 1;
			for (Teacher t : data.teachers) {
				if (name.equals(t.record)) seconds = t.recordDuration;
			}
			send(ex, 200, "audio/wav", wav(seconds));
		} else {
			send(ex, 404, "text/plain", new byte[0]);
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(b);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
		return o.toByteArray();
	}

	private static String param(String header, String key) {
		Matcher m = Pattern.compile("\\b" + key + "=\"?([^\";\\s]+)\"?", Pattern.CASE_INSENSITIVE).matcher(header == null ? "" : header);
		return m.find() ? m.group(1).trim() : null;
	}

	private static Charset charsetOf(String type) {
		String c = param(type, "charset");
		return c == null ? StandardCharsets.UTF_8 : Charset.forName(c);
	}

	private static void parseForm(String s, Charset cs, Map<String, String> p) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), cs), URLDecoder.decode(pair.substring(i + 1), cs));
		}
	}

	/** Splits a multipart/form-data body: parts with a filename go to files, others to p. */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
		byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
		while (pos >= 0) {
			int start = pos + delim.length - 2;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
			if (next < 0) break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			String name = param(head, "name");
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
			if (name != null && head.contains("filename=")) files.put(name, content);
			else if (name != null) p.put(name, new String(content, charsetOf(head)));
			pos = next + 2;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) continue outer;
			}
			return i;
		}
		return -1;
	}

	// ---- actions ----

	private Object act(String action, Map<String, String> p, Map<String, byte[]> files, String base) {
		switch (action) {
		case "common/getAuthCode": {
			String mobile = s(p, "mobile");
			if (!mobile.matches("1\\d{10}")) throw new Refuse("请输入正确的手机号码");
			String codeType = s(p, "codeType");
			if ("1".equals(codeType) && byMobile(mobile) != null) throw new Refuse("该手机号已注册");
			if ("2".equals(codeType) && byMobile(mobile) == null) throw new Refuse("该手机号未注册");
			String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
			codes.put(mobile + "|" + s(p, "userType") + "|" + codeType, code);
			return code;
		}
		case "common/verifyAuthCode":
			checkCode(s(p, "mobile") + "|" + s(p, "userType") + "|1", s(p, "code"));
			return null;
		case "studentLogin/registerS": {
			String mobile = s(p, "mobile");
			if (!mobile.matches("1\\d{10}")) throw new Refuse("请输入正确的手机号码");
			if (byMobile(mobile) != null) throw new Refuse("该手机号已注册");
			if (s(p, "pwd").isEmpty()) throw new Refuse("密码不能为空");
			Member m = new Member();
			m.id = seq++;
			m.mobile = mobile;
			m.pwd = s(p, "pwd");
			m.nickname = s(p, "mNickName");
			m.sex = s(p, "mSex");
			data.students.add(m);
			return login(m, base);
		}
		case "studentLogin/stuLogin": {
			Member m = byMobile(s(p, "mobile"));
			if (m == null || !m.pwd.equals(s(p, "pwd"))) throw new Refuse("手机号或密码错误");
			return login(m, base);
		}
		case "studentLogin/stuShortLogin":
			return loginInfo(member(p), s(p, "token"), base);
		case "studentInfo/updatePwd": {
			Member m = member(p);
			if (!m.pwd.equals(s(p, "oldPwd"))) throw new Refuse("原密码错误");
			m.pwd = newPwd(p);
			return null;
		}
		case "studentInfo/getPwd": {
			Member m = byMobile(s(p, "mobile"));
			if (m == null) throw new Refuse("该手机号未注册");
			String key = m.mobile + "|2|2";
			checkCode(key, s(p, "code"));
			m.pwd = newPwd(p);
			codes.remove(key);
			return null;
		}
		case "memeber/detail":
			return memberJson(member(p), base);
		case "memeber/edit": {
			Member m = member(p);
			if (p.containsKey("mNickName")) m.nickname = s(p, "mNickName");
			if (p.containsKey("mSex")) m.sex = s(p, "mSex");
			if (!s(p, "mBirthday").isEmpty()) {
				long ms = parseDay(s(p, "mBirthday"));
				if (ms == 0) throw new Refuse("生日格式不正确");
				m.birthMs = ms;
			}
			return memberJson(m, base);
		}
		case "common/uploadImg": {
			Member m = member(p);
			byte[] img = files.get("imgs");
			if (img == null || img.length == 0) throw new Refuse("请选择图片");
			String name = "upload_" + seq++ + (img.length > 1 && (img[0] & 0xff) == 0x89 ? ".png" : ".jpg");
			uploads.put(name, img);
			m.pic = name;
			return base + "files/" + name;
		}
		case "common/editChannel": {
			Member m = member(p);
			m.channelId = "1".equals(s(p, "flag")) ? null : s(p, "channelId");
			return null;
		}
		case "banner/list": {
			guest(p);
			List<Object> list = new ArrayList<>();
			for (String b : data.banners) list.add(map("url", base + "files/" + b));
			return list;
		}
		case "teacher/list": {
			Member m = guest(p);
			List<String> want = new ArrayList<>();
			for (String c : s(p, "tagCode").split(",")) {
				if (!c.trim().isEmpty()) want.add(c.trim());
			}
			List<Object> list = new ArrayList<>();
			for (Teacher t : data.teachers) {
				if (t.tags.containsAll(want)) list.add(teacherJson(t, m, base));
			}
			return page(list, p, "resultList");
		}
		case "teacher/detail":
			return map("teacherDto", teacherJson(teacher(p), guest(p), base));
		case "teacherPic/list": {
			guest(p);
			Teacher t = teacher(p);
			List<Object> list = new ArrayList<>();
			for (int i = 0; i < t.pictures.size(); i++) {
				String url = base + "files/" + t.pictures.get(i);
				list.add(map("id", t.id * 100 + i + 1 + "", "picThumbPath", url + "?thumb=1", "picPath", url));
			}
			return list;
		}
		case "follwTeacher/follw": {
			Member m = member(p);
			Teacher t = teacher(p);
			Follow f = follow(m, t);
			if ("0".equals(s(p, "flag"))) {
				if (f == null) {
					f = new Follow();
					f.id = seq++;
					f.mId = m.id;
					f.tId = t.id;
					follows.add(f);
				}
			} else if ("1".equals(s(p, "flag"))) {
				follows.remove(f);
			} else {
				throw new Refuse("参数错误");
			}
			return null;
		}
		case "follwTeacher/list": {
			Member m = member(p);
			List<Object> list = new ArrayList<>();
			for (Follow f : follows) {
				if (f.mId != m.id) continue;
				Teacher t = teacherById(f.tId);
				list.add(0, map("id", f.id + "", "tId", t.id + "", "tNickname", t.name, "tIntro", t.intro,
						"tPicPath", base + "files/" + t.head, "tolTeachHours", hours(t.teachHours),
						"teacherStatus", t.status, "teachPrice", t.price));
			}
			return page(list, p, "resultList");
		}
		case "mLessonRecord/connect": {
			Member m = member(p);
			Teacher t = teacher(p);
			if ("2".equals(t.status)) throw new Refuse("老师正在通话中，请稍后再拨");
			if (!"1".equals(t.status)) throw new Refuse("老师不在线");
			if (m.balance.signum() <= 0) throw new Refuse("余额不足，请先充值");
			Lesson l = new Lesson();
			l.id = seq++;
			l.mId = m.id;
			l.tId = t.id;
			l.price = new BigDecimal(t.price);
			l.time = System.currentTimeMillis();
			lessons.add(l);
			t.status = "2";
			return map("roomId", 10000 + l.id + "", "cId", l.id + "");
		}
		case "mLessonRecord/end": {
			Member m = member(p);
			Lesson l = lesson(m, s(p, "cId"));
			if (l.duration >= 0) throw new Refuse("通话已结束");
			l.duration = Math.max(0, toInt(s(p, "duration"), 0));
			l.amount = l.price.multiply(BigDecimal.valueOf((l.duration + 59) / 60));
			m.balance = m.balance.subtract(l.amount);
			Teacher t = teacherById(l.tId);
			t.status = "1";
			t.teachHours += l.duration / 3600.0;
			if (l.amount.signum() > 0) {
				Bill b = bill(m, l.amount, "2", "通话消费");
				b.paid = true;
			}
			return lessonJson(l, base);
		}
		case "mLessonRecord/list": {
			Member m = member(p);
			List<Object> list = new ArrayList<>();
			for (Lesson l : lessons) {
				if (l.mId == m.id && l.duration >= 0) list.add(0, lessonJson(l, base));
			}
			return list.isEmpty() ? null : page(list, p, "resultList");
		}
		case "teacherCriticism/save": {
			Member m = member(p);
			Lesson l = lesson(m, s(p, "lrId"));
			if (l.duration < 0) throw new Refuse("通话尚未结束");
			if (l.review != null) throw new Refuse("该课程已评价");
			int score = toInt(s(p, "criticismScore"), 0);
			if (score < 1 || score > 5) throw new Refuse("请选择评分");
			Review r = new Review();
			r.id = seq++;
			r.tId = l.tId;
			r.mId = m.id;
			r.lrId = l.id;
			r.duration = l.duration;
			r.score = score + "";
			r.content = s(p, "criticismContent");
			r.time = System.currentTimeMillis();
			data.reviews.add(r);
			l.review = r;
			return null;
		}
		case "teacherCriticism/list": {
			guest(p);
			Teacher t = teacher(p);
			List<Object> list = new ArrayList<>();
			for (Review r : data.reviews) {
				if (r.tId != t.id) continue;
				Member by = memberById(r.mId);
				list.add(0, map("id", r.id + "", "lrId", r.lrId == 0 ? null : r.lrId + "",
						"mId", by == null ? null : by.id + "", "mNickname", by == null ? r.nickname : by.nickname,
						"mPicPath", by == null || by.pic == null ? null : base + "files/" + by.pic,
						"tId", t.id + "", "tPicPath", base + "files/" + t.head, "criticismContent", r.content,
						"criticismScore", r.score, "teachDuration", r.duration + "", "createTime", r.time));
			}
			return page(list, p, "resultlist", REVIEW_PAGE_SIZE);
		}
		case "memberBill/save": {
			Member m = member(p);
			BigDecimal amount;
			try {
				amount = new BigDecimal(s(p, "amount"));
			} catch (NumberFormatException e) {
				amount = BigDecimal.ZERO;
			}
			if (amount.signum() <= 0) throw new Refuse("充值金额不正确");
			if (!"1".equals(s(p, "payWayCode")) && !"2".equals(s(p, "payWayCode"))) throw new Refuse("请选择支付方式");
			Bill b = bill(m, amount, "1", "账户充值");
			b.rechargeType = "3";
			b.payWay = s(p, "payWayCode");
			b.orderNo = "SD" + b.time + b.id;
			return orderJson(b);
		}
		case "memberBill/list": {
			Member m = member(p);
			List<Object> list = new ArrayList<>();
			for (Bill b : bills) {
				if (b.mId == m.id && b.paid) {
					list.add(0, map("payReturnContent", b.content, "billAmount", money(b.amount),
							"createTime", b.time + "", "billType", b.billType, "rechargeType", b.rechargeType));
				}
			}
			Map<String, Object> page = page(list, p, "memberBillList");
			page.put("currentAmount", money(m.balance));
			return page;
		}
		case "studentFeedback/newFeedback": {
			member(p);
			if (s(p, "feedBackContent").trim().isEmpty()) throw new Refuse("反馈内容不能为空");
			feedbacks.add(s(p, "feedBackContent"));
			return null;
		}
		default:
			throw new UnsupportedOperationException(action);
		}
	}

	// ---- helpers ----

	private static String s(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null ? "" : v;
	}

	private static int toInt(String v, int dflt) {
		try {
			return (int) Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static String money(BigDecimal v) {
		BigDecimal r = v.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
		return r.signum() == 0 ? "0" : r.toPlainString();
	}

	private static String hours(double h) {
		return String.format(Locale.ROOT, "%.1f", h);
	}

	private static long parseDay(String day) {
		if (day == null) return 0;
		try {
			SimpleDateFormat f = new SimpleDateFormat("y-M-d", Locale.ROOT);
			f.setLenient(false);
			return f.parse(day.trim()).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	private void checkCode(String key, String code) {
		if (code.isEmpty() || !code.equals(codes.get(key))) throw new Refuse("验证码错误");
	}

	private static String newPwd(Map<String, String> p) {
		if (s(p, "newPwd").isEmpty()) throw new Refuse("新密码不能为空");
		return s(p, "newPwd");
	}

	private Member byMobile(String mobile) {
		for (Member m : data.students) {
			if (m.mobile.equals(mobile)) return m;
		}
		return null;
	}

	private Member memberById(int id) {
		for (Member m : data.students) {
			if (m.id == id) return m;
		}
		return null;
	}

	/** The member the token belongs to; an unknown or missing token is refused. */
	private Member member(Map<String, String> p) {
		Member m = tokens.get(s(p, "token"));
		if (m == null) throw new Refuse("登录已失效，请重新登录");
		return m;
	}

	/** Like member, but browsing without a token is allowed (null member). */
	private Member guest(Map<String, String> p) {
		return s(p, "token").isEmpty() ? null : member(p);
	}

	private Teacher teacherById(int id) {
		for (Teacher t : data.teachers) {
			if (t.id == id) return t;
		}
		return null;
	}

	private Teacher teacher(Map<String, String> p) {
		Teacher t = teacherById(toInt(s(p, "tId"), -1));
		if (t == null) throw new Refuse("老师不存在");
		return t;
	}

	private Follow follow(Member m, Teacher t) {
		for (Follow f : follows) {
			if (m != null && f.mId == m.id && f.tId == t.id) return f;
		}
		return null;
	}

	private Lesson lesson(Member m, String id) {
		for (Lesson l : lessons) {
			if (l.mId == m.id && l.id == toInt(id, -1)) return l;
		}
		throw new Refuse("课程记录不存在");
	}

	private Bill bill(Member m, BigDecimal amount, String type, String content) {
		Bill b = new Bill();
		b.id = seq++;
		b.mId = m.id;
		b.amount = amount;
		b.billType = type;
		b.content = content;
		b.time = System.currentTimeMillis();
		bills.add(b);
		return b;
	}

	private Map<String, Object> login(Member m, String base) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, m);
		return loginInfo(m, token, base);
	}

	private Map<String, Object> loginInfo(Member m, String token, String base) {
		return map("member", memberJson(m, base), "token", token, "tagList", data.tags,
				"serviceTel", data.serviceTel, "shareAddress", data.shareAddress);
	}

	private Map<String, Object> memberJson(Member m, String base) {
		int seconds = 0;
		for (Lesson l : lessons) {
			if (l.mId == m.id && l.duration > 0) seconds += l.duration;
		}
		return map("mId", m.id, "mobile", m.mobile, "mNickname", m.nickname, "mSex", m.sex,
				"mPicPath", m.pic == null ? null : base + "files/" + m.pic, "mBirthday", m.birthMs,
				"currentAmount", money(m.balance), "mRecordDuration", seconds + "",
				"tolExerciseHours", hours(seconds / 3600.0));
	}

	private Map<String, Object> teacherJson(Teacher t, Member m, String base) {
		List<Tag> tags = new ArrayList<>();
		for (Tag tag : data.tags) {
			if (t.tags.contains(tag.tagCode)) tags.add(tag);
		}
		int n = 0, sum = 0;
		for (Review r : data.reviews) {
			if (r.tId == t.id) {
				n++;
				sum += toInt(r.score, 0);
			}
		}
		String avg = n == 0 ? "0" : money(BigDecimal.valueOf(sum).divide(BigDecimal.valueOf(n), 1, RoundingMode.HALF_UP));
		return map("tId", t.id + "", "tNickname", t.name, "isFollow", follow(m, t) == null ? "0" : "1",
				"tPicPath", base + "files/" + t.head, "tRecordPath", base + "files/" + t.record,
				"tRecordDuration", t.recordDuration + "", "tolTeachHours", hours(t.teachHours),
				"teacherStatus", t.status, "criticismNum", n + "", "criticismScore", avg,
				"teachPrice", t.price, "tIntro", t.intro, "currentAmount", m == null ? null : money(m.balance),
				"tSex", t.sex, "tagList", tags);
	}

	private Map<String, Object> lessonJson(Lesson l, String base) {
		Member m = memberById(l.mId);
		Teacher t = teacherById(l.tId);
		return map("lrId", l.id + "", "lrAmount", l.amount == null ? null : money(l.amount), "mId", m.id + "",
				"mNickname", m.nickname, "mSex", m.sex, "tId", t.id + "", "teachPrice", money(l.price),
				"tNickname", t.name, "tPicPath", base + "files/" + t.head, "teachDuration", l.duration + "",
				"recordDuration", l.duration + "", "criticismScore", l.review == null ? null : l.review.score,
				"criticismContent", l.review == null ? null : l.review.content, "createTime", l.time);
	}

	/** OrderPayResult: the bill id, its amount and the Alipay order string (left unpaid: Alipay is not reached). */
	private Map<String, Object> orderJson(Bill b) {
		String info = "service=\"mobile.securitypay.pay\"&out_trade_no=\"" + b.orderNo + "\"&subject=\"" + b.content
				+ "\"&total_fee=\"" + b.amount.setScale(2, RoundingMode.HALF_UP).toPlainString()
				+ "\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		return map("billId", b.id + "", "amount", money(b.amount), "orderInfo", info);
	}

	private static Map<String, Object> page(List<Object> all, Map<String, String> p, String key) {
		return page(all, p, key, PAGE_SIZE);
	}

	/** One page of size rows: currpage, hasnext, nextpage, totalpage and the rows under key. */
	private static Map<String, Object> page(List<Object> all, Map<String, String> p, String key, int size) {
		int total = Math.max(1, (all.size() + size - 1) / size);
		int no = Math.max(1, toInt(s(p, "pageNo"), 1));
		int from = Math.min((no - 1) * size, all.size());
		boolean more = no < total;
		return map("currpage", no + "", "hasnext", more, "nextpage", (more ? no + 1 : no) + "",
				"totalpage", total + "", key, new ArrayList<>(all.subList(from, Math.min(from + size, all.size()))));
	}

	// ---- generated files ----

	/** A solid-colour size x size PNG whose colour follows from the name. */
	static byte[] png(String name, int size) {
		try {
			int rgb = (name.hashCode() & 0x7f7f7f) | 0x404040;
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				for (int y = 0; y < size; y++) {
					z.write(0);
					for (int x = 0; x < size; x++) {
						z.write(rgb >> 16);
						z.write(rgb >> 8);
						z.write(rgb);
					}
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
			chunk(out, "IDAT", raw.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] b) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(b);
		out.write(ByteBuffer.allocate(4).putInt(b.length).array());
		out.write(t);
		out.write(b);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	/** An 8 kHz 8-bit mono WAV of a soft 440 Hz tone lasting the given seconds. */
	static byte[] wav(int seconds) {
		int n = Math.max(1, seconds) * 8000;
		ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes(StandardCharsets.ISO_8859_1)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.ISO_8859_1));
		b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
		b.put("data".getBytes(StandardCharsets.ISO_8859_1)).putInt(n);
		for (int i = 0; i < n; i++) b.put((byte) (128 + 40 * Math.sin(2 * Math.PI * 440 * i / 8000)));
		return b.array();
	}
}
