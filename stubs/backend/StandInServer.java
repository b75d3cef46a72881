/*
 * Answers the app's HTTP calls from one in-memory JSON document. handle is synchronized and routes
 * API posts to the handlers that register stores by name. Each handler reads or edits the shared
 * JsonObjects that members, users, posts and goods index by key, so a change made through a map
 * also shows in data. A Fail thrown in a handler becomes a resultCode 0 reply, and any other
 * runtime error becomes status 500.
 */
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * 后端替身：代替 app 的服务端（这里拿不到真实服务器）。只监听 127.0.0.1。
 * <ul>
 * <li>POST /cgroup/jsonapi/&lt;接口名&gt;：JSON 请求体 = 请求实体，回答 = 响应实体的字段加 resultCode/resultMessage（1 成功，0 失败）。</li>
 * <li>POST /cfiles/upload/realsave?zw_s_target=..&amp;app_key=..：multipart 上传（ImageUploader），回答 {"resultCode":1,"resultObject":"文件地址"}；</li>
 * <li>GET /cfiles/files/..：取回上传的文件。</li>
 * </ul>
 * 启动时读入数据文件（系统属性 minsns.backend.data，默认 stubs/backend/data.json，相对工作目录），其中的 {base} 换成本服务地址；
 * 之后的修改只在内存中；日期（到期、本月、今天/昨天）按数据里的 today 算。api_token 确定用户；需要用户的接口在 token 缺失或无效时
 * 回答 resultCode 0。
 */
public final class StandInServer {

	private static final String API = "/cgroup/jsonapi/", UPLOAD = "/cfiles/upload/realsave", FILES = "/cfiles/files/";
	private static final String FAV_ON = "4497472000020001", FAV_OFF = "4497472000020002";
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

	private interface Api {
		void answer(JsonObject req, JsonObject user, JsonObject out);
	}

	/** 业务失败：回答 resultCode 0 和这条消息 */
	private static final class Fail extends RuntimeException {
		Fail(String message) {
			super(message, null, false, false);
		}
	}

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final HttpServer http;
	private final String base;
	private final Path fileDir;
	private final JsonObject data;
	private final LocalDate today;
	private final long startMillis = System.currentTimeMillis();
	private final Map<String, JsonObject> members = new LinkedHashMap<>(), users = new HashMap<>(), posts = new LinkedHashMap<>(),
			goods = new LinkedHashMap<>();
	private final Map<String, Api> apis = new HashMap<>();
	private final Set<String> open = new HashSet<>();
	private long seq = 1000;

