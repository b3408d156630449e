// Stands in for the app's backend: the endpoints' answers, from in-memory state seeded by stubs/server/data/*.json.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

final class Api {

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final Gson GSON = new Gson();
    private static final String OK = "ok";
    /** The colours of the products' pictures (each product adds its own shade), and the colour distance below which pictures are alike. */
    private static final Map<String, Integer> COLOURS = Map.of("白色", 0xC8C8C8, "红色", 0xC82828, "黑色", 0x282828);
    private static final double SIMILAR = 100;

    final String base;
    final Map<String, String> sms = new ConcurrentHashMap<>();
    final Map<String, String> captchas = new ConcurrentHashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    volatile String uploadUrl;
    private final Random random = new Random();
    private final List<JsonObject> users, merchants, products, photographers, services, news, adverts, notices;
    private final JsonObject catalog, content, sheying;
    private final Map<String, Set<String>> followProducts = new HashMap<>(), followMerchants = new HashMap<>();
    private final Map<String, String> binds = new HashMap<>();
    private final Map<String, List<JsonObject>> records = new HashMap<>();
    private int seq = 5000;

    Api(String base, Path data) {
        this.base = base;
        users = list(read(data, "users").getAsJsonArray());
        merchants = list(read(data, "merchants").getAsJsonArray());
        products = list(read(data, "products").getAsJsonArray());
        catalog = read(data, "catalog").getAsJsonObject();
        content = read(data, "content").getAsJsonObject();
        sheying = read(data, "sheying").getAsJsonObject();
        photographers = list(sheying.getAsJsonArray("photographers"));
        services = list(sheying.getAsJsonArray("services"));
        news = list(content.getAsJsonArray("news"));
        adverts = list(content.getAsJsonArray("adverts"));
        notices = list(content.getAsJsonArray("notices"));
        notices.addAll(list(sheying.getAsJsonArray("notices")));
        for (JsonObject x : products) {
            files.putIfAbsent(fileName(x), picture(x));
        }
    }

