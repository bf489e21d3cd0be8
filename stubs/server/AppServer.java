/*
 * 应用服务器的小型替代品，供运行和测试用：原服务器拿不到，这里用 JDK 的 com.sun.net.httpserver
 * 按 URL 的最后一段分派接口，数据在内存里，启动时从同目录的 seed.json 读入，写接口改动后读接口即可看到。
 * App 的 URL 不改：JVM 的 http.proxyHost/http.proxyPort 指向本服务，请求带完整 URL 到达这里。
 * 外层 {status, message, data}，status 200 为成功（与 RetrueMoble 一致），注册接口用 0-4。
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AppServer implements HttpHandler {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final String[][] CAR_IN = { { "signUrl", "signUrl" }, { "manufactor", "manufactor" }, { "platenumber", "plateNumber" },
			{ "time", "time" }, { "model", "model" }, { "color", "color" }, { "engine", "engine" }, { "chariotest", "Chariotest" },
			{ "output", "output" }, { "mileage", "mileage" }, { "maintenance", "maintenance" }, { "verification", "verification" },
			{ "insurance", "Insurance" }, { "trip", "trip" }, { "years", "years" }, { "storeid", "storeid" } };
	static final String[] CAR_OUT = { "carid", "userid", "model", "signUrl", "manufactor", "output", "years", "trip", "plateNumber",
			"time", "color", "Chariotest", "storeid", "engine", "mileage", "maintenance", "verification", "Insurance" };

	private final HttpServer http;
	private final Map<String, Object> db;
	private final Map<String, String> veri = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final Random random = new Random();
	private int seq = 100000;

	/** 启动服务；port 为 0 时用空闲端口 */
	public static AppServer start(int port) throws IOException {
		return new AppServer(port);
	}

	public static void main(String[] args) throws IOException {
		AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("app server on 127.0.0.1:" + s.port() + "  (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
	}

	private AppServer(int port) throws IOException {
		try (Reader r = Files.newBufferedReader(Paths.get("stubs/server/seed.json"), StandardCharsets.UTF_8)) {
			db = GSON.fromJson(r, new TypeToken<Map<String, Object>>() {}.getType());
		}
		long now = System.currentTimeMillis();
		for (Map<String, Object> m : t("signs"))
			m.put("date", fmt("yyyy-MM-dd", now - (long) n(m.get("ago")) * 86400000L));
		for (Map<String, Object> m : t("traces"))
			m.put("logtime", now / 1000 - (long) n(m.get("ago")) * 60);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		URI u = ex.getRequestURI();
		String path = u.getPath(), name = path.substring(path.lastIndexOf('/') + 1);
		Object out;
		try {
			Map<String, String> p = new HashMap<>();
			form(u.getRawQuery(), p);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int k; (k = ex.getRequestBody().read(buf)) > 0;)
				body.write(buf, 0, k);
			form(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
			out = route(path, name, p);
		} catch (Fail e) {
			out = env(0, e.getMessage(), M());
		} catch (RuntimeException e) {
			out = env(0, "服务器错误：" + e, M());
		}
		int code = out == null ? 404 : 200;
		if (out == null)
			out = env(0, "未知接口：" + name, M());
		String type = "application/json;charset=UTF-8";
		byte[] b;
		if (out instanceof byte[]) {
			b = (byte[]) out;
			type = name.endsWith(".apk") ? "application/vnd.android.package-archive" : name.endsWith(".png") ? "image/png" : "image/jpeg";
		} else if (out instanceof String) {
			b = ((String) out).getBytes(StandardCharsets.UTF_8);
			type = "text/html;charset=UTF-8";
		} else
			b = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	private Object route(String path, String name, Map<String, String> p) {
		if (path.contains("/upload/"))
			return files.get(name);
		if (path.contains("/Evaluate/Show/"))
			return evaluatePage(name);
		if (path.contains("/article/"))
			return articlePage(name.replace(".html", ""));
		if (name.endsWith(".apk"))
			return apk();
		if (name.endsWith(".png"))
			return placeholder(path);
		Map<String, Object> u, s, o, c;
		List<Map<String, Object>> r = new ArrayList<>();
		switch (name) {
		// ---------- 账号 ----------
		case "getVeri": {
			String phone = arg(p, "userPhone"), code = String.valueOf(100000 + random.nextInt(900000));
			veri.put(phone, code);
			return M("veriNum", code, "userPhone", phone);
		}
		case "register": {
			u = one("users", "phone", arg(p, "userPhone"));
			if (u != null && !s(u, "password").isEmpty())
				return env(2, "手机号重复", M());
			return u != null ? env(4, "请完善信息", profile(u)) : env(3, "请绑定信息", M());
		}
		case "userLogin":
			u = one("users", "phone", arg(p, "loginName"));
			need(u != null && !s(u, "password").isEmpty(), "该手机号尚未注册");
			need(s(u, "password").equals(arg(p, "password")), "密码错误");
			return ok(profile(u));
		case "bind": {
			String phone = arg(p, "phonenum");
			u = one("users", "phone", phone);
			need(u == null || s(u, "password").isEmpty(), "该手机号已注册");
			need(!arg(p, "password").isEmpty(), "请输入密码");
			if (u == null)
				t("users").add(u = M("phone", phone, "stores", new ArrayList<Object>()));
			setProfile(u, p);
			u.put("password", arg(p, "password"));
			return ok(M());
		}
		case "prefect":
			u = user(arg(p, "phonenum"));
			need(arg(p, "password").isEmpty() || arg(p, "password").equals(s(u, "password")), "密码错误");
			setProfile(u, p);
			return ok(M());
		case "findpwd":
			need(!arg(p, "code").isEmpty() && arg(p, "code").equals(veri.get(arg(p, "phonenum"))), "验证码错误");
			u = user(arg(p, "phonenum"));
			u.put("password", arg(p, "password"));
			veri.remove(arg(p, "phonenum"));
			return ok(M());
		case "prefectstorlist":
			for (Map<String, Object> st : t("stores"))
				if (pre(st, "province", arg(p, "province")) && pre(st, "city", arg(p, "city")) && pre(st, "area", arg(p, "area")))
					r.add(M("id", s(st, "id"), "text", s(st, "name")));
			return ok(r);
		case "uploadprictrue": {
			String url = save(arg(p, "file"));
			if ("head".equals(arg(p, "type")))
				user(arg(p, "userid")).put("headUrl", url);
			return ok(M("url", url));
		}
		case "getPackage": {
			Map<String, Object> g = obj("gift"), pk = one("packages", "id", s(g, "packageid"));
			need(pk != null, "暂无赠送套餐");
			return ok(M("id", s(pk, "id"), "name", s(pk, "name"), "msg_title", s(g, "msg_title"), "msg_text", s(g, "msg_text")));
		}
		case "PushMessage":
			u = user(arg(p, "userPhone"));
			message(u, 1, arg(p, "title"), arg(p, "text"));
			return ok(M());
		case "informationlist":
			u = user(arg(p, "userid"));
			for (Map<String, Object> m : desc(all("messages", "userid", s(u, "phone"), "type", arg(p, "type")), "time"))
				r.add(M("id", s(m, "id"), "title", s(m, "title"), "msg", s(m, "msg"), "time", s(m, "time"), "type", (int) n(m.get("type"))));
			return ok(page(r, p, 20));
		case "informationdelete":
			o = one("messages", "userid", s(user(arg(p, "userid")), "phone"), "id", arg(p, "informationid"));
			need(o != null, "消息不存在");
			t("messages").remove(o);
			return ok(M());
		case "getmaintainlist": {
			u = user(arg(p, "userid"));
			long soon = System.currentTimeMillis() + 30 * 86400000L;
			for (Map<String, Object> car : carsOf(u, arg(p, "storeid"))) {
				Date d = date("yyyy-M-d", s(car, "maintenance"));
				if (d != null && d.getTime() <= soon)
					r.add(M("id", "m" + s(car, "carid"), "title", "保养提醒", "msg", "车牌号：" + s(car, "plateNumber") + " 的下次保养日期为"
							+ s(car, "maintenance") + (d.getTime() < System.currentTimeMillis() ? "，已到期" : ""), "time", s(car, "maintenance"), "type", 4));
			}
			return ok(page(r, p, 20));
		}
		// ---------- 首页 ----------
		case "getbanner":
			for (Map<String, Object> b : all("banners", "typeID", arg(p, "typeID")))
				r.add(M("id", s(b, "id"), "imageURL", img(s(b, "id")), "url", s(b, "url"), "type", (int) n(b.get("type"))));
			return ok(r);
		case "gethomepagerecommend":
			for (Map<String, Object> g : all("goods", "recommend", "true"))
				r.add(M("id", s(g, "id"), "imgUrl", img(s(g, "id")), "title", s(g, "name")));
			return ok(r);
		case "gethomepagemall":
			for (Map<String, Object> g : all("pointgoods", "home", "true"))
				r.add(M("id", s(g, "id"), "imgUrl", img(s(g, "id")), "title", s(g, "title"), "msg", s(g, "points") + "积分"));
			return ok(r);
		case "mystore":
			u = user(arg(p, "userid", "userId"));
			for (String id : storesOf(u)) {
				s = store(id);
				List<Object> cars = new ArrayList<>();
				for (Map<String, Object> car : carsOf(u, id))
					cars.add(carOut(car));
				r.add(M("storeid", id, "storeName", s(s, "name"), "storephone", s(s, "phoneNum"), "storetel", s(s, "phoneTel"), "moblies", cars));
			}
			return ok(r);
		case "commodityselectioncategory":
			for (Map<String, Object> m : t("categories"))
				r.add(M("id", s(m, "id"), "text", s(m, "text")));
			return ok(r);
		case "commoditylist":
		case "supportlist": {
			List<Map<String, Object>> gs = all("goods", "categoryid", name.equals("commoditylist") ? arg(p, "categoryid") : "");
			gs.removeIf(g -> !fits(g, "manufactor", arg(p, "manufactor")) || !fits(g, "models", arg(p, "models")));
			int sort = (int) n(p.get("sort"));
			if (sort > 0) {
				Comparator<Map<String, Object>> cmp = Comparator.comparingDouble(g -> sort == 1 ? n(g.get("sales"))
						: sort == 2 ? n(g.get("price")) : comments(s(g, "id")).size());
				gs.sort("2".equals(arg(p, "elevator")) ? cmp.reversed() : cmp);
			}
			for (Map<String, Object> g : gs)
				r.add(goodsItem(g));
			return ok(page(r, p, 10));
		}
		case "getBrands":
			for (Map<String, Object> b : t("brands"))
				r.add(M("id", s(b, "id"), "name", s(b, "name"), "text", s(b, "name")));
			return ok(r);
		case "commoditydetails":
			o = one("goods", "id", arg(p, "id"));
			if (o == null)
				o = one("packages", "id", arg(p, "id"));
			need(o != null, "商品不存在");
			return ok(detail(o, s(o, "name"), s(o, "price")));
		case "packagedetails":
			o = one("packages", "id", arg(p, "id"));
			need(o != null, "套餐不存在");
			return ok(put(detail(o, s(o, "name"), s(o, "price")), "shopprice_old", s(o, "shopprice_old")));
		case "servicedetails":
			o = null;
			for (Map<String, Object> st : arg(p, "storeid").isEmpty() ? t("stores") : Collections.singletonList(store(arg(p, "storeid"))))
				o = o != null ? o : service(st, arg(p, "id"));
			need(o != null, "服务不存在");
			return ok(detail(o, s(o, "name"), s(o, "price")));
		case "pointcommoditydetails":
			o = one("pointgoods", "id", arg(p, "id"));
			need(o != null, "商品不存在");
			return ok(put(put(detail(o, s(o, "title"), s(o, "points")), "points", s(o, "points")), "exchangeCount", s(o, "exchangeCount")));
		case "pointsmall":
			for (Map<String, Object> g : t("pointgoods"))
				if (s(g, "storeid").isEmpty() || s(g, "storeid").equals(arg(p, "storeid")))
					r.add(M("id", s(g, "id"), "title", s(g, "title"), "imgUrl", img(s(g, "id")), "price", s(g, "points"), "integral", s(g, "exchangeCount")));
			return ok(page(r, p, 10));
		case "integralexchange": {
			u = user(arg(p, "userid"));
			s = store(arg(p, "storeid"));
			Map<String, Object> g = one("pointgoods", "id", arg(p, "commodityid"));
			need(g != null, "商品不存在");
			need(s(g, "storeid").isEmpty() || s(g, "storeid").equals(s(s, "id")), "该商品不能在此门店兑换");
			double cost = n(g.get("points")), have = balance(u, s(s, "id"));
			need(have >= cost, "积分不足，当前积分" + (long) have + "分，需要" + (long) cost + "分");
			addPoints(u, s(s, "id"), "兑换 " + s(g, "title"), -cost);
			String code = String.valueOf(10000000 + random.nextInt(90000000));
			t("codes").add(M("userid", s(u, "phone"), "storeid", s(s, "id"), "code", code, "used", false, "time", now()));
			g.put("exchangeCount", n(g.get("exchangeCount")) + 1);
			return ok(M("code", code));
		}
		case "packagelist":
			for (Map<String, Object> k : t("packages"))
				r.add(M("id", s(k, "id"), "name", s(k, "name"), "price", s(k, "price"), "shopprice_old", s(k, "shopprice_old"),
						"imgUrl", img(s(k, "id")), "buyNum", s(k, "sales")));
			return ok(page(r, p, 10));
		case "latestactivitylist":
			for (Map<String, Object> a : t("activities"))
				r.add(M("imageUrl", s(a, "imageUrl"), "time", s(a, "time"), "title", s(a, "title")));
			return ok(page(r, p, 10));
		case "commentlist":
			for (Map<String, Object> m : comments(arg(p, "id")))
				r.add(M("msg", s(m, "msg"), "phonenum", s(m, "phonenum"), "time", s(m, "time"), "url", showUrl(m)));
			return ok(page(r, p, 10));
		case "orderformation": {
			Map<String, Object> info = GSON.fromJson(arg(p, "info"), new TypeToken<Map<String, Object>>() {}.getType());
			u = user(s(info, "userid"));
			s = store(s(info, "storeid"));
			List<Map<String, Object>> items = new ArrayList<>();
			for (Map<String, Object> m : list(info.get("commoditys"))) {
				items.add(M("id", s(m, "id"), "name", s(m, "name"), "price", s(m, "price"), "buyNum", s(m, "num"), "type", s(m, "type")));
				Map<String, Object> g = "2".equals(s(m, "type")) ? service(s, s(m, "id")) : one("goods", "id", s(m, "id"));
				if (g == null)
					g = one("packages", "id", s(m, "id"));
				if (g != null)
					g.put("sales", n(g.get("sales")) + n(m.get("num")));
			}
			need(!items.isEmpty(), "订单中没有商品");
			String num = fmt("yyyyMMdd", System.currentTimeMillis()) + next();
			t("orders").add(o = M("orderNum", num, "userid", s(u, "phone"), "storeId", s(s, "id"), "status", 1, "isEvaluate", 0, "time", now(), "items", items));
			message(u, 2, "订单提醒", "订单" + num + "已提交，总价" + total(o) + "元，待付款。");
			return ok(M("orderid", num));
		}
		case "orderlist":
			u = user(arg(p, "userid"));
			for (Map<String, Object> m : desc(all("orders", "userid", s(u, "phone"), "status", arg(p, "type"), "storeId", arg(p, "storeid")), "time")) {
				List<Map<String, Object>> items = items(m);
				r.add(M("orderNum", s(m, "orderNum"), "storeId", s(m, "storeId"), "storeName", s(store(s(m, "storeId")), "name"),
						"imageUrl", items.isEmpty() ? "" : s(items.get(0), "imgUrl"), "price", total(m), "isEvaluate", (int) n(m.get("isEvaluate")), "commoditys", items));
			}
			return ok(page(r, p, 10));
		case "orderdetails":
			o = order(p);
			return ok(M("ordernum", s(o, "orderNum"), "storename", s(store(s(o, "storeId")), "name"), "totalprice", total(o), "time", s(o, "time"), "commoditys", items(o)));
		case "orderdetele":
			t("orders").remove(order(p));
			return ok(M());
		case "orderpay":
			o = order(p);
			need(n(o.get("status")) == 1, "订单不是待付款状态");
			o.put("status", 2);
			return ok(M());
		case "evaluation":
			u = user(arg(p, "userid"));
			if ("1".equals(arg(p, "type"))) {
				for (Map<String, Object> m : desc(all("orders", "userid", s(u, "phone"), "status", "3", "isEvaluate", "0"), "time"))
					r.add(M("id", s(m, "orderNum"), "content", s(m, "orderNum"), "time", s(m, "time"), "storeid", s(m, "storeId")));
			} else {
				for (Map<String, Object> m : desc(all("comments", "phonenum", s(u, "phone")), "time"))
					r.add(M("id", s(m, "id"), "content", s(m, "msg"), "time", s(m, "time"), "storeid", String.valueOf(list(m.get("about")).get(0))));
			}
			return ok(page(r, p, 10));
		case "upLoadEvaluateImg": {
			o = order(p);
			String url = save(arg(p, "file"));
			@SuppressWarnings("unchecked")
			List<Object> pics = (List<Object>) o.computeIfAbsent("pics", k -> new ArrayList<Object>());
			pics.add(url);
			return ok(M());
		}
		case "addevaluate": {
			p.put("orderid", arg(p, "orderId"));
			o = order(p);
			need(n(o.get("status")) == 3, "订单未完成，暂不能评价");
			need(n(o.get("isEvaluate")) == 0, "该订单已评价");
			List<Object> about = new ArrayList<>();
			about.add(s(o, "storeId"));
			for (Map<String, Object> m : items(o))
				about.add(s(m, "id"));
			c = M("id", next(), "about", about, "phonenum", s(o, "userid"), "level", n(p.get("level")), "msg", arg(p, "content"), "time", now(),
					"pics", o.remove("pics"));
			t("comments").add(c);
			o.put("isEvaluate", 1);
			return ok(M("url", showUrl(c)));
		}
		// ---------- 门店、积分、签到、预约 ----------
		case "getnearbylist": {
			double la = n(p.get("latitude")), lo = n(p.get("longitude"));
			Map<String, Object> me = one("users", "phone", arg(p, "userid"));
			for (Map<String, Object> st : t("stores")) {
				if (!pre(st, "city", arg(p, "city")) || !pre(st, "area", arg(p, "area")))
					continue;
				if (!arg(p, "score").isEmpty() && stars(s(st, "id")) != (int) n(p.get("score")))
					continue;
				r.add(M("id", s(st, "id"), "title", s(st, "name"), "address", s(st, "address"), "distance", distance(st, la, lo), "imageUrl", img(s(st, "id")),
						"score", score(s(st, "id")), "isme", me != null && storesOf(me).contains(s(st, "id")), "latitude", s(st, "latitude"), "longitude", s(st, "longitude")));
			}
			r.sort(Comparator.comparingDouble(m -> n(s(m, "distance").replace("公里", ""))));
			return ok(page(r, p, 10));
		}
		case "getstoredetalis": {
			s = store(arg(p, "id"));
			List<Object> services = new ArrayList<>(), names = new ArrayList<>();
			for (Map<String, Object> v : list(s.get("services"))) {
				services.add(M("wxxm_no", s(v, "wxxm_no"), "name", s(v, "name"), "price", s(v, "price"), "imageURL", img(s(v, "wxxm_no")), "buyNum", s(v, "sales")));
				names.add(s(v, "name") + "  ￥" + s(v, "price"));
			}
			String id = s(s, "id");
			return ok(M("name", s(s, "name"), "type", s(s, "type"), "address", s(s, "address"), "distance", distance(s, n(p.get("latitude")), n(p.get("longitude"))),
					"score", score(id), "starNum", stars(id), "evaluatenum", String.valueOf(comments(id).size()), "message", s(s, "message"),
					"phoneNum", s(s, "phoneNum"), "phoneTel", s(s, "phoneTel"), "content", s(s, "content"), "banners", banners(id), "services", services, "servicelist", names));
		}
		case "mypoints": {
			u = user(arg(p, "userid"));
			for (Map<String, Object> m : desc(all("points", "userid", s(u, "phone"), "storeid", arg(p, "storeid")), "time"))
				r.add(M("record", s(m, "record"), "points", (n(m.get("points")) > 0 ? "+" : "") + s(m, "points"), "time", s(m, "time")));
			return ok(M("mypoints", String.valueOf((long) balance(u, arg(p, "storeid"))), "pointhistorys", page(r, p, 10)));
		}
		case "notexchange":
		case "exchange":
			u = user(arg(p, "userid"));
			for (Map<String, Object> m : desc(all("codes", "userid", s(u, "phone"), "storeid", arg(p, "storeid"), "used", String.valueOf(name.equals("exchange"))), "time"))
				r.add(M("code", s(m, "code"), "storename", s(store(s(m, "storeid")), "name"), "time", s(m, "time")));
			return ok(r);
		case "addUserPoints": {
			u = user(arg(p, "userid"));
			String st = arg(p, "storeid").isEmpty() ? pointStore(u) : s(store(arg(p, "storeid")), "id");
			need(st != null, "请先绑定门店");
			addPoints(u, st, arg(p, "userAction"), n(p.get("points")));
			return ok(M());
		}
		case "getPointsConfig":
			for (Map<String, Object> m : t("pointrules"))
				r.add(M("id", s(m, "id"), "action", s(m, "action"), "points", s(m, "points")));
			return ok(r);
		case "signlist": {
			u = user(arg(p, "userid"));
			Date d = date("yyyy-M-d", arg(p, "searchdate"));
			String month = fmt("yyyy-MM", d == null ? System.currentTimeMillis() : d.getTime());
			for (Map<String, Object> m : all("signs", "userid", s(u, "phone")))
				if (s(m, "date").startsWith(month))
					r.add(M("signdate", s(m, "date")));
			return put(ok(r), "count", r.size());
		}
		case "signservicelist":
			for (Map<String, Object> m : t("signrewards"))
				r.add(M("days", (int) n(m.get("days")), "text", s(m, "text")));
			return ok(r);
		case "sign": {
			u = user(arg(p, "userid"));
			String today = fmt("yyyy-MM-dd", System.currentTimeMillis()), st = pointStore(u);
			need(one("signs", "userid", s(u, "phone"), "date", today) == null, "您今天已经签过到了");
			t("signs").add(M("userid", s(u, "phone"), "date", today));
			for (Map<String, Object> rule : t("pointrules"))
				if (st != null && s(rule, "action").contains("签到"))
					addPoints(u, st, s(rule, "action"), n(rule.get("points")));
			return ok(M());
		}
		case "appointmentproject":
			for (Map<String, Object> v : list(store(arg(p, "storeid")).get("services")))
				r.add(M("id", s(v, "wxxm_no"), "text", s(v, "name")));
			return ok(r);
		case "appointmentservice":
			u = user(arg(p, "userid"));
			need(service(store(arg(p, "storeid")), arg(p, "projectid")) != null, "请选择预约项目");
			need(!arg(p, "time").isEmpty(), "请选择预约时间");
			t("appointments").add(M("userid", s(u, "phone"), "storeid", arg(p, "storeid"), "projectid", arg(p, "projectid"), "time", arg(p, "time"), "content", arg(p, "content")));
			return ok(M());
		case "appointmenthistory":
			u = user(arg(p, "userid"));
			for (Map<String, Object> m : all("appointments", "userid", s(u, "phone"), "storeid", arg(p, "storeid"))) {
				s = store(s(m, "storeid"));
				r.add(0, M("project", s(service(s, s(m, "projectid")), "name"), "time", s(m, "time"), "storename", s(s, "name"), "content", s(m, "content")));
			}
			return ok(page(r, p, 10));
		case "tetingservices1": {
			u = user(arg(p, "userid"));
			Map<String, Object> in = one("inspections", "userid", s(u, "phone"), "storeid", arg(p, "storeid"), "plate", arg(p, "plate"));
			need(in != null, "该车辆暂无检测记录");
			Map<String, Object> sheet = M("ZhongJianJianYi", s(in, "advice"));
			for (Object k : list(in.get("checked")))
				sheet.put(String.valueOf(k), "True");
			return ok(sheet);
		}
		// ---------- 我的车、保养记录 ----------
		case "addcar":
			u = user(arg(p, "userid"));
			store(arg(p, "storeid"));
			need(!arg(p, "platenumber").isEmpty(), "请填写车牌号");
			need(one("cars", "userid", s(u, "phone"), "plateNumber", arg(p, "platenumber")) == null, "该车辆已添加");
			t("cars").add(c = M("carid", next(), "userid", s(u, "phone")));
			setCar(u, c, p);
			return ok(M());
		case "setcar":
			u = user(arg(p, "userid"));
			c = one("cars", "userid", s(u, "phone"), "plateNumber", arg(p, "platenumber"));
			need(c != null, "车辆不存在");
			if (!arg(p, "storeid").isEmpty())
				store(arg(p, "storeid"));
			setCar(u, c, p);
			return ok(M());
		case "delstorecar":
			u = user(arg(p, "userid"));
			c = one("cars", "userid", s(u, "phone"), "plateNumber", arg(p, "plateNumber"), "storeid", arg(p, "storeid"));
			need(c != null, "车辆不存在");
			t("cars").remove(c);
			return ok(M());
		case "getmaintainrecords":
			for (Map<String, Object> w : desc(arg(p, "userid").isEmpty() ? r : all("workorders", "userid", arg(p, "userid"), "storeid", arg(p, "storeid"), "plate", arg(p, "plateNumber")), "date")) {
				u = one("users", "phone", s(w, "userid"));
				c = one("cars", "userid", s(w, "userid"), "plateNumber", s(w, "plate"));
				double sum = 0;
				for (Map<String, Object> i : list(w.get("items")))
					sum += n(i.get("price"));
				for (Map<String, Object> i : list(w.get("parts")))
					sum += n(i.get("price")) * n(i.get("qty"));
				r.add(M("work_no", s(w, "work_no"), "kehu_xm", s(u, "userName"), "kehu_sj", s(w, "userid"), "che_no", s(w, "plate"),
						"che_cx", c == null ? "" : (s(c, "manufactor") + " " + s(c, "model")).trim(), "xche_jsrq", s(w, "date"), "xche_lc", s(w, "mileage"),
						"xche_ysje", String.format("%.2f", sum)));
			}
			return M("state", r.isEmpty() ? "0" : "1", "data", r);
		case "getwxxmrecords":
		case "getpartsrecords": {
			boolean parts = name.equals("getpartsrecords");
			o = one("workorders", "work_no", arg(p, "work_no"), "userid", arg(p, "userid"), "storeid", arg(p, "storeid"));
			if (o != null)
				for (Map<String, Object> i : list(o.get(parts ? "parts" : "items")))
					r.add(parts ? M("peij_mc", s(i, "name"), "work_no", s(o, "work_no"), "peij_je", s(i, "price"), "peij_dw", s(i, "unit"), "peij_sl", s(i, "qty"))
							: M("wxxm_mc", s(i, "name"), "work_no", s(o, "work_no"), "wxxm_je", s(i, "price")));
			return M("state", r.isEmpty() ? "0" : "1", "data", r);
		}
		case "gettrace.html": {
			Date a = date("yyyy-MM-dd", arg(p, "start")), b = date("yyyy-MM-dd", arg(p, "end"));
			need(a != null && b != null && !arg(p, "phone").isEmpty(), "参数错误");
			for (Map<String, Object> m : all("traces", "phone", arg(p, "phone"))) {
				long sec = (long) n(m.get("logtime"));
				if (sec * 1000 >= a.getTime() && sec * 1000 < b.getTime())
					r.add(M("latitude", n(m.get("latitude")), "longitude", n(m.get("longitude")), "logtime", sec, "phone", s(m, "phone")));
			}
			return ok(r);
		}
		// ---------- 其他 ----------
		case "feedback":
			u = user(arg(p, "userid"));
			t("feedbacks").add(M("userid", s(u, "phone"), "msg", arg(p, "msg"), "answer", "", "time", now()));
			return ok(M());
		case "feedbackSerach":
			u = user(arg(p, "userid"));
			for (Map<String, Object> m : desc(all("feedbacks", "userid", s(u, "phone")), "time"))
				r.add(M("msg", s(m, "msg"), "answer", s(m, "answer"), "time", s(m, "time")));
			return ok(r);
		case "getfindanecdote":
		case "getfindencyclopedia":
		case "getfindmaintain": {
			String kind = name.equals("getfindanecdote") ? "1" : name.equals("getfindencyclopedia") ? "2" : "3";
			for (Map<String, Object> a : desc(all("articles", "kind", kind), "time"))
				r.add(M("url", "http://app.example/article/" + s(a, "id") + ".html", "imageUrl", img(s(a, "id")), "title", s(a, "title"), "time", s(a, "time"), "type", (int) n(kind)));
			return ok(page(r, p, 10));
		}
		case "getwzurl":
			return ok(M("url", String.valueOf(db.get("wzurl"))));
		case "getAbout":
			return ok(db.get("about"));
		case "getAppVersion":
			return ok(obj("version"));
		case "SignRule.html": {
			StringBuilder h = new StringBuilder("<html><body><h3>签到规则</h3><p>每天可签到一次。</p><ul>");
			for (Map<String, Object> m : t("signrewards"))
				h.append("<li>").append(s(m, "text")).append("</li>");
			for (Map<String, Object> m : t("pointrules"))
				h.append("<li>").append(s(m, "action")).append("：").append(s(m, "points")).append("积分</li>");
			return h.append("</ul></body></html>").toString();
		}
		default:
			return null;
		}
	}

	// ---------- 业务小工具 ----------
	private Map<String, Object> user(String phone) {
		Map<String, Object> u = one("users", "phone", phone);
		need(u != null, "用户不存在");
		return u;
	}

	private Map<String, Object> store(String id) {
		Map<String, Object> s = one("stores", "id", id);
		need(s != null, "门店不存在");
		return s;
	}

	private Map<String, Object> service(Map<String, Object> store, String id) {
		for (Map<String, Object> v : list(store.get("services")))
			if (s(v, "wxxm_no").equals(id))
				return v;
		return null;
	}

	private Map<String, Object> order(Map<String, String> p) {
		Map<String, Object> o = one("orders", "orderNum", arg(p, "orderid"), "userid", arg(p, "userid"));
		need(o != null, "订单不存在");
		return o;
	}

	private Map<String, Object> profile(Map<String, Object> u) {
		Map<String, Object> st = one("stores", "id", s(u, "storeId"));
		return M("userName", s(u, "userName"), "birthday", s(u, "birthday"), "address", s(u, "address"), "headUrl", s(u, "headUrl"),
				"storeId", s(u, "storeId").isEmpty() ? null : s(u, "storeId"), "storeName", s(st, "name"), "province", s(u, "province"), "city", s(u, "city"), "area", s(u, "area"));
	}

	private void setProfile(Map<String, Object> u, Map<String, String> p) {
		for (String[] k : new String[][] { { "headUrl", "headUrl" }, { "nickName", "userName" }, { "nickname", "userName" }, { "address", "address" },
				{ "birthday", "birthday" }, { "province", "province" }, { "city", "city" }, { "area", "area" } })
			if (p.containsKey(k[0]))
				u.put(k[1], p.get(k[0]));
		if (!arg(p, "storeid").isEmpty()) {
			store(arg(p, "storeid"));
			u.put("storeId", arg(p, "storeid"));
			addStore(u, arg(p, "storeid"));
		}
	}

	private void setCar(Map<String, Object> u, Map<String, Object> c, Map<String, String> p) {
		for (String[] k : CAR_IN)
			if (p.containsKey(k[0]))
				c.put(k[1], p.get(k[0]));
		addStore(u, s(c, "storeid"));
	}

	private Map<String, Object> carOut(Map<String, Object> c) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String k : CAR_OUT)
			m.put(k, s(c, k));
		m.put("storename", s(one("stores", "id", s(c, "storeid")), "name"));
		return m;
	}

	@SuppressWarnings("unchecked")
	private void addStore(Map<String, Object> u, String id) {
		List<Object> l = (List<Object>) u.computeIfAbsent("stores", k -> new ArrayList<Object>());
		if (!id.isEmpty() && !l.contains(id))
			l.add(id);
	}

	/** 用户的门店：绑定的门店加上有车的门店 */
	private Set<String> storesOf(Map<String, Object> u) {
		Set<String> ids = new LinkedHashSet<>();
		for (Object id : list(u.get("stores")))
			ids.add(String.valueOf(id));
		for (Map<String, Object> c : all("cars", "userid", s(u, "phone")))
			ids.add(s(c, "storeid"));
		return ids;
	}

	private List<Map<String, Object>> carsOf(Map<String, Object> u, String storeid) {
		return all("cars", "userid", s(u, "phone"), "storeid", storeid);
	}

	private String pointStore(Map<String, Object> u) {
		if (!s(u, "storeId").isEmpty())
			return s(u, "storeId");
		Set<String> ids = storesOf(u);
		return ids.isEmpty() ? null : ids.iterator().next();
	}

	private double balance(Map<String, Object> u, String storeid) {
		double sum = 0;
		for (Map<String, Object> m : all("points", "userid", s(u, "phone"), "storeid", storeid))
			sum += n(m.get("points"));
		return sum;
	}

	private void addPoints(Map<String, Object> u, String storeid, String record, double points) {
		t("points").add(M("userid", s(u, "phone"), "storeid", storeid, "record", record, "points", points, "time", now()));
	}

	private void message(Map<String, Object> u, int type, String title, String msg) {
		t("messages").add(M("id", next(), "userid", s(u, "phone"), "type", type, "title", title, "msg", msg, "time", now()));
	}

	/** 评论：about 里含门店或商品/服务的 id */
	private List<Map<String, Object>> comments(String id) {
		List<Map<String, Object>> r = new ArrayList<>();
		for (Map<String, Object> c : t("comments"))
			if (list(c.get("about")).contains(id))
				r.add(c);
		return desc(r, "time");
	}

	private String score(String id) {
		double sum = 0;
		List<Map<String, Object>> cs = comments(id);
		for (Map<String, Object> c : cs)
			sum += n(c.get("level"));
		return String.format("%.1f", cs.isEmpty() ? 0 : sum / cs.size());
	}

	private int stars(String id) {
		return (int) Math.round(n(score(id)));
	}

	private static String distance(Map<String, Object> s, double la, double lo) {
		double la2 = Math.toRadians(n(s.get("latitude"))), la1 = Math.toRadians(la), dla = la2 - la1, dlo = Math.toRadians(n(s.get("longitude")) - lo);
		double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
		return String.format("%.1f公里", 6371.0 * 2 * Math.asin(Math.sqrt(h)));
	}

	private Map<String, Object> goodsItem(Map<String, Object> g) {
		return M("id", s(g, "id"), "name", s(g, "name"), "price", s(g, "price"), "imgUrl", img(s(g, "id")), "buyNum", s(g, "sales"));
	}

	private Map<String, Object> detail(Map<String, Object> o, String title, String price) {
		return M("msg", title, "price", price, "number", s(o, "sales"), "content", s(o, "content"), "bannners", banners(s(o, o.containsKey("wxxm_no") ? "wxxm_no" : "id")));
	}

	private List<Object> banners(String id) {
		List<Object> l = new ArrayList<>();
		for (String k : new String[] { id, id + "-2" })
			l.add(M("imageURL", img(k)));
		return l;
	}

	private List<Map<String, Object>> items(Map<String, Object> o) {
		List<Map<String, Object>> r = new ArrayList<>();
		for (Map<String, Object> i : list(o.get("items")))
			r.add(M("id", s(i, "id"), "name", s(i, "name"), "price", s(i, "price"), "buyNum", s(i, "buyNum"), "type", s(i, "type"), "imgUrl", img(s(i, "id"))));
		return r;
	}

	private static String total(Map<String, Object> o) {
		double sum = 0;
		for (Map<String, Object> i : list(o.get("items")))
			sum += n(i.get("price")) * n(i.get("buyNum"));
		return String.format("%.2f", sum);
	}

	private static String showUrl(Map<String, Object> c) {
		return "http://api.example/Evaluate/Show/" + s(c, "id");
	}

	private String save(String base64) {
		need(!base64.isEmpty(), "没有收到图片");
		String name = next() + ".jpg";
		files.put(name, Base64.getMimeDecoder().decode(base64));
		return "http://img.example/upload/" + name;
	}

	private static String img(String id) {
		return "http://img.example/pic/" + id + ".png";
	}

	// ---------- 页面与文件 ----------
	private String evaluatePage(String id) {
		Map<String, Object> c = one("comments", "id", id);
		if (c == null)
			return null;
		StringBuilder h = new StringBuilder("<html><body><h3>");
		for (int i = 0; i < (int) n(c.get("level")); i++)
			h.append('★');
		String phone = s(c, "phonenum");
		h.append("</h3><p>").append(phone.length() > 7 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone).append("  ").append(s(c, "time"))
				.append("</p><p>").append(s(c, "msg")).append("</p>");
		for (Object pic : list(c.get("pics")))
			h.append("<img src=\"").append(pic).append("\" width=\"30%\"/>");
		return h.append("</body></html>").toString();
	}

	private String articlePage(String id) {
		Map<String, Object> a = one("articles", "id", id);
		return a == null ? null : "<html><body><h3>" + s(a, "title") + "</h3><p>" + s(a, "time") + "</p><img src=\"" + img(id)
				+ "\" width=\"100%\"/><p>" + s(a, "body") + "</p></body></html>";
	}

	private byte[] apk() {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(b)) {
			z.putNextEntry(new ZipEntry("version.txt"));
			z.write(GSON.toJson(db.get("version")).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return b.toByteArray();
	}

	/** 种子数据里的图片：按路径算颜色的纯色图 */
	private static byte[] placeholder(String path) {
		BufferedImage im = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		int rgb = 0x404040 | (path.hashCode() & 0xBFBFBF);
		for (int y = 0; y < 120; y++)
			for (int x = 0; x < 160; x++)
				im.setRGB(x, y, rgb);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try {
			ImageIO.write(im, "png", b);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return b.toByteArray();
	}

	// ---------- 通用：外层、分页、筛选、Map ----------
	static class Fail extends RuntimeException {
		Fail(String m) {
			super(m);
		}
	}

	static void need(boolean ok, String message) {
		if (!ok)
			throw new Fail(message);
	}

	static Map<String, Object> env(int status, String message, Object data) {
		return M("status", status, "message", message, "data", data);
	}

	static Map<String, Object> ok(Object data) {
		return env(200, "成功", data);
	}

	static <T> List<T> page(List<T> l, Map<String, String> p, int size) {
		int pg = Math.max(1, (int) n(p.get("page"))), sz = (int) n(p.get("pagesize"));
		if (sz <= 0)
			sz = size;
		int from = (int) Math.min(l.size(), (long) (pg - 1) * sz);
		return new ArrayList<>(l.subList(from, Math.min(l.size(), from + sz)));
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> t(String table) {
		return (List<Map<String, Object>>) db.computeIfAbsent(table, k -> new ArrayList<Object>());
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> obj(String key) {
		return (Map<String, Object>) db.get(key);
	}

	/** 表中各键等于给定值的行；值为空的条件不筛选 */
	private List<Map<String, Object>> all(String table, String... kv) {
		List<Map<String, Object>> r = new ArrayList<>();
		next: for (Map<String, Object> m : t(table)) {
			for (int i = 0; i < kv.length; i += 2)
				if (kv[i + 1] != null && !kv[i + 1].isEmpty() && !s(m, kv[i]).equals(kv[i + 1]))
					continue next;
			r.add(m);
		}
		return r;
	}

	private Map<String, Object> one(String table, String... kv) {
		for (int i = 1; i < kv.length; i += 2)
			if (kv[i] == null || kv[i].isEmpty())
				return null;
		List<Map<String, Object>> r = all(table, kv);
		return r.isEmpty() ? null : r.get(0);
	}

	static List<Map<String, Object>> desc(List<Map<String, Object>> l, String key) {
		List<Map<String, Object>> r = new ArrayList<>(l);
		r.sort(Collections.reverseOrder(Comparator.comparing((Map<String, Object> m) -> s(m, key))));
		return r;
	}

	/** 地区名前缀匹配：参数已去掉 省/市/区 等后缀 */
	static boolean pre(Map<String, Object> m, String key, String v) {
		return v.isEmpty() || s(m, key).startsWith(v);
	}

	/** 适配车型：商品未限定或双方互相包含 */
	static boolean fits(Map<String, Object> g, String key, String v) {
		String have = s(g, key);
		return v.isEmpty() || have.isEmpty() || have.contains(v) || v.contains(have);
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> list(Object o) {
		return o instanceof List ? (List<Map<String, Object>>) o : new ArrayList<Map<String, Object>>();
	}

	static Map<String, Object> M(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			if (kv[i + 1] != null)
				m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> put(Map<String, Object> m, String k, Object v) {
		m.put(k, v);
		return m;
	}

	/** 字段的文字形式；整数不带 .0 */
	static String s(Map<String, Object> m, String k) {
		Object v = m == null ? null : m.get(k);
		if (v instanceof Number && ((Number) v).doubleValue() == Math.rint(((Number) v).doubleValue()))
			return String.valueOf(((Number) v).longValue());
		return v == null ? "" : v.toString();
	}

	static double n(Object o) {
		try {
			return Double.parseDouble(o.toString().trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String arg(Map<String, String> p, String... keys) {
		for (String k : keys)
			if (p.get(k) != null && !p.get(k).isEmpty())
				return p.get(k);
		return "";
	}

	static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			try {
				p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			} catch (IOException | IllegalArgumentException e) {
				throw new Fail("参数格式错误");
			}
		}
	}

	private String next() {
		return String.valueOf(++seq);
	}

	static String now() {
		return fmt("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
	}

	static String fmt(String pattern, long ms) {
		return new SimpleDateFormat(pattern).format(new Date(ms));
	}

	static Date date(String pattern, String text) {
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (Exception e) {
			return null;
		}
	}
}