	private StandInServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		String path = System.getProperty("minsns.backend.data", "stubs/backend/data.json");
		data = JsonParser.parseString(Files.readString(Path.of(path), StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
		today = data.has("today") ? LocalDate.parse(s(data, "today")) : LocalDate.now(ZONE);
		index(members, "members", "memberCode");
		index(posts, "posts", "pId");
		index(goods, "goods", "goodsCode");
		for (JsonObject u : list(arr(data, "users"))) {
			users.put(s(u, "token"), u);
		}
		fileDir = Files.createTempDirectory("standin-files");
		register();
		http.createContext("/", this::handle);
		http.start();
	}

	/** 在 port 上启动（0 = 任一空闲端口） */
	public static StandInServer start(int port) throws IOException {
		return new StandInServer(port);
	}

	/** 如 http://127.0.0.1:34567，可作系统属性 minsns.server 的值 */
	public String getBaseUrl() {
		return base;
	}

	/** 最近一次 APiStartPage 报上的设备与推送信息（token 为 null 时取未登录设备的），没有时 null；供测试查看 */
	public synchronized JsonObject device(String token) {
		if (token != null) {
			return users.get(token).getAsJsonObject("_device");
		}
		JsonArray devices = arr(data, "_devices");
		return devices.size() == 0 ? null : devices.get(devices.size() - 1).getAsJsonObject();
	}

	public void stop() {
		http.stop(0);
		try (var files = Files.walk(fileDir)) {
			files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		} catch (IOException ignored) {
		}
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		System.out.println("StandInServer listening on " + server.getBaseUrl() + "  (-Dminsns.server=" + server.getBaseUrl() + ")");
	}

	// ---------------------------------------------------------------- 接口表

	private void on(String api, boolean needsUser, Api handler) {
		apis.put(api, handler);
		if (!needsUser) {
			open.add(api);
		}
	}

	private void register() {
		on("com_cmall_familyhas_api_APiStartPage", false, this::startPage);
		on("com_cmall_newscenter_api_VersionAppMsg", false, (q, u, o) -> o.asMap().putAll(data.getAsJsonObject("version").deepCopy().asMap()));
		on("com_cmall_groupcenter_servicephone_api_apiCheckServiceTel", false, (q, u, o) -> set(o, "serviceTel", s(data, "serviceTel")));
		on("com_cmall_newscenter_api_GetAllCityApi", false, (q, u, o) -> set(o, "city", map(strings(arr(data, "cities")), c -> obj("name", c))));
		on("com_cmall_groupcenter_report_api_ApiReportReason", false,
				(q, u, o) -> set(o, "list", map(list(arr(data, "reportReasons")), r -> set(r.deepCopy(), "checked", false))));
		on("com_cmall_newscenter_group_api_ApiGetPosts", false, (q, u, o) -> page(o, "posts", "paged", map(visiblePosts(), this::postOut), q));
		on("com_cmall_newscenter_group_api_ApiGetPostsByCurrentMonth", false, (q, u, o) -> o.add("posts", toArray(map(filter(visiblePosts(),
				p -> s(p, "lastUpdateTime").startsWith(today.toString().substring(0, 7))), this::postOut))));
		on("com_cmall_groupcenter_recommend_api_ApiChangePostCollectBrowseAndShareNum", false, this::changePostNums);
		on("com_cmall_groupcenter_comment_api_ApiPostCommentListPage", false, this::commentList);
		on("com_cmall_groupcenter_groupapp_api_GetGoodsCricleListInfoApi", false, this::goodsList);
		on("com_cmall_groupcenter_groupapp_api_AddProductShareNumApi", false, (q, u, o) -> inc(need(goods, s(q, "prodctCode"), "商品不存在"), "shareCount", 1));

		on("com_cmall_groupcenter_recommend_api_ApiGetRecommendDetailAfterLogin", true, this::postDetail);
		on("com_cmall_groupcenter_comment_api_ApiPostReply", true, (q, u, o) -> addComment(q, u, false));
		on("com_cmall_groupcenter_comment_api_ApiPostCommentReply", true, (q, u, o) -> addComment(q, u, true));
		on("com_cmall_groupcenter_comment_api_ApiPostCommentReport", true, (q, u, o) -> {
			comment(post(s(q, "post_code")), s(q, "comment_code"));
			arr(data, "_reports").add(set(pick(q, "post_code", "comment_code"), "report_user", code(u)));
		});
		on("com_cmall_groupcenter_favorites_api_ApiCollectionsList", true, (q, u, o) -> page(o, "apiCollections", "paged",
				map(sorted(list(arr(u, "favorites")), "collection_time"), this::favoriteOut), q));
		on("com_cmall_groupcenter_favorites_api_ApiCollectionsAdd", true, this::collect);
		on("com_cmall_groupcenter_favorites_api_ApiClearFavorites", true, this::clearFavorites);

		on("com_cmall_groupcenter_userinfo_api_GetUserInfoForApp", true, (q, u, o) -> o.add("userInfo", userInfo(u)));
		on("com_cmall_groupcenter_userinfo_api_GetUserInfoForGroupApi", true, (q, u, o) -> o.add("userInfo", userInfo(u)));
		on("com_cmall_groupcenter_userinfo_api_ModifyUserInfoForGroupApi", true, this::modifyUser);
		on("com_cmall_membercenter_api_UserLogout", true, (q, u, o) -> users.remove(s(q, "api_token")));
		on("com_cmall_groupcenter_groupapp_api_GetHomePageInfoApi", true, (q, u, o) -> {
			o.add("homeContentList", arr(data, "homeContent").deepCopy());
			o.add("accountModel", accountModel(u));
		});
		on("com_cmall_groupcenter_account_api_ApiPersonalCenter", true, this::personalCenter);
		on("com_cmall_groupcenter_account_api_ApiShowMoneyHistory", true, (q, u, o) -> o.add("moneyHistoryList", arr(u, "moneyHistory").deepCopy()));
		on("com_cmall_groupcenter_account_api_ApiShowAccountRecord", true, this::accountRecords);
		on("com_cmall_groupcenter_account_api_ApiRebateRecordForNewVersion", true, this::rebateRecords);
		on("com_cmall_groupcenter_account_api_ApiRebateRecordDetail", true, this::rebateDetail);
		on("com_cmall_groupcenter_coupon_api_ApiGetUserCoupon", true, (q, u, o) -> {
			boolean history = "1".equals(s(q, "type"));
			page(o, "accountCoupons", "pageResults", map(filter(list(arr(u, "coupons")), c -> usable(c) != history),
					c -> coupon(c, history)), q);
		});

		on("com_cmall_groupcenter_account_api_ApiShowAccountFriendsList", true, this::friendsList);
		on("com_cmall_groupcenter_groupapp_api_ApiGetFriendsListInfo", true, this::addressBook);
		on("com_cmall_groupcenter_groupapp_api_GetFriendInformationInfoApi", true,
				(q, u, o) -> o.add("friendInfo", person(u, member(s(q, "memberCode")))));
		on("com_cmall_groupcenter_account_api_ApiShowAccountPersonalHomepage", true, this::homepage);
		on("com_cmall_groupcenter_account_api_ApiGetConsumeDetail", true, this::consumeDetail);
		on("com_cmall_groupcenter_account_api_ApiGetRelationForIm", true, this::relationForIm);
		on("com_cmall_groupcenter_alternickname_api_ApiAlterNickNameFinish", true, this::remark);
		on("com_cmall_groupcenter_report_api_ApiReport", true, this::report);
		on("com_cmall_groupcenter_recommend_api_ApiRecommendContacts", true, this::recommendContacts);
		on("com_cmall_newscenter_api_ChatMessageSaveApi", true, (q, u, o) -> {
			member(s(q, "receiverId"));
			arr(u, "_chats").add(pick(q, "senderId", "receiverId", "content"));
		});

		on("com_cmall_groupcenter_account_api_ApiAccountMessageDetail", true, (q, u, o) -> {
			o.addProperty("messageType", "4");
			page(o, "detailList", "pageResults", map(messages(u), this::messageOut), q);
		});

		on("com_cmall_groupcenter_account_api_ApiAccountMessageSetReadType", true, (q, u, o) -> {
			if (!empty(s(q, "messageType")) && !"4".equals(s(q, "messageType"))) {
				throw new Fail("消息类型不存在");
			}
			messages(u).forEach(m -> m.addProperty("_read", true));
		});
		on("com_cmall_groupcenter_groupapp_api_ApiClearSystemMessage", true, (q, u, o) -> u.add("messages", new JsonArray()));
		on("com_cmall_groupcenter_groupapp_api_SetMessageNotifactionStatusApi", true,
				(q, u, o) -> u.addProperty("notifactionStatus", oneOf(s(q, "operationType"), "0", "1")));
		on("com_cmall_groupcenter_account_api_ApiShowAccountPushSetInfo", true, (q, u, o) -> o.asMap().putAll(push(u).deepCopy().asMap()));
		on("com_cmall_groupcenter_account_api_ApiModifyAccountPushTypeOnoff", true, this::modifyPush);
	}

	// ---------------------------------------------------------------- HTTP

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			boolean post = "POST".equals(ex.getRequestMethod());
			if (post && path.startsWith(API)) {
				api(ex, path.substring(API.length()));
			} else if (post && path.equals(UPLOAD)) {
				upload(ex);
			} else if ("GET".equals(ex.getRequestMethod()) && path.startsWith(FILES) && !path.contains("..")
					&& Files.isRegularFile(fileDir.resolve(path.substring(FILES.length())))) {
				Path file = fileDir.resolve(path.substring(FILES.length()));
				String type = Files.probeContentType(file);
				send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
			} else if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/img/")) {
				// 图片地址（头像、帖子、商品等）都回答同一张 1×1 的图
				send(ex, 200, "image/png", Base64.getDecoder().decode(
						"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void api(HttpExchange ex, String name) throws IOException {
		Api handler = apis.get(name);
		if (handler == null) {
			sendJson(ex, 404, failure("接口不存在：" + name));
			return;
		}
		JsonObject req;
		try {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			req = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
		} catch (RuntimeException e) {
			sendJson(ex, 400, failure("请求格式错误"));
			return;
		}
		JsonObject out = obj("resultCode", 1);
		try {
			if (data.has("apiKey") && !s(data, "apiKey").equals(s(req, "api_key"))) {
				throw new Fail("api_key 错误");
			}
			JsonObject user = users.get(s(req, "api_token"));
			if (user == null && !open.contains(name)) {
				throw new Fail("用户未登录或登录已失效，请重新登录");
			}
			handler.answer(req, user, out);
		} catch (Fail f) {
			out = failure(f.getMessage());
		}
		sendJson(ex, 200, out);
	}

	/** ImageUploader 的 multipart 上传：保存 name="file" 等带 filename 的部分，回答文件地址 */
	private void upload(HttpExchange ex) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				query.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		String target = query.get("zw_s_target");
		byte[] body = ex.getRequestBody().readAllBytes();
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(nz(ex.getRequestHeaders().getFirst("Content-Type")));
		JsonObject out;
		if (empty(target) || !target.matches("\\w+") || empty(query.get("app_key"))) {
			out = failure("上传参数错误");
		} else if (!b.find()) {
			out = failure("不是 multipart 上传");
		} else {
			String text = new String(body, StandardCharsets.ISO_8859_1), delimiter = "--" + b.group(1);
			out = failure("没有上传文件");
			for (int i = text.indexOf(delimiter); i >= 0 && !text.startsWith("--", i + delimiter.length());) {
				int headEnd = text.indexOf("\r\n\r\n", i), next = text.indexOf("\r\n" + delimiter, headEnd + 4);
				if (headEnd < 0 || next < 0) {
					break;
				}
				Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(text.substring(i, headEnd));
				if (f.find()) {
					String name = new String(f.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
					name = (++seq) + "_" + name.replaceAll("[^\\w.\\-]", "_");
					Files.createDirectories(fileDir.resolve(target));
					Files.write(fileDir.resolve(target).resolve(name), text.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1));
					out = obj("resultCode", 1, "resultType", "file", "resultObject", base + FILES + target + "/" + name);
					break;
				}
				i = next + 2;
			}
		}
		sendJson(ex, 200, out);
	}

	private void sendJson(HttpExchange ex, int status, JsonObject out) throws IOException {
		send(ex, status, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
	}

	private static JsonObject failure(String message) {
		return obj("resultCode", 0, "resultMessage", message);
	}

	// ---------------------------------------------------------------- 通用

	private static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static String nz(String v) {
		return v == null ? "" : v;
	}

	private static boolean empty(String v) {
		return v == null || v.trim().isEmpty();
	}

	private static double num(String v) {
		try {
			return v == null ? 0 : Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", Math.abs(v) < 0.005 ? 0 : v);
	}

	private static String oneOf(String v, String... allowed) {
		for (String a : allowed) {
			if (a.equals(v)) {
				return v;
			}
		}
		throw new Fail("参数错误");
	}

	private static JsonArray arr(JsonObject o, String key) {
		if (!(o.get(key) instanceof JsonArray)) {
			o.add(key, new JsonArray());
		}
		return o.getAsJsonArray(key);
	}

	private static List<JsonObject> list(JsonArray a) {
		List<JsonObject> l = new ArrayList<>();
		a.forEach(e -> l.add(e.getAsJsonObject()));
		return l;
	}

	private static List<String> strings(JsonArray a) {
		List<String> l = new ArrayList<>();
		a.forEach(e -> l.add(e.getAsString()));
		return l;
	}

	private static <T> List<T> filter(List<T> l, Predicate<T> p) {
		return l.stream().filter(p).collect(Collectors.toList());
	}

	private static <T> List<JsonObject> map(List<T> l, Function<T, JsonObject> f) {
		return l.stream().map(f).collect(Collectors.toList());
	}

	private static JsonArray toArray(List<JsonObject> l) {
		JsonArray a = new JsonArray();
		l.forEach(a::add);
		return a;
	}

	/** 按时间字段从新到旧 */
	private static List<JsonObject> sorted(List<JsonObject> l, String timeKey) {
		l.sort(Comparator.comparing((JsonObject o) -> nz(s(o, timeKey))).reversed());
		return l;
	}

	private static JsonObject set(JsonObject o, Object... kv) {
		for (int i = 0; i < kv.length; i += 2) {
			String k = (String) kv[i];
			Object v = kv[i + 1];
			if (v instanceof JsonElement) {
				o.add(k, (JsonElement) v);
			} else if (v instanceof List) {
				o.add(k, toArray(map((List<?>) v, x -> (JsonObject) x)));
			} else if (v instanceof Number) {
				o.addProperty(k, (Number) v);
			} else if (v instanceof Boolean) {
				o.addProperty(k, (Boolean) v);
			} else if (v != null) {
				o.addProperty(k, v.toString());
			}
		}
		return o;
	}

	private static JsonObject obj(Object... kv) {
		return set(new JsonObject(), kv);
	}

	private static JsonObject pick(JsonObject src, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			if (src.has(k)) {
				o.add(k, src.get(k).deepCopy());
			}
		}
		return o;
	}

	/** 去掉以 _ 开头的内部字段 */
	private static JsonObject clean(JsonObject src) {
		JsonObject o = new JsonObject();
		src.entrySet().stream().filter(e -> !e.getKey().startsWith("_")).forEach(e -> o.add(e.getKey(), e.getValue().deepCopy()));
		return o;
	}

	/** 数字字段加 d（不小于 0），保持原来的字符串或数字类型 */
	private static int inc(JsonObject o, String key, int d) {
		int v = Math.max(0, (int) num(s(o, key)) + d);
		if (o.get(key) != null && o.get(key).getAsJsonPrimitive().isString()) {
			o.addProperty(key, String.valueOf(v));
		} else {
			o.addProperty(key, v);
		}
		return v;
	}

	/** 分页：请求的 paging 或 pageOption 给 offset（已加载条数）和 limit；回答 list 和 {more, total} */
	private static void page(JsonObject out, String listKey, String pageKey, List<JsonObject> items, JsonObject req) {
		JsonObject po = req.get("paging") instanceof JsonObject ? req.getAsJsonObject("paging") : req.getAsJsonObject("pageOption");
		int offset = Math.max(0, (int) num(s(po, "offset"))), limit = (int) num(s(po, "limit"));
		limit = limit > 0 ? limit : 10;
		out.add(listKey, toArray(items.subList(Math.min(offset, items.size()), Math.min(offset + limit, items.size()))));
		out.add(pageKey, obj("more", offset + limit < items.size() ? 1 : 0, "total", items.size()));
	}

	private void index(Map<String, JsonObject> into, String key, String idKey) {
		list(arr(data, key)).forEach(o -> into.put(s(o, idKey), o));
	}

	private static JsonObject need(Map<String, JsonObject> map, String id, String message) {
		JsonObject o = id == null ? null : map.get(id);
		if (o == null) {
			throw new Fail(message);
		}
		return o;
	}

	private String now() {
		return LocalDateTime.of(today, LocalDateTime.now(ZONE).toLocalTime()).format(TIME);
	}

	private long millis(String time) {
		return LocalDateTime.parse(time, TIME).atZone(ZONE).toInstant().toEpochMilli();
	}

	/** 0 今天，1 昨天，2 今年，3 更早 */
	private String timeLabel(String time) {
		LocalDate d = LocalDate.parse(time.substring(0, 10));
		return d.equals(today) ? "0" : d.equals(today.minusDays(1)) ? "1" : d.getYear() == today.getYear() ? "2" : "3";
	}

	private static JsonObject share(String title, String content, String url, String pic) {
		return obj("shareTitle", title, "shareContent", content, "shareUrl", url, "sharePicUrl", pic);
	}

	// ---------------------------------------------------------------- 会员与关系

	private static String code(JsonObject o) {
		return s(o, "memberCode");
	}

	private JsonObject member(String memberCode) {
		return need(members, memberCode, "用户不存在");
	}

	private JsonObject me(JsonObject user) {
		return members.get(code(user));
	}

	private String head(JsonObject m) {
		return m == null ? "" : empty(s(m, "headIconUrl")) ? base + "/img/head/" + code(m) + ".jpg" : s(m, "headIconUrl");
	}

	private String nick(String memberCode) {
		return nz(s(members.get(memberCode), "nickName"));
	}

	private static String gender(JsonObject m) {
		String g = s(m, "gender");
		return "4497465100010002".equals(g) ? "男" : "4497465100010003".equals(g) ? "女" : "保密";
	}

	/** 一度好友（由 memberCode 推荐加入的人） */
	private List<JsonObject> refs(String memberCode) {
		return filter(new ArrayList<>(members.values()), m -> memberCode.equals(s(m, "referrer")));
	}

	/** 二度好友 */
	private List<JsonObject> refs2(String memberCode) {
		List<JsonObject> l = new ArrayList<>();
		refs(memberCode).forEach(m -> l.addAll(refs(code(m))));
		return l;
	}

	/** 推荐人和二度推荐人 */
	private List<JsonObject> uppers(String memberCode) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject m = members.get(s(members.get(memberCode), "referrer")); m != null && l.size() < 2; m = members.get(s(m, "referrer"))) {
			l.add(m);
		}
		return l;
	}