    private JsonElement read(Path dir, String name) {
        try {
            String text = new String(Files.readAllBytes(dir.resolve(name + ".json")), StandardCharsets.UTF_8);
            return JsonParser.parseString(text.replace("{base}", base));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- dispatcher: one handler per endpoint family ----

    synchronized Object call(String path, Map<String, String> p, Map<String, byte[]> parts) {
        if (path.equals("search/imagesearch")) {
            return productOut(similar(parts.get("file")), me(p));
        }
        int slash = path.indexOf('/');
        String family = slash < 0 ? path : path.substring(0, slash), name = path.substring(slash + 1);
        switch (family) {
            case "":
                record("events", p);
                return OK;
            case "user":
                return user(name, p);
            case "product":
                return product(name, p);
            case "supplier":
                return supplier(name, p);
            case "search":
                return search(name, p);
            case "sheying":
                return sheying(name, p);
            case "advert":
                return advert(name, p);
            case "utils":
                return utils(name, p);
            default:
                return other(path, p);
        }
    }

    private Object user(String name, Map<String, String> p) {
        JsonObject me = me(p);
        switch (name) {
            case "login": {
                JsonObject u = find(users, x -> eq(x, "username", s(p, "username")) || eq(x, "mobile", s(p, "username")));
                if (u == null || !eq(u, "password", s(p, "password"))) {
                    throw new Fail(1, "账号或密码错误");
                }
                return out(u);
            }
            case "smslogin": {
                checkSms(p);
                JsonObject u = find(users, x -> eq(x, "mobile", s(p, "mobile")));
                if (u == null) {
                    throw new Fail(1, "该手机号未注册");
                }
                return out(u);
            }
            case "sendcode": {
                if (!takeCaptcha(s(p, "validate"))) {
                    throw new Fail(9999, s(p, "validate") == null ? "请输入图形验证码" : "图形验证码错误");
                }
                String mobile = s(p, "mobile");
                if (mobile == null || !mobile.matches("1\\d{10}")) {
                    throw new Fail(1, "手机号码格式不正确");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                sms.put(mobile, code);
                System.out.println("[backend] SMS code for " + mobile + ": " + code);
                return OK;
            }
            case "closeverify":
            case "mobilebind":
                checkSms(p);
                if (name.equals("mobilebind")) {
                    login(me).addProperty("mobile", s(p, "mobile"));
                }
                return OK;
            case "sellersignup":
            case "suppliersignup": {
                checkSms(p);
                String mobile = s(p, "mobile"), username = name.equals("sellersignup") ? s(p, "username") : mobile;
                if (username == null || s(p, "password") == null) {
                    throw new Fail(1, "请填写账号和密码");
                }
                if (find(users, x -> eq(x, "username", username) || eq(x, "mobile", mobile)) != null) {
                    throw new Fail(1, "账号或手机号已注册");
                }
                JsonObject u = obj("user_id", next(), "username", username, "mobile", mobile, "password", s(p, "password"),
                        "type", name.equals("sellersignup") ? 0 : 1, "title", v(p, "title"), "brand", v(p, "brand"),
                        "qq", v(p, "qq"), "address", v(p, "address"), "sex", "m", "phone", "", "email", "", "shop_url", "", "avatar", "");
                if (name.equals("suppliersignup")) {
                    String id = next();
                    u.addProperty("merchant_id", id);
                    merchants.add(obj("id", id, "uid", id, "title", v(p, "title"), "brand", v(p, "brand"), "qq", v(p, "qq"),
                            "weixin", v(p, "weixin"), "phone", List.of(mobile), "certified", "0", "is_supply", 1, "district", "",
                            "address", List.of(obj("address", v(p, "address"), "desc", v(p, "address"), "latitude", 0, "longitude", 0))));
                }
                users.add(u);
                return out(u);
            }
            case "isbind": {
                JsonObject u = byId(users, "user_id", binds.get(s(p, "type") + ":" + v(p, "openid")));
                if (u == null) {
                    throw new Fail(1, "未绑定账号");
                }
                return out(u);
            }
            case "qqlogin":
            case "weixinlogin": {
                JsonObject u;
                if (s(p, "username") != null) {
                    u = find(users, x -> eq(x, "username", s(p, "username")) || eq(x, "mobile", s(p, "username")));
                    if (u == null || !eq(u, "password", s(p, "password"))) {
                        throw new Fail(1, "账号或密码错误");
                    }
                } else {
                    u = obj("user_id", next(), "username", v(p, "nickname"), "mobile", "", "type", 0, "title", v(p, "nickname"),
                            "sex", v(p, "sex"), "avatar", v(p, "avatar"), "qq", "", "phone", "", "email", "", "shop_url", "", "address", "");
                    users.add(u);
                }
                binds.put((name.startsWith("qq") ? "qq" : "weixin") + ":" + v(p, "openid"), str(u, "user_id"));
                return out(u);
            }
            case "userinfo":
                return out(login(me));
            case "sellerinfo":
                login(me);
                return obj("following_supplier_num", follows(followMerchants, me).size(),
                        "following_product_num", follows(followProducts, me).size(),
                        "oauth_shop_num", shops(me).size(), "qq_qun_num", str(content, "qq_qun_num"), "items", content.get("sellerItems"));
            case "supplierinfo": {
                JsonObject m = byId(merchants, "id", str(login(me), "merchant_id"));
                JsonObject src = m != null ? m : me;
                return obj("title", str(src, "title"), "brand", str(src, "brand"), "qq", str(src, "qq"), "address", str(me, "address"),
                        "phone", str(me, "phone"));
            }
            case "sellerupdate":
            case "supplierupdate": {
                login(me);
                for (String k : new String[]{"title", "sex", "phone", "qq", "email", "shop_url", "address", "brand"}) {
                    if (p.get(k) != null) {
                        me.addProperty(k, p.get(k));
                    }
                }
                JsonObject m = byId(merchants, "id", str(me, "merchant_id"));
                if (m != null) {
                    m.addProperty("title", str(me, "title"));
                    m.addProperty("brand", str(me, "brand"));
                    m.addProperty("qq", str(me, "qq"));
                }
                return OK;
            }
            case "infoupdate":
                if (!eq(login(me), "password", s(p, "old_password"))) {
                    throw new Fail(1, "原密码错误");
                }
                me.addProperty("password", s(p, "password"));
                return OK;
            case "change_mobile_pwd":
                if (!eq(login(me), "mobile", s(p, "old_mobile"))) {
                    throw new Fail(1, "原手机号不正确");
                }
                me.addProperty("mobile", s(p, "new_mobile"));
                me.addProperty("password", s(p, "passwd"));
                return OK;
            case "forgetpassword": {
                JsonObject u = find(users, x -> eq(x, "mobile", s(p, "mobile")));
                if (u == null) {
                    throw new Fail(1, "该手机号未注册");
                }
                if (s(p, "code") != null) {
                    checkSms(p);
                }
                u.addProperty("password", s(p, "password"));
                return OK;
            }
            case "get_user_by_uname": {
                if (!takeCaptcha(s(p, "pic_code"))) {
                    throw new Fail(1, "图形验证码错误");
                }
                JsonObject u = find(users, x -> eq(x, "username", s(p, "name")) || eq(x, "mobile", s(p, "name")));
                return u == null ? "" : str(u, "mobile");
            }
            case "cancel":
                users.remove(login(me));
                record("cancel", p);
                return OK;
            case "check_user_balance":
                if (!str(login(me), "balance").isEmpty()) {
                    throw new Fail(1, "您的账户还有余额" + str(me, "balance") + "元，请先提现后再注销");
                }
                return OK;
            case "set_message_push":
                login(me).addProperty("is_message_push", v(p, "is_message_push"));
                record(name, p);
                return OK;
            case "avatarupdate":
                login(me).addProperty("avatar", p.getOrDefault("avatar", v(p, "url")));
                return OK;
            case "getuploadurl":
                return uploadUrl != null ? uploadUrl : base + "/upload/" + p.getOrDefault("type", "img");
            case "ocridcard":
                return obj("idcard", obj("success", true, "name", "", "num", "", "start_date", "", "end_date", ""));
            case "ocrbusinesslicense":
                return obj("license", obj("name", "", "address", "", "person", "", "reg_num", "", "valid_period", "", "type", 0));
            case "sellercertifyinfo":
            case "suppliercertifyinfo":
            case "suggestion":
                record(name, p);
                return OK;
            case "activeseller":
                return page(users.stream().filter(u -> actedOn(u, str(me, "merchant_id"))).map(u -> obj("id", str(u, "user_id"),
                        "nickname", str(u, "username"), "avatar", str(u, "avatar"), "shop_title", str(u, "title"),
                        "taobao_shop_url", str(u, "shop_url"))).collect(Collectors.toList()), p);
            case "followproductlist":
                return followList(login(me), p);
            case "supplierrepeatcheck": {
                String title = v(p, "value");
                JsonObject mine = byId(merchants, "id", me == null ? null : str(me, "merchant_id"));
                if (find(merchants, x -> eq(x, "title", title) && x != mine) != null) {
                    throw new Fail(1, "该店招已被使用");
                }
                return title.replaceAll("(有限公司|公司|鞋业|鞋城|鞋厂|童鞋|服饰|商行|工厂)+$", "");
            }
            default:
                throw unknown(name);
        }
    }

    private Object product(String name, Map<String, String> p) {
        JsonObject me = me(p);
        switch (name) {
            case "productlist": {
                Map<String, String> f = where(p);
                f.put("uid", s(p, "uid"));
                f.put("cat", s(p, "cat"));
                f.put("sort", "new".equals(s(p, "type")) && s(p, "sort") == null ? "new" : s(p, "sort"));
                if (s(p, "state") != null) { // supplier's own products by management tab: on sale, off shelf, abnormal
                    f.put("uid", str(login(me), "merchant_id"));
                    f.put("state", new String[]{"1", "0", "2"}[i(p, "state", 0)]);
                }
                List<JsonObject> found = filterProducts(f);
                if ("".equals(f.get("uid"))) { // a user without a merchant manages no products
                    found.clear();
                }
                return page(productOut(found, me), p);
            }
            case "productdetail": {
                JsonObject prod = byId(products, "id", s(p, "id"));
                if (prod == null) {
                    throw new Fail(1, "商品不存在");
                }
                prod.addProperty("popularity", prod.get("popularity").getAsInt() + 1);
                return productOut(List.of(prod), me).get(0);
            }
            case "category":
                return page(list(catalog.getAsJsonArray("categories")), Map.of("pageSize", "100"));
            case "props":
                return catalog.get("props");
            case "complaintype":
                return obj("total", catalog.getAsJsonArray("complainTypes").size(), "items", catalog.get("complainTypes"));
            case "complain":
                record("complain", p);
                return OK;
            case "downloadlog":
                return records.getOrDefault("download:" + s(p, "id"), List.of());
            case "follow":
                follow(followProducts, login(me), s(p, "id"), byId(products, "id", s(p, "id")), p);
                return OK;
            default:
                throw unknown(name);
        }
    }

    private Object supplier(String name, Map<String, String> p) {
        JsonObject me = me(p);
        switch (name) {
            case "supplierlist": {
                Map<String, String> f = where(p);
                String district = district(f.get("district"));
                List<JsonObject> found = merchants.stream()
                        .filter(m -> f.get("key") == null || (str(m, "title") + str(m, "brand") + str(m, "market")).contains(f.get("key")))
                        .filter(m -> f.get("supplier_type") == null || eq(m, "is_manufacturer", f.get("supplier_type")))
                        .filter(m -> district == null || inDistrict(m, f.get("district")))
                        .filter(m -> f.get("follow") == null || follows(followMerchants, me).contains(str(m, "id")))
                        .collect(Collectors.toList());
                sort(found, s(p, "sort"));
                return page(found.stream().map(m -> merchantOut(m, me, false)).collect(Collectors.toList()), p);
            }
            case "supplierdetail": {
                JsonObject m = byId(merchants, "id", p.getOrDefault("id", s(p, "uid")));
                if (m == null) {
                    throw new Fail(1, "商家不存在");
                }
                return merchantOut(m, me, true);
            }
            case "follow":
                follow(followMerchants, login(me), s(p, "uid"), byId(merchants, "id", s(p, "uid")), p);
                return OK;
            case "notice":
                return noticeGroup(p);
            case "check_certified": {
                JsonObject m = byId(merchants, "id", str(login(me), "merchant_id"));
                return obj("certified", m == null ? "0" : str(m, "certified"), "msg", "");
            }
            case "info_modify_block":
                return catalog.get("modifyBlock");
            case "update_certification_info":
                record(name, p);
                return OK;
            default:
                throw unknown(name);
        }
    }

    private Object search(String name, Map<String, String> p) {
        JsonObject me = me(p);
        String key = s(p, "key");
        switch (name) {
            case "productsearch": {
                Map<String, String> f = new HashMap<>(p);
                List<JsonObject> found = filterProducts(f);
                JsonObject out = page(productOut(found, me), p);
                JsonObject supplier = key == null || key.length() < 2 ? null
                        : find(merchants, m -> key.contains(str(m, "brand")) || str(m, "title").contains(key));
                JsonObject master = supplier == null ? null : byId(merchants, "id", str(supplier, "master_id"));
                if (supplier != null) {
                    out.add("supplier", merchantOut(supplier, me, false));
                }
                if (master != null) {
                    out.add("master_supplier", merchantOut(master, me, false));
                }
                out.add("sub_suppliers", GSON.toJsonTree(merchants.stream().filter(m -> supplier != null && eq(m, "master_id", str(supplier, "id")))
                        .map(m -> merchantOut(m, me, false)).collect(Collectors.toList())));
                out.add("similar_suppliers", GSON.toJsonTree(merchants.stream()
                        .filter(m -> supplier != null && m != supplier && eq(m, "district", str(supplier, "district")))
                        .map(m -> merchantOut(m, me, false)).collect(Collectors.toList())));
                List<JsonObject> like = new ArrayList<>();
                if (found.isEmpty()) {
                    like = products.stream().filter(x -> x.get("state").getAsInt() == 1)
                            .sorted(Comparator.comparingInt((JsonObject x) -> -x.get("popularity").getAsInt())).limit(4)
                            .collect(Collectors.toList());
                }
                out.add("maybe_like_products", GSON.toJsonTree(productOut(like, me)));
                return out;
            }
            case "suggest": {
                Set<String> words = new java.util.LinkedHashSet<>();
                for (JsonObject x : products) {
                    if (key != null && str(x, "title").contains(key)) {
                        words.add(str(x, "title").replaceAll("\\s*\\d+$", ""));
                    }
                }
                return words.stream().limit(10).map(w -> obj("name", w)).collect(Collectors.toList());
            }
            case "topsearchqueries":
                return catalog.get("hotWords");
            default:
                throw unknown(name);
        }
    }

    private Object sheying(String name, Map<String, String> p) {
        switch (name) {
            case "sheyinglist": {
                Map<String, String> f = where(p);
                List<JsonObject> found = photographers.stream()
                        .filter(x -> f.get("market") == null || eq(x, "market", f.get("market")))
                        .filter(x -> f.get("key") == null || str(x, "title").contains(f.get("key")))
                        .collect(Collectors.toList());
                sort(found, s(p, "sort"));
                return page(found, p);
            }
            case "sheyingdetail":
                return need(byId(photographers, "uid", s(p, "uid")));
            case "productlist":
                return page(services.stream().filter(x -> s(p, "uid") == null || eq(x, "uid", s(p, "uid"))).collect(Collectors.toList()), p);
            case "productdetail":
                return need(byId(services, "id", s(p, "id")));
            case "notice":
                return noticeGroup(p);
            case "market":
                return obj("total", sheying.getAsJsonArray("markets").size(), "items", sheying.get("markets"));
            default:
                throw unknown(name);
        }
    }

    private Object advert(String name, Map<String, String> p) {
        switch (name) {
            case "get_advert_list": {
                JsonObject out = new JsonObject();
                for (JsonElement e : JsonParser.parseString(p.getOrDefault("channel_info", "[]")).getAsJsonArray()) {
                    String channel = null;
                    int count = 10;
                    for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                        if (f.getValue().getAsJsonPrimitive().isNumber()) {
                            count = f.getValue().getAsInt();
                        } else {
                            channel = f.getValue().getAsString();
                        }
                    }
                    String c = channel;
                    out.add(c, obj("items", adverts.stream().filter(a -> eq(a, "channel", c)).limit(count).collect(Collectors.toList())));
                }
                return out;
            }
            case "get_banner_advert_list":
                return adverts.stream().filter(a -> eq(a, "channel", "banner")).collect(Collectors.toList());
            case "carousel":
                return obj("items", adverts.stream().filter(a -> eq(a, "channel", "carousel")
                        && (s(p, "type") == null || str(a, "type").equals(s(p, "type")))).collect(Collectors.toList()));
            case "advertclick":
                record(name, p);
                return OK;
            default:
                throw unknown(name);
        }
    }

    private Object utils(String name, Map<String, String> p) {
        switch (name) {
            case "captcha": {
                String code = String.format("%04d", random.nextInt(10000));
                captchas.put(p.getOrDefault("count", ""), code);
                System.out.println("[backend] captcha for key " + p.get("count") + ": " + code);
                return BackendServer.png(code);
            }
            case "filtermenu":
                return catalog.getAsJsonObject("menus").get("2".equals(s(p, "type")) ? "2" : "1");
            case "scanner": {
                String data = v(p, "data");
                JsonObject prod = byId(products, "id", data);
                return obj("type", prod != null ? "product" : data.startsWith("http") ? "link" : "info", "data", data);
            }
            default:
                throw unknown(name);
        }
    }

    private Object other(String path, Map<String, String> p) {
        JsonObject me = me(p);
        switch (path) {
            case "information/category":
                return page(list(content.getAsJsonArray("infoCategories")), Map.of("pageSize", "100"));
            case "information/list": {
                String chan = where(p).get("chan");
                return page(news.stream().filter(x -> chan == null || eq(x, "chan", chan)).collect(Collectors.toList()), p);
            }
            case "information/detail":
                return need(byId(news, "url", s(p, "id")));
            case "daifa/daifalist": {
                JsonObject d = content.getAsJsonObject("daifa");
                JsonObject out = page(list(d.getAsJsonArray("items")), p);
                out.add("declaration", d.get("declaration"));
                out.add("help", d.get("help"));
                return out;
            }
            case "express/expresslist":
            case "express/agentlist":
                return page(list(content.getAsJsonArray("express")), p);
            case "order/add":
                login(me);
                need(byId(products, "id", s(p, "id")));
                record("order", p);
                return "已加入订单";
            case "publish/get_shops":
                return shops(login(me));
            case "publish/fast": {
                login(me);
                List<JsonObject> out = new ArrayList<>();
                for (JsonElement e : JsonParser.parseString(p.getOrDefault("publish_shops", "[]")).getAsJsonArray()) {
                    JsonObject shop = byId(shops(me), "id", str(e.getAsJsonObject(), "id"));
                    out.add(obj("shop_title", shop == null ? "" : str(shop, "title"), "status", shop == null ? 0 : 1,
                            "msg", shop == null ? "店铺未绑定" : "发布成功"));
                }
                published(me, s(p, "product_id"));
                return out;
            }
            case "publish/target": // the page of a product's publish target (content.json "publish")
                published(login(me), str(need(byId(products, "id", s(p, "id"))), "id"));
                return "发布成功";
            case "weixin/weixinrecord":
                record(path, p);
                return OK;
            case "upgrade/check":
                record("upgrade", p);
                return content.get("upgrade");
            default:
                throw unknown(path);
        }
    }

    /** Stores a multipart upload (field "file") and answers with its URLs, as the upload host does (no envelope). */
    synchronized Object upload(String type, Map<String, byte[]> parts) {
        byte[] data = parts.get("file");
        if (data == null) {
            return obj("error", 1, "msg", "no file");
        }
        String name = type.replaceAll("\\W", "") + "_" + next() + ".png";
        files.put(name, data);
        String url = base + "/files/" + name;
        record("upload", Map.of("url", url));
        return obj("error", 0, "img", url, "imgx750", url, "url", url);
    }

    // ---- products, merchants, follows ----

    private void published(JsonObject me, String productId) {
        records.computeIfAbsent("download:" + productId, k -> new ArrayList<>())
                .add(0, obj("username", str(me, "username"), "create_time", new java.sql.Timestamp(System.currentTimeMillis()).toString().substring(0, 19)));
    }

    /** Users who followed the merchant or one of its products, published one or ordered one for drop-shipping. */
    private boolean actedOn(JsonObject u, String merchantId) {
        String uid = str(u, "user_id");
        Predicate<String> own = id -> eq(need(byId(products, "id", id)), "uid", merchantId);
        return followMerchants.getOrDefault(uid, Set.of()).contains(merchantId)
                || followProducts.getOrDefault(uid, Set.of()).stream().anyMatch(own)
                || records.getOrDefault("order", List.of()).stream().anyMatch(r -> eq(r, "user_id", uid) && own.test(str(r, "id")))
                || products.stream().anyMatch(x -> eq(x, "uid", merchantId) && records.getOrDefault("download:" + str(x, "id"), List.of())
                        .stream().anyMatch(r -> eq(r, "username", str(u, "username"))));
    }

    /** A product's picture: a square in its colour, a shade lighter per product, so that each picture is its own. */
    private static byte[] picture(JsonObject x) {
        int shade = 2 * (Integer.parseInt(str(x, "id")) % 100);
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new java.awt.Color(COLOURS.getOrDefault(x.getAsJsonArray("color").get(0).getAsString(), 0x808080) + shade * 0x010101));
        g.fillRect(0, 0, 16, 16);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static String fileName(JsonObject x) {
        return str(x, "index_image").replaceFirst(".*/", "");
    }

    /** The average red, green and blue of a picture (null when the bytes are no picture). */
    private static double[] average(byte[] picture) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(picture));
            if (img == null) {
                return null;
            }
            double[] sum = new double[3];
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    int rgb = img.getRGB(x, y);
                    sum[0] += rgb >> 16 & 255;
                    sum[1] += rgb >> 8 & 255;
                    sum[2] += rgb & 255;
                }
            }
            for (int i = 0; i < 3; i++) {
                sum[i] /= img.getWidth() * img.getHeight();
            }
            return sum;
        } catch (IOException e) {
            return null;
        }
    }

    /** Products on sale whose picture is like the uploaded one, most alike first: the same bytes, then the nearest average colour. */
    private List<JsonObject> similar(byte[] picture) {
        double[] mine = picture == null ? null : average(picture);
        if (mine == null) {
            return List.of();
        }
        Map<JsonObject, Double> distance = new HashMap<>();
        for (JsonObject x : products) {
            byte[] own = files.get(fileName(x));
            double[] c = average(own);
            double d = Arrays.equals(own, picture) ? -1 : Math.sqrt(Math.pow(c[0] - mine[0], 2) + Math.pow(c[1] - mine[1], 2) + Math.pow(c[2] - mine[2], 2));
            if (x.get("state").getAsInt() == 1 && d < SIMILAR) {
                distance.put(x, d);
            }
        }
        List<JsonObject> out = new ArrayList<>(distance.keySet());
        out.sort(Comparator.comparingDouble(distance::get));
        return out;
    }

    private List<JsonObject> filterProducts(Map<String, String> f) {
        int state = i(f, "state", 1);
        String cat = s(f, "category_id"), keys = s(f, "key") != null ? s(f, "key") : s(f, "cat");
        boolean catIsId = cat == null || byId(list(catalog.getAsJsonArray("categories")), "id", cat) != null;
        String prop = s(f, "prop"), price = s(f, "price_range");
        List<Set<String>> propGroups = new ArrayList<>();
        if (prop != null) {
            for (String part : prop.split("\\|")) {
                if (part.startsWith("price:")) {
                    price = part.substring(6);
                } else {
                    for (String group : part.split(";")) {
                        Set<String> tokens = tokens(group, "p");
                        if (!tokens.isEmpty()) {
                            propGroups.add(tokens);
                        }
                    }
                }
            }
        }
        Set<String> ranges = tokens(price, "r");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject x : products) {
            JsonObject m = byId(merchants, "id", str(x, "uid"));
            String text = str(x, "title") + str(x, "article_number") + str(m, "title") + str(m, "brand") + categoryName(str(x, "category_id"));
            boolean ok = x.get("state").getAsInt() == state
                    && (s(f, "uid") == null || eq(x, "uid", s(f, "uid")))
                    && (cat == null || (catIsId ? eq(x, "category_id", cat) : text.contains(cat)))
                    && (keys == null || List.of(keys.trim().split("\\s+")).stream().allMatch(text::contains))
                    && (s(f, "district") == null || inDistrict(m, s(f, "district")))
                    && (ranges.isEmpty() || ranges.stream().anyMatch(r -> inRange(x, r)));
            for (Set<String> group : propGroups) {
                ok &= group.stream().anyMatch(k -> hasProp(x, k));
            }
            if (ok) {
                found.add(x);
            }
        }
        sort(found, s(f, "sort"));
        return found;
    }

    private static Set<String> tokens(String text, String prefix) {
        Set<String> out = new HashSet<>();
        Matcher m = Pattern.compile(prefix + "\\d+").matcher(text == null ? "" : text);
        while (m.find()) {
            out.add(m.group());
        }
        return out;
    }

    private boolean inRange(JsonObject x, String key) {
        JsonArray r = catalog.getAsJsonObject("ranges").getAsJsonArray(key);
        double price = Double.parseDouble(str(x, "price"));
        return r != null && price >= r.get(0).getAsDouble() && price < r.get(1).getAsDouble();
    }

    private boolean hasProp(JsonObject x, String key) {
        for (JsonElement group : catalog.getAsJsonArray("props")) {
            for (JsonElement item : group.getAsJsonObject().getAsJsonArray("subitems")) {
                if (eq(item.getAsJsonObject(), "key", key)) {
                    String pname = str(group.getAsJsonObject(), "name"), vname = str(item.getAsJsonObject(), "name");
                    return list(x.getAsJsonArray("props")).stream().anyMatch(pv -> eq(pv, "pname", pname) && eq(pv, "vname", vname));
                }
            }
        }
        return false;
    }

    /** The district name for "id:subrange" (null when absent). */
    private String district(String value) {
        if (value == null) {
            return null;
        }
        String id = value.split(":", 2)[0];
        JsonObject d = byId(list(catalog.getAsJsonObject("menus").getAsJsonObject("1").getAsJsonObject("district").getAsJsonArray("items")), "id", id);
        return d == null ? id : str(d, "district");
    }

    private boolean inDistrict(JsonObject m, String value) {
        String[] parts = value.split(":", 2);
        String sub = parts.length > 1 ? parts[1] : "";
        return m != null && eq(m, "district", district(value)) && (sub.isEmpty() || sub.startsWith("全部") || eq(m, "market", sub));
    }

    private String categoryName(String id) {
        JsonObject c = byId(list(catalog.getAsJsonArray("categories")), "id", id);
        return c == null ? "" : str(c, "display_name");
    }

    private static void sort(List<JsonObject> l, String key) {
        if ("new".equals(key)) {
            l.sort(Comparator.comparing((JsonObject x) -> str(x, "create_time")).reversed());
        } else if ("popular".equals(key)) {
            l.sort(Comparator.comparingInt((JsonObject x) -> x.has("popularity") ? -x.get("popularity").getAsInt() : 0));
        } else if (key != null && key.startsWith("price_")) {
            l.sort(Comparator.comparingDouble((JsonObject x) -> Double.parseDouble(str(x, "price")) * (key.endsWith("desc") ? -1 : 1)));
        }
    }

    private List<JsonObject> productOut(List<JsonObject> l, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject src : l) {
            JsonObject x = src.deepCopy(), m = byId(merchants, "id", str(x, "uid"));
            String price = str(x, "price"), img = str(x, "index_image");
            for (String k : new String[]{"min_price", "max_price", "wholesale_price", "min_wholesale_price", "max_wholesale_price", "old_price"}) {
                x.addProperty(k, price);
            }
            for (String k : new String[]{"brand", "market", "district", "qq", "certified", "certified_type", "is_manufacturer"}) {
                x.addProperty(k, str(m, k));
            }
            x.addProperty("address", m == null || m.getAsJsonArray("address").size() == 0 ? ""
                    : str(m.getAsJsonArray("address").get(0).getAsJsonObject(), "address"));
            x.add("index_images", GSON.toJsonTree(List.of(img)));
            x.add("detail_images", GSON.toJsonTree(List.of(img)));
            x.add("weixin_images", GSON.toJsonTree(List.of(img)));
            for (String k : new String[]{"list_tag", "badge_tag", "search_tag", "skus", "video", "price_skus"}) {
                x.add(k, new JsonArray());
            }
            x.add("publish", content.get("publish"));
            x.addProperty("characters", str(x, "title") + " 货号" + str(x, "article_number"));
            x.addProperty("share_text", str(x, "title"));
            x.addProperty("link", "https://h5.example/other/product.html?id=" + str(x, "id"));
            x.addProperty("detail", "<p>" + str(x, "title") + "</p>");
            x.addProperty("update_time", str(x, "create_time"));
            x.addProperty("follow", follows(followProducts, me).contains(str(x, "id")));
            x.addProperty("sale_state", 1);
            out.add(x);
        }
        return out;
    }

    private JsonObject merchantOut(JsonObject src, JsonObject me, boolean detail) {
        JsonObject m = src.deepCopy();
        String id = str(m, "id");
        List<JsonObject> own = products.stream().filter(x -> eq(x, "uid", id)).collect(Collectors.toList());
        long onSale = own.stream().filter(x -> x.get("state").getAsInt() == 1).count();
        m.addProperty("productNum", String.valueOf(onSale));
        m.addProperty("shelf_num", onSale);
        m.addProperty("unshelve_num", own.size() - onSale);
        m.addProperty("sellerNum", String.valueOf(followMerchants.values().stream().filter(s -> s.contains(id)).count()));
        m.addProperty("follow", follows(followMerchants, me).contains(id));
        m.add("newProduct", GSON.toJsonTree(own.stream().limit(3).map(x -> obj("id", str(x, "id"), "index_image", str(x, "index_image")))
                .collect(Collectors.toList())));
        JsonArray address = m.getAsJsonArray("address");
        if (address != null && address.size() > 0) {
            m.addProperty("latitude", address.get(0).getAsJsonObject().get("latitude").getAsString());
            m.addProperty("longitude", address.get(0).getAsJsonObject().get("longitude").getAsString());
        }
        if (detail) {
            List<JsonObject> cats = own.stream().map(x -> str(x, "category_id")).distinct().sorted()
                    .map(c -> obj("key", c, "name", categoryName(c))).collect(Collectors.toList());
            JsonObject productMenu = catalog.getAsJsonObject("menus").getAsJsonObject("1");
            m.add("filter_menu", obj("category", obj("name", "分类", "items", cats), "sort", productMenu.get("sort")));
        }
        return m;
    }

    private Set<String> follows(Map<String, Set<String>> all, JsonObject me) {
        return me == null ? Set.of() : all.computeIfAbsent(str(me, "user_id"), k -> new java.util.LinkedHashSet<>());
    }

    private void follow(Map<String, Set<String>> all, JsonObject me, String id, JsonObject target, Map<String, String> p) {
        need(target);
        if ("-1".equals(s(p, "state"))) {
            follows(all, me).remove(id);
        } else {
            follows(all, me).add(id);
            target.addProperty("follow_time", new java.sql.Timestamp(System.currentTimeMillis()).toString().substring(0, 19));
        }
    }

    private JsonObject followList(JsonObject me, Map<String, String> p) {
        Set<String> ids = follows(followProducts, me);
        String status = s(p, "status");
        Map<String, String> f = new HashMap<>(p);
        f.remove("category_id");
        f.put("key", s(p, "keyword"));
        List<JsonObject> all = new ArrayList<>();
        for (String st : "2".equals(status) ? List.of("0") : "3".equals(status) || "1".equals(status) ? List.of("1") : List.of("1", "0")) {
            f.put("state", st);
            all.addAll(filterProducts(f).stream().filter(x -> ids.contains(str(x, "id"))).collect(Collectors.toList()));
        }
        if ("1".equals(status)) {
            all.clear();
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        all.forEach(x -> counts.merge(str(x, "category_id"), 1, Integer::sum));
        String cat = s(p, "category_id");
        JsonObject out = page(productOut(all.stream().filter(x -> cat == null || eq(x, "category_id", cat)).collect(Collectors.toList()), me), p);
        out.add("categorys", GSON.toJsonTree(counts.entrySet().stream()
                .map(e -> obj("id", e.getKey(), "name", categoryName(e.getKey()), "count", e.getValue())).collect(Collectors.toList())));
        return out;
    }

    private JsonObject noticeGroup(Map<String, String> p) {
        List<JsonObject> own = notices.stream().filter(n -> eq(n, "uid", s(p, "uid"))).collect(Collectors.toList());
        return obj("latestNotice", own.isEmpty() ? JsonNull.INSTANCE : own.get(0),
                "notices", own.subList(0, Math.min(own.size(), i(p, "pageSize", 20))));
    }

    private List<JsonObject> shops(JsonObject me) {
        JsonArray shops = content.getAsJsonObject("shops").getAsJsonArray(str(me, "user_id"));
        return shops == null ? List.of() : list(shops);
    }

    // ---- users, codes ----

    private JsonObject me(Map<String, String> p) {
        return byId(users, "user_id", s(p, "user_id"));
    }

    private static JsonObject login(JsonObject me) {
        if (me == null) {
            throw new Fail(401, "请先登录");
        }
        return me;
    }

    private static JsonObject out(JsonObject user) {
        JsonObject u = user.deepCopy();
        u.remove("password");
        return u;
    }

    private boolean takeCaptcha(String code) {
        return code != null && captchas.values().removeIf(c -> c.equalsIgnoreCase(code.trim()));
    }

    private void checkSms(Map<String, String> p) {
        String code = s(p, "code");
        if (code == null || !code.equals(sms.get(v(p, "mobile")))) {
            throw new Fail(1, "短信验证码错误");
        }
        sms.remove(v(p, "mobile"));
    }

    synchronized void offerUpgrade(int versionCode, int forceUpdate) {
        content.add("upgrade", obj("version_code", versionCode, "force_update_version_code", 0, "version", "2.0." + versionCode,
                "force_update", forceUpdate, "url", "", "changelog", "修复问题"));
    }

    synchronized List<JsonObject> received(String kind) {
        return new ArrayList<>(records.getOrDefault(kind, List.of()));
    }

    private void record(String kind, Map<String, String> p) {
        records.computeIfAbsent(kind, k -> new ArrayList<>()).add(GSON.toJsonTree(p).getAsJsonObject());
    }

    private String next() {
        return String.valueOf(++seq);
    }

    // ---- generic helpers: params, paging, JSON ----

    private static String s(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null || v.isEmpty() || v.equals("null") ? null : v;
    }

    private static String v(Map<String, String> p, String k) {
        String v = s(p, k);
        return v == null ? "" : v;
    }

    private static int i(Map<String, String> p, String k, int def) {
        try {
            return Integer.parseInt(s(p, k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** "k1:v1|k2:v2" (each pair split on its first ':') merged over the plain params. */
    private static Map<String, String> where(Map<String, String> p) {
        Map<String, String> f = new HashMap<>();
        for (String pair : v(p, "where").split("\\|")) {
            String[] kv = pair.split(":", 2);
            if (kv.length == 2 && !kv[1].isEmpty() && !kv[1].equals("null")) {
                f.put(kv[0], kv[1]);
            }
        }
        return f;
    }

    private static JsonObject page(List<JsonObject> l, Map<String, String> p) {
        int size = Math.max(1, i(p, "pageSize", i(p, "PageSize", 20))), page = Math.max(1, i(p, "page", i(p, "Page", 1)));
        int from = Math.min(l.size(), (page - 1) * size);
        return obj("total", l.size(), "items", l.subList(from, Math.min(l.size(), from + size)));
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        a.forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    private static String str(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : o.get(k).toString();
    }

    private static boolean eq(JsonObject o, String k, String value) {
        return value != null && o.has(k) && str(o, k).equals(value);
    }

    private static JsonObject find(List<JsonObject> l, Predicate<JsonObject> test) {
        return l.stream().filter(test).findFirst().orElse(null);
    }

    private static JsonObject byId(List<JsonObject> l, String k, String id) {
        return find(l, x -> eq(x, k, id));
    }

    private static JsonObject need(JsonObject o) {
        if (o == null) {
            throw new Fail(1, "内容不存在");
        }
        return o;
    }

    private static Fail unknown(String name) {
        return new Fail(404, "unknown endpoint " + name);
    }
}