	/** x 相对 me 的关系：0 自己，1/2 一度/二度好友，-1/-2 推荐人/二度推荐人，"" 无关系 */
	private String rel(String me, String x) {
		String xr = s(members.get(x), "referrer");
		List<JsonObject> up = uppers(me);
		return x.equals(me) ? "0" : me.equals(xr) ? "1" : xr != null && me.equals(s(members.get(xr), "referrer")) ? "2"
				: up.size() > 0 && x.equals(code(up.get(0))) ? "-1" : up.size() > 1 && x.equals(code(up.get(1))) ? "-2" : "";
	}

	private double rate(String relation) {
		JsonObject rates = data.getAsJsonObject("rates");
		return rates.has(relation) ? rates.get(relation).getAsDouble() : 0;
	}

	/** 消费；month 为 null 时是全部月份之和 */
	private static double consume(JsonObject m, String month) {
		JsonObject c = m.getAsJsonObject("consume");
		if (c == null) {
			return 0;
		}
		return month != null ? num(s(c, month)) : c.entrySet().stream().mapToDouble(e -> num(e.getValue().getAsString())).sum();
	}

	/** 通过 x 给 me 带来返利的人及其返利比例：自己时是本人和一二度好友，一度好友时是 Ta 和 Ta 的一度 */
	private Map<JsonObject, Double> group(String me, JsonObject x) {
		Map<JsonObject, Double> g = new LinkedHashMap<>();
		String r = rel(me, code(x));
		g.put(x, rate(r));
		if ("0".equals(r)) {
			refs(me).forEach(m -> g.put(m, rate("1")));
			refs2(me).forEach(m -> g.put(m, rate("2")));
		} else if ("1".equals(r)) {
			refs(code(x)).forEach(m -> g.put(m, rate("2")));
		}
		return g;
	}

	private String remark(JsonObject user, String memberCode) {
		return nz(s(user.getAsJsonObject("remarks"), memberCode));
	}

	private JsonObject person(JsonObject user, JsonObject m) {
		return obj("memberCode", code(m), "nickName", s(m, "nickName"), "remarkName", remark(user, code(m)), "headerUrl", head(m), "level",
				s(m, "level"), "relativeLevel", rel(code(user), code(m)), "gender", gender(m), "brithday", nz(s(m, "birthday")), "region",
				nz(s(m, "region")), "joinTime", s(m, "joinTime"), "telephone", s(m, "mobile"));
	}

	private JsonObject userInfo(JsonObject user) {
		JsonObject m = me(user);
		String c = code(m);
		return obj("memberCode", c, "memberName", s(m, "mobile"), "nickName", s(m, "nickName"), "mobile", s(m, "mobile"), "headIconUrl",
				head(m), "gender", gender(m), "birthday", nz(s(m, "birthday")), "region", nz(s(m, "region")), "qrCodeUrl",
				"/qr/" + c + ".png", "qrCodeFlowUrl", "/qr/" + c + "_flow.png", "rongyunTonken", "rong-" + c);
	}

	// ---------------------------------------------------------------- 账户与返利

	private static double sum(List<JsonObject> l, String key) {
		return l.stream().mapToDouble(o -> num(s(o, key))).sum();
	}

	private List<JsonObject> rebatesLabelled(JsonObject user, String label) {
		return filter(list(arr(user, "rebates")), r -> label.equals(s(r, "rebateLabel")));
	}

	/** 可提现余额 = 账户记录之和（提现失败的不计） */
	private JsonObject accountModel(JsonObject user) {
		double balance = sum(filter(list(arr(user, "accountRecords")), r -> !"提现失败".equals(s(r, "transactionlabel"))), "transactionMoney");
		return obj("accountMoney", money(balance), "expectedRebateMoney", money(sum(rebatesLabelled(user, "待返利"), "rebateMoney")),
				"alreadyRebateMoney", money(sum(rebatesLabelled(user, "已返利"), "rebateMoney")));
	}

	private void personalCenter(JsonObject req, JsonObject user, JsonObject out) {
		JsonObject m = me(user);
		set(out, "mobile", s(m, "mobile"), "nickName", s(m, "nickName"), "headIconUrl", head(m), "createTime", s(m, "joinTime"),
				"accountProperty", accountModel(user), "bankCardsCount", nz(s(user, "bankCardsCount")), "favorites",
				arr(user, "favorites").size(), "couponCount", String.valueOf(filter(list(arr(user, "coupons")), this::usable).size()),
				"papersName", nz(s(user, "papersName")));
	}

	/** recordType：1 全部，2 提成入账，3 提成提现，4 提成扣款 */
	private void accountRecords(JsonObject req, JsonObject user, JsonObject out) {
		String type = nz(s(req, "recordType")), me = code(user);
		List<JsonObject> all = list(arr(user, "accountRecords"));
		String[] levelText = {"本人", "一度好友", "二度好友"};
		List<JsonObject> items = map(filter(all, r -> empty(type) || "1".equals(type) || type.equals(s(r, "_type"))), r -> {
			String relation = rel(me, s(r, "_m"));
			int i = "1".equals(relation) ? 1 : "2".equals(relation) ? 2 : 0;
			return set(clean(r), "nickName", nick(s(r, "_m")), "headIconUrl", head(members.get(s(r, "_m"))), "relationLevel", levelText[i],
					"transactionType", r.has("transactionType") ? s(r, "transactionType") : s(data.getAsJsonObject("recordTypes"), s(r, "_type")));
		});
		set(out, "accountWithdrawRebateMoney", s(accountModel(user), "accountMoney"), "totalRebateMoney",
				money(sum(filter(all, r -> "2".equals(s(r, "_type"))), "transactionMoney")));
		page(out, "rebateRecordList", "pageResults", items, req);
	}

	/** rebateType：1 全部，2 待返利，3 已返利 */
	private void rebateRecords(JsonObject req, JsonObject user, JsonObject out) {
		String type = nz(s(req, "rebateType"));
		String label = "2".equals(type) ? "待返利" : "3".equals(type) ? "已返利" : null;
		List<JsonObject> items = map(filter(list(arr(user, "rebates")), r -> label == null || label.equals(s(r, "rebateLabel"))),
				r -> set(clean(r), "nickName", nick(s(r, "_m")), "headIconUrl", head(members.get(s(r, "_m"))), "relationLevel",
						rel(code(user), s(r, "_m"))));
		set(out, "accountRebateMoney", money(sum(rebatesLabelled(user, "待返利"), "rebateMoney")), "totalReckonMoney",
				money(sum(rebatesLabelled(user, "已返利"), "rebateMoney")));
		page(out, "rebateRecordList", "pageResults", items, req);
	}

	private void rebateDetail(JsonObject req, JsonObject user, JsonObject out) {
		String uid = s(req, "rebateUid");
		JsonObject r = list(arr(user, "rebates")).stream().filter(x -> s(x, "rebateUid").equals(uid)).findFirst()
				.orElseThrow(() -> new Fail("返利记录不存在"));
		JsonObject m = members.get(s(r, "_m"));
		String label = s(r, "rebateLabel");
		String status = "已返利".equals(label) ? "4497465200170004" : "已取消".equals(label) ? "4497465200170003"
				: "4497153900010001".equals(s(r, "orderStatus")) ? "4497465200170001" : "4497465200170002";
		JsonElement skus = r.has("_skus") ? r.get("_skus").deepCopy()
				: toArray(List.of(obj("skuName", "订单商品", "scaleReckon", "", "reckonMoney", s(r, "rebateMoney"))));
		set(out, "nickName", s(m, "nickName"), "headIconUrl", head(m), "relationLevel", rel(code(user), code(m)), "accountLevel",
				s(m, "level"), "rebateStatus", status, "rebateMoney", s(r, "rebateMoney"), "orderMoney", s(r, "_orderMoney"), "orderApp",
				s(r, "_orderApp"), "rebateSkuMoneyList", skus);
	}

	/** 图片按券号，广告包名和地址按 apps 里的 appName，convert 缺省 0 */
	private JsonObject coupon(JsonObject c, boolean history) {
		JsonObject app = data.getAsJsonObject("apps").getAsJsonObject(nz(s(c, "appName")));
		return set(clean(c), "couponType", history ? "1" : "0", "picUrl", base + "/img/coupon/" + s(c, "couponCode") + ".png", "convert",
				nz(s(c, "convert")).isEmpty() ? "0" : s(c, "convert"), "adAppPackage", s(app, "adAppPackage"), "adUrl", s(app, "adUrl"));
	}

	private boolean usable(JsonObject coupon) {
		return !coupon.has("_used") && !LocalDate.parse(s(coupon, "endTime")).isBefore(today);
	}

	// ---------------------------------------------------------------- 好友

	/** relationLevel：1 一度，2 二度，3 推荐人；selectionType 2 只要活跃的 */
	private void friendsList(JsonObject req, JsonObject user, JsonObject out) {
		String me = code(user), level = s(req, "relationLevel"), selection = s(req, "selectionType");
		List<JsonObject> one = refs(me), ups = uppers(me);
		List<JsonObject> items = "2".equals(level) ? refs2(me) : "3".equals(level) ? ups : one;
		if ("2".equals(selection)) {
			items = filter(items, m -> "1".equals(s(m, "active")));
		}
		set(out, "refereeNumber", String.valueOf(ups.size()), "oneLevelFriendsNumber", String.valueOf(one.size()),
				"twoLevelFriendsNumber", String.valueOf(refs2(me).size()), "activeFriendsNumber",
				String.valueOf(filter(one, m -> "1".equals(s(m, "active"))).size()), "accountCode", me);
		page(out, "friendsInfoList", "pageResults", map(items, m -> obj("headIconUrl", head(m), "nickName", s(m, "nickName"), "level",
				s(m, "level"), "memberCode", code(m), "relationLevel", rel(me, code(m)), "selectionType", selection, "isGroup",
				s(m, "isGroup") == null ? "1" : s(m, "isGroup"))), req);
	}

	/** 通讯录：推荐人在前，然后是一度好友 */
	private void addressBook(JsonObject req, JsonObject user, JsonObject out) {
		String me = code(user);
		List<JsonObject> items = new ArrayList<>(uppers(me).subList(0, Math.min(1, uppers(me).size())));
		items.addAll(refs(me));
		out.addProperty("oneLevelFriendsNumber", String.valueOf(refs(me).size()));
		page(out, "friendInfoModelList", "pageResults", map(items, m -> person(user, m)), req);
	}

	private void homepage(JsonObject req, JsonObject user, JsonObject out) {
		String me = code(user), month = today.toString().substring(0, 7).replace("-", "");
		JsonObject x = empty(s(req, "memberCode")) ? me(user) : member(s(req, "memberCode"));
		String xc = code(x), r = rel(me, xc);
		Map<JsonObject, Double> g = group(me, x);
		double taMonth = consume(x, month), groupMonth = 0, expect = 0, total = 0;
		for (Map.Entry<JsonObject, Double> e : g.entrySet()) {
			groupMonth += consume(e.getKey(), month);
			expect += consume(e.getKey(), month) * e.getValue();
			total += consume(e.getKey(), null);
		}
		Set<String> codes = g.keySet().stream().map(StandInServer::code).collect(Collectors.toSet());
		List<JsonObject> paid = filter(rebatesLabelled(user, "已返利"), rb -> codes.contains(s(rb, "_m")));
		String monthPrefix = today.toString().substring(0, 7);
		List<JsonObject> one = refs(xc), two = refs2(xc);
		int active = filter(one, m -> "1".equals(s(m, "active"))).size();
		List<JsonObject> levels = list(arr(data, "levels"));
		int li = 0;
		while (li < levels.size() - 1 && !s(levels.get(li), "name").equals(s(x, "level"))) {
			li++;
		}
		JsonObject next = levels.get(Math.min(li + 1, levels.size() - 1));
		double needConsume = num(s(next, "consume")), needFriends = num(s(next, "friends"));
		set(out, "memberCode", xc, "nickName", s(x, "nickName"), "headIconUrl", head(x), "moblieNo",
				"2".equals(r) ? nick(s(x, "referrer")) : s(x, "mobile"), "joinTime", s(x, "joinTime"), "relationLevel", r, "selectionType",
				nz(s(req, "selectionType")), "fridenLevel", s(x, "level"), "monthExpectRebateMoney", money(expect), "monthRebateMoney",
				money(sum(filter(paid, rb -> s(rb, "orderCreateTime").startsWith(monthPrefix)), "rebateMoney")), "monthConsumeMoney",
				money(groupMonth), "taMonthConsumeMoney", money(taMonth), "taOneFridendMonthConsumeMoney", money(groupMonth - taMonth),
				"totalConsumeMoney", money(total), "totalRebateMoney", money(sum(paid, "rebateMoney")), "oneFridendsNumber",
				String.valueOf(one.size()), "twoFridendsNumber", String.valueOf(two.size()), "oneFridendsMonthConsumeMoney",
				money(one.stream().mapToDouble(m -> consume(m, month)).sum()), "twoFridendsMonthConsumeMoney",
				money(two.stream().mapToDouble(m -> consume(m, month)).sum()), "currentConsume", money(groupMonth), "activeFriend",
				String.valueOf(active), "nextLevelName", s(next, "name"), "nextLevelGapConsume", money(Math.max(0, needConsume - groupMonth)),
				"nextLevelGapFriend", String.valueOf((int) Math.max(0, needFriends - one.size())), "nextLevelConsumePercent",
				String.valueOf(needConsume <= 0 ? 100 : (int) Math.min(100, groupMonth * 100 / needConsume)), "nextLevelFriendPercent",
				String.valueOf(needFriends <= 0 ? 100 : (int) Math.min(100, one.size() * 100 / needFriends)));
	}

	/** 按月：Two 是 Ta（自己时是我）的消费，Three 是 Ta 带来的其他人，One 是合计；二度好友只有 One */
	private void consumeDetail(JsonObject req, JsonObject user, JsonObject out) {
		String me = code(user);
		JsonObject x = empty(s(req, "memberCode")) ? me(user) : member(s(req, "memberCode"));
		String r = rel(me, code(x));
		Map<JsonObject, Double> g = group(me, x);
		Set<String> months = new HashSet<>();
		g.keySet().forEach(m -> {
			if (m.getAsJsonObject("consume") != null) {
				months.addAll(m.getAsJsonObject("consume").keySet());
			}
		});
		List<String> sortedMonths = new ArrayList<>(months);
		sortedMonths.sort(Comparator.reverseOrder());
		double totalConsume = 0, totalRebate = 0;
		JsonArray list = new JsonArray();
		for (String month : sortedMonths) {
			double ta = consume(x, month), taRebate = ta * g.get(x), others = 0, othersRebate = 0;
			for (Map.Entry<JsonObject, Double> e : g.entrySet()) {
				if (e.getKey() != x) {
					others += consume(e.getKey(), month);
					othersRebate += consume(e.getKey(), month) * e.getValue();
				}
			}
			totalConsume += ta + others;
			totalRebate += taRebate + othersRebate;
			JsonObject row = obj("date", month, "consumeOne", money(ta + others), "rebateOne", money(taRebate + othersRebate));
			if ("0".equals(r) || "1".equals(r)) {
				set(row, "consumeTwo", money(ta), "rebateTwo", money(taRebate), "consumeThree", money(others), "rebateThree",
						money(othersRebate));
			}
			list.add(row);
		}
		set(out, "relationLevel", r, "totalConsume", money(totalConsume), "totalRebate", money(totalRebate), "consumeList", list);
	}

	private void relationForIm(JsonObject req, JsonObject user, JsonObject out) {
		JsonArray infos = new JsonArray();
		for (String key : new String[] {"memberCode", "hostMemberCode"}) {
			if (!empty(s(req, key))) {
				JsonObject m = member(s(req, key));
				infos.add(obj("headImage", head(m), "nickName", s(m, "nickName")));
			}
		}
		if (infos.size() == 0) {
			infos.add(obj("headImage", head(me(user)), "nickName", s(me(user), "nickName")));
		}
		out.add("infoList", infos);
	}

	/** 修改备注；空备注即删除 */
	private void remark(JsonObject req, JsonObject user, JsonObject out) {
		String ta = code(member(s(req, "member_code_ta"))), wo = s(req, "member_code_wo"), name = nz(s(req, "nick_name")).trim();
		if (!empty(wo) && !wo.equals(code(user))) {
			throw new Fail("只能修改自己的备注");
		}
		if (!(user.get("remarks") instanceof JsonObject)) {
			user.add("remarks", new JsonObject());
		}
		if (name.isEmpty()) {
			user.getAsJsonObject("remarks").remove(ta);
		} else {
			user.getAsJsonObject("remarks").addProperty(ta, name);
		}
	}

	private void report(JsonObject req, JsonObject user, JsonObject out) {
		member(s(req, "be_report_user"));
		Set<String> known = list(arr(data, "reportReasons")).stream().map(r -> s(r, "id")).collect(Collectors.toSet());
		List<String> ids = filter(List.of(nz(s(req, "report_reason_id")).replace(" ", "").split(",")), id -> !id.isEmpty());
		if (ids.isEmpty() || !known.containsAll(ids)) {
			throw new Fail("请选择举报原因");
		}
		arr(data, "_reports").add(set(pick(req, "be_report_user", "report_reason_id", "supply_reason"), "report_user", code(user)));
	}

	/** 短信邀请：11 位手机号且不是会员、未邀请过的算成功 */
	private void recommendContacts(JsonObject req, JsonObject user, JsonObject out) {
		if (empty(s(req, "tels"))) {
			throw new Fail("请选择联系人");
		}
		Set<String> mobiles = members.values().stream().map(m -> s(m, "mobile")).collect(Collectors.toSet());
		JsonArray invited = arr(user, "_invited"), ok = new JsonArray(), bad = new JsonArray();
		for (String tel : s(req, "tels").split(",")) {
			String t = tel.trim(), digits = t.replaceAll("[\\s-]", "").replaceFirst("^\\+?86", "");
			if (t.isEmpty()) {
				continue;
			}
			if (digits.matches("1\\d{10}") && !mobiles.contains(digits) && !strings(invited).contains(digits)) {
				invited.add(digits);
				ok.add(t);
			} else {
				bad.add(t);
			}
		}
		set(out, "error_tels", bad, "success_tels", ok);
	}

	private void modifyUser(JsonObject req, JsonObject user, JsonObject out) {
		JsonObject m = me(user);
		if (req.has("nickName") && empty(s(req, "nickName"))) {
			throw new Fail("昵称不能为空");
		}
		if (req.has("nickName")) {
			m.addProperty("nickName", s(req, "nickName").trim());
		}
		String g = s(req, "gender");
		if (g != null) {
			m.addProperty("gender", "男".equals(g) ? "4497465100010002" : "女".equals(g) ? "4497465100010003" : g);
		}
		for (String key : new String[] {"birthday", "headIconUrl", "region"}) {
			if (req.has(key)) {
				m.addProperty(key, nz(s(req, key)));
			}
		}
		out.add("userInfo", userInfo(user));
	}

	// ---------------------------------------------------------------- 推送与消息

	private JsonObject push(JsonObject user) {
		if (!(user.get("push") instanceof JsonObject)) {
			user.add("push", obj("pushTypeMasterOnoff", "1", "pushTypeInfoList", arr(data, "pushTypes").deepCopy()));
		}
		return user.getAsJsonObject("push");
	}

	/** 主开关 pushTypeMasterOnoff；或某一项：pushRangeType 1 改范围 pushRange，否则改开关 pushOnoff（1 开 2 关） */
	private void modifyPush(JsonObject req, JsonObject user, JsonObject out) {
		JsonObject p = push(user);
		if (!empty(s(req, "pushTypeMasterOnoff"))) {
			p.addProperty("pushTypeMasterOnoff", oneOf(s(req, "pushTypeMasterOnoff"), "1", "2"));
		} else {
			String id = s(req, "pushTypeID");
			JsonObject type = list(p.getAsJsonArray("pushTypeInfoList")).stream().filter(t -> s(t, "pushTypeId").equals(id)).findFirst()
					.orElseThrow(() -> new Fail("推送类型不存在"));
			if ("1".equals(s(req, "pushRangeType"))) {
				type.addProperty("accountPushRange", empty(s(req, "pushRange")) ? "449747220004" : s(req, "pushRange"));
			} else {
				type.addProperty("pushTypeOnoff", oneOf(s(req, "pushOnoff"), "1", "2"));
			}
		}
		out.asMap().putAll(p.deepCopy().asMap());
	}

	private List<JsonObject> messages(JsonObject user) {
		return sorted(list(arr(user, "messages")), "messageTime");
	}

	private JsonObject messageOut(JsonObject msg) {
		JsonObject m = members.get(s(msg, "relationMemberCode"));
		return obj("messageTitle", s(msg, "messageTitle"), "messageContent", s(msg, "messageContent"), "messageDate",
				String.valueOf(millis(s(msg, "messageTime"))), "relationMemberCode", s(msg, "relationMemberCode"), "headUrl", head(m),
				"nickName", s(m, "nickName"));
	}

	private void startPage(JsonObject req, JsonObject user, JsonObject out) {
		JsonObject device = pick(req, "pushToken", "pushType", "sqNum", "picNm", "client");
		if (user != null) {
			user.add("_device", device);
		} else {
			arr(data, "_devices").add(device);
		}
	}

	// ---------------------------------------------------------------- 帖子、评论、收藏、商品

	private List<JsonObject> visiblePosts() {
		return sorted(filter(new ArrayList<>(posts.values()), p -> !p.has("_offline")), "lastUpdateTime");
	}

	private JsonObject post(String pid) {
		JsonObject p = need(posts, pid, "帖子不存在");
		if (p.has("_offline")) {
			throw new Fail("帖子已下架");
		}
		return p;
	}

	private String postImage(JsonObject p) {
		return base + "/img/post/" + s(p, "pId") + ".jpg";
	}

	private JsonObject postOut(JsonObject p) {
		return set(pick(p, "pId", "pTitle", "pIntroduction", "type", "rebateAmount", "shareNum", "lastUpdateTime"), "listImgUrl", postImage(p),
				"smallListImgUrl", base + "/img/post/" + s(p, "pId") + "_s.jpg", "timeLable", timeLabel(s(p, "lastUpdateTime")), "shareModel",
				share(s(p, "pTitle"), s(p, "pIntroduction"), base + "/post/" + s(p, "pId"), postImage(p)));
	}

	private boolean favored(JsonObject user, String pid) {
		return user != null && list(arr(user, "favorites")).stream().anyMatch(f -> pid.equals(s(f, "post_id")));
	}

	/** 正文：简介一段文字、封面一张图，再加帖子关联的商品 */
	private void postDetail(JsonObject req, JsonObject user, JsonObject out) {
		JsonObject p = post(s(req, "pid"));
		List<JsonObject> products = map(filter(strings(arr(p, "_goods")), goods::containsKey), c -> {
			JsonObject g = goods.get(c);
			return obj("productName", s(g, "goodsName"), "productDesc", "返利￥" + s(g, "rebateMoney"), "productPic", goodsIcon(g),
					"productPrice", s(g, "currentPrice"), "productLink", base + "/goods/" + c, "productSource", s(g, "goodsSourceUrl"));
		});
		JsonObject content = obj("p_title", s(p, "pTitle"), "textAndImgList", List.of(obj("type", "0", "content", s(p, "pIntroduction")),
				obj("type", "1", "content", postImage(p), "width", "640", "height", "400")), "listAdProduct", products);
		set(out, "title", s(p, "pTitle"), "intro", s(p, "pIntroduction"), "coverPicUrl", postImage(p), "articleCoverPicUrl", postImage(p),
				"articleShareLink", base + "/post/" + s(p, "pId"), "collectNum", s(p, "collectNum"), "sharedNum", s(p, "shareNum"), "seenNum",
				s(p, "seenNum"), "returnMoney", s(p, "rebateAmount"), "rebatePersonNum", s(p, "shareNum"), "favoriteState",
				favored(user, s(p, "pId")) ? FAV_ON : FAV_OFF, "listContent", List.of(content));
	}

	private void changePostNums(JsonObject req, JsonObject user, JsonObject out) {
		JsonObject p = post(s(req, "pid"));
		inc(p, "shareNum", (int) num(s(req, "changeShareNum")));
		inc(p, "seenNum", (int) num(s(req, "changeBrowseNum")));
		set(out, "changedShareNum", s(p, "shareNum"), "changedBrowseNum", s(p, "seenNum"), "changedCollectNum", s(p, "collectNum"));
	}

	private static JsonObject comment(JsonObject post, String commentCode) {
		return list(arr(post, "comments")).stream().filter(c -> s(c, "commentCode").equals(commentCode)).findFirst()
				.orElseThrow(() -> new Fail("评论不存在"));
	}

	/** 楼层按发表顺序；type 1 是回复某条评论，publisher 是被回复的人 */
	private void commentList(JsonObject req, JsonObject user, JsonObject out) {
		JsonObject p = post(s(req, "postCode"));
		List<JsonObject> all = list(arr(p, "comments")), items = new ArrayList<>();
		for (int i = 0; i < all.size(); i++) {
			JsonObject c = all.get(i);
			String to = s(c, "_to");
			items.add(obj("commentCode", s(c, "commentCode"), "content", s(c, "content"), "floor", String.valueOf(i + 1), "nickName",
					nick(s(c, "_m")), "publisher", to == null ? "" : nick(s(comment(p, to), "_m")), "type", to == null ? "0" : "1", "picUrl",
					head(members.get(s(c, "_m"))), "formatPublishTime", s(c, "formatPublishTime")));
		}
		if (!"asc".equals(s(req, "sorted"))) {
			Collections.reverse(items);
		}
		page(out, "list", "paged", items, req);
	}

	private void addComment(JsonObject req, JsonObject user, boolean reply) {
		JsonObject p = post(s(req, "post_code"));
		String replyTo = reply ? s(comment(p, s(req, "comment_code")), "commentCode") : null;
		if (empty(s(req, "comment_content"))) {
			throw new Fail("评论内容不能为空");
		}
		arr(p, "comments").add(obj("commentCode", "C" + (++seq), "_m", code(user), "content", s(req, "comment_content").trim(),
				"formatPublishTime", now().substring(5, 16), "_to", replyTo));
	}

	private JsonObject favoriteOut(JsonObject f) {
		JsonObject p = posts.get(s(f, "post_id"));
		return set(pick(f, "collection_id", "post_id", "collection_time"), "post_title", p == null ? "" : s(p, "pTitle"), "img_url",
				p == null ? "" : postImage(p), "timeLable", timeLabel(s(f, "collection_time")), "isValid",
				p == null || p.has("_offline") ? 0 : 1);
	}

	/** 收藏（flag 4497472000020001）、取消收藏（4497472000020002）；只查状态时不带 flag */
	private void collect(JsonObject req, JsonObject user, JsonObject out) {
		String pid = s(req, "post_id"), flag = s(req, "flag");
		JsonObject p = empty(flag) ? need(posts, pid, "帖子不存在") : post(pid);
		JsonArray favorites = arr(user, "favorites");
		if (FAV_ON.equals(flag) && !favored(user, pid)) {
			favorites.add(obj("collection_id", "F" + (++seq), "post_id", pid, "collection_time", now()));
			inc(p, "collectNum", 1);
		} else if (FAV_OFF.equals(flag) && favored(user, pid)) {
			favorites.asList().removeIf(f -> pid.equals(s(f.getAsJsonObject(), "post_id")));
			inc(p, "collectNum", -1);
		} else if (!empty(flag) && !FAV_ON.equals(flag) && !FAV_OFF.equals(flag)) {
			throw new Fail("参数错误");
		}
		set(out, "flag", favored(user, pid) ? FAV_ON : FAV_OFF, "collectNum", s(p, "collectNum"));
	}

	/** isEmpty 1 清空；否则删除 cId（逗号分隔）里的收藏 */
	private void clearFavorites(JsonObject req, JsonObject user, JsonObject out) {
		boolean all = "1".equals(s(req, "isEmpty"));
		Set<String> ids = new HashSet<>(List.of(nz(s(req, "cId")).split(",")));
		List<JsonObject> gone = filter(list(arr(user, "favorites")), f -> all || ids.contains(s(f, "collection_id")));
		if (gone.isEmpty() && !all) {
			throw new Fail("收藏记录不存在");
		}
		gone.forEach(f -> {
			arr(user, "favorites").remove(f);
			if (posts.containsKey(s(f, "post_id"))) {
				inc(posts.get(s(f, "post_id")), "collectNum", -1);
			}
		});
	}

	private String goodsIcon(JsonObject g) {
		return base + "/img/goods/" + s(g, "goodsCode") + ".jpg";
	}

	/** sectionType 0 热销榜（按销量），1 超级返利（限时，按结束时间，已结束的在后） */
	private void goodsList(JsonObject req, JsonObject user, JsonObject out) {
		String section = "1".equals(s(req, "sectionType")) ? "1" : "0";
		List<JsonObject> items = filter(new ArrayList<>(goods.values()), g -> section.equals(s(g, "_section")));
		items.sort("0".equals(section) ? Comparator.comparingDouble((JsonObject g) -> -num(s(g, "salesCount")))
				: Comparator.comparingDouble((JsonObject g) -> num(s(g, "_hours")) < 0 ? Double.MAX_VALUE : num(s(g, "_hours"))));
		long nowMillis = System.currentTimeMillis();
		page(out, "goodsContentList", "paged", map(items, g -> {
			long end = "1".equals(section) ? startMillis + (long) (num(s(g, "_hours")) * 3600_000L) : 0;
			return obj("goodsInfo", set(pick(g, "goodsCode", "goodsName", "goodsSourceUrl", "currentPrice", "originalPrice", "rebateMoney",
					"salesCount", "limitStock"), "goodsIcon", goodsIcon(g)), "offsetTime", end == 0 ? 0 : Math.max(0, end - nowMillis), "endTime",
					end, "shareCount", (int) num(s(g, "shareCount")), "shareModel", share(s(g, "goodsName"), "返利￥" + s(g, "rebateMoney"),
							base + "/goods/" + s(g, "goodsCode"), goodsIcon(g)));
		}), req);
	}
}
