/*
 * Stand-in for the shop's server, which cannot be had here. It answers the endpoints of ApiUrls on
 * loopback from the data file shop-data.json beside it, computing each answer from the request:
 * promotions, composites and addresses looked up by the ids sent, products filtered and paged
 * (currentPage and pageSize, 1-based), times placed relative to now (the data gives them in hours),
 * the selected seckill promotion marked, follows kept. An unknown id gives data null; a failure
 * answer has success false and a desc. Images and promotion pages are served from /img and /page.
 *
 * Run: java -cp <classes and gson> standin.ShopServer [port] (0 or none: a free one).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ShopServer {

    private static final long HOUR = 3600_000L;
    private static final int TYPE_COMPOSITE = 4;

    private final HttpServer server;
    private final JsonObject data;
    /**
     * Follows are kept only in memory, so they are lost when this server stops. One set serves
     * every caller, with no record of which user followed a sku.
     */
    private final Set<String> followed = ConcurrentHashMap.newKeySet();
    private final AtomicInteger requests = new AtomicInteger();
    private final AtomicInteger inFlight = new AtomicInteger();
    private long now;

    /**
     * Listens on 127.0.0.1 at the port (0: a free one) with the shipped data file.
     */
    public ShopServer(int port) throws IOException {
        this(port, ShopServer.class.getResourceAsStream("shop-data.json"));
    }

    public ShopServer(int port, InputStream dataFile) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(dataFile, StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        ShopServer shopServer = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        shopServer.start();
        System.out.println("shop server at " + shopServer.getBaseUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Requests answered so far, and whether one is being answered now.
     */
    public int requestCount() {
        return requests.get();
    }

    public boolean isBusy() {
        return inFlight.get() > 0;
    }

    private void handle(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                InputStream image = ShopServer.class.getResourceAsStream("img/" + path.substring(5));
                reply(exchange, image == null ? 404 : 200, "image/png", image == null ? new byte[0] : readAll(image));
            } else if (path.startsWith("/page/")) {
                JsonObject promotion = find("promotions", "activityId", path.substring(6).replace(".html", ""));
                String html = promotion == null ? "<p>活动不存在</p>"
                        : "<h1>" + str(promotion, "name") + "</h1><p>" + str(promotion, "activityDesc") + "</p>";
                reply(exchange, promotion == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject body = new JsonParser().parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject answer = answer(path, body);
                reply(exchange, answer == null ? 404 : 200, "application/json; charset=utf-8",
                        (answer == null ? fail("no such endpoint: " + path) : answer).toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, "application/json; charset=utf-8", fail("bad request: " + e).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            requests.incrementAndGet();
            inFlight.decrementAndGet();
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    JsonObject answer(String path, JsonObject body) {
        now = System.currentTimeMillis();
        switch (path) {
            case "/promotion/todayDiscount":
                return todayDiscount(body);
            case "/promotion/seckill/list":
                return seckill(body);
            case "/promotion/brandArea":
                return area("brandGroups", body);
            case "/promotion/categoryArea":
                return area("categoryGroups", body);
            case "/promotion/gather/detail":
            case "/promotion/discount/detail":
            case "/promotion/timelimit/detail":
            case "/promotion/selection/detail":
                JsonObject promotion = find("promotions", "activityId", str(body, "data"));
                return ok(promotion == null ? JsonNull.INSTANCE : eventDetail(promotion));
            case "/promotion/gather/products":
            case "/promotion/discount/products":
            case "/promotion/timelimit/products":
            case "/promotion/selection/products":
                return page(promotionProducts(str(body, "data")), body);
            case "/promotion/gather/blacklist":
                return page(blacklist(str(body, "data")), body);
            case "/promotion/composite/detail":
                JsonObject composite = find("composites", "activityId", str(body, "activityId"));
                return ok(composite == null ? JsonNull.INSTANCE : compositeDetail(composite));
            case "/product/recommend":
                return page(recommendations(body.getAsJsonObject("data")), body);
            case "/product/follow":
            case "/product/unfollow":
                return follow(str(body, "data"), path.endsWith("/follow"));
            case "/user/addresses":
                return addresses(body);
            case "/user/columns":
                return columns(body);
            default:
                return null;
        }
    }

    // ---- answers

    private JsonObject todayDiscount(JsonObject body) {
        JsonArray categories = array("categories");
        JsonArray banners = new JsonArray();
        for (JsonElement id : array("banners")) {
            JsonObject promotion = find("promotions", "activityId", id.getAsString());
            JsonObject source = promotion != null ? promotion : find("composites", "activityId", id.getAsString());
            JsonObject banner = new JsonObject();
            banner.addProperty("promotionId", id.getAsString());
            banner.addProperty("promotionName", str(source, "name"));
            banner.addProperty("promotionType", promotion != null ? promotion.get("promotionType").getAsInt() : TYPE_COMPOSITE);
            banner.addProperty("imgUrl", image("banner"));
            banners.add(banner);
        }
        String categoryId = str(body, "data");
        if (categoryId == null && categories.size() > 0) {
            categoryId = str(categories.get(0).getAsJsonObject(), "categoryId");
        }
        JsonArray products = new JsonArray();
        for (JsonElement element : array("products")) {
            JsonObject product = element.getAsJsonObject();
            JsonObject promotion = firstPromotion(product);
            if (promotion != null && !isSeckill(promotion) && str(product, "categoryId").equals(categoryId)) {
                products.add(sku(product, promotion));
            }
        }
        for (JsonElement element : array("composites")) {
            if (str(element.getAsJsonObject(), "categoryId").equals(categoryId)) {
                products.add(compositeSku(element.getAsJsonObject()));
            }
        }
        if (products.size() == 0 && find("categories", "categoryId", categoryId) == null) {
            return ok(JsonNull.INSTANCE);
        }
        JsonObject page = page(products, body);
        JsonObject result = new JsonObject();
        result.add("categorys", categories);
        result.add("topPromotions", banners);
        result.add("productSkuList", page.get("data"));
        result.add("totalCount", page.get("totalCount"));
        result.add("totalPages", page.get("totalPages"));
        return ok(result);
    }

    /**
     * The sessions with their promotions' states; the asked-for promotion is selected, else the
     * first running one, else the first.
     */
    private JsonObject seckill(JsonObject body) {
        String asked = str(body, "data");
        JsonArray sessions = new JsonArray();
        JsonObject selected = null;
        JsonObject firstRunning = null;
        JsonObject first = null;
        for (JsonElement element : array("seckillSessions")) {
            JsonObject session = element.getAsJsonObject();
            long start = at(session, "startHours");
            long end = at(session, "endHours");
            int state = now < start ? 0 : now < end ? 1 : 2;
            JsonObject vo = new JsonObject();
            vo.addProperty("displayTitle", str(session, "displayTitle"));
            vo.addProperty("state", state == 0 ? "即将开始" : state == 1 ? "抢购中" : "已结束");
            vo.addProperty("stateValue", state);
            vo.addProperty("promotionDate", start);
            vo.addProperty("promotionEndDate", end);
            JsonArray summaries = new JsonArray();
            for (JsonElement id : session.getAsJsonArray("promotionIds")) {
                JsonObject promotion = find("promotions", "activityId", id.getAsString());
                JsonObject summary = new JsonObject();
                summary.addProperty("promotionId", id.getAsString());
                summary.addProperty("promotionName", str(promotion, "name"));
                summary.addProperty("state", state);
                summary.addProperty("startTime", start);
                summary.addProperty("endTime", end);
                summaries.add(summary);
                if (id.getAsString().equals(asked)) {
                    selected = summary;
                }
                if (state == 1 && firstRunning == null) {
                    firstRunning = summary;
                }
                if (first == null) {
                    first = summary;
                }
            }
            vo.add("promotionSummarys", summaries);
            sessions.add(vo);
        }
        selected = selected != null ? selected : firstRunning != null ? firstRunning : first;
        JsonArray products = new JsonArray();
        if (selected != null) {
            selected.addProperty("selected", true);
            products = promotionProducts(str(selected, "promotionId"));
        }
        JsonObject page = page(products, body);
        JsonObject result = new JsonObject();
        result.add("hourlyPromotions", sessions);
        result.add("productSkus", page.get("data"));
        result.add("totalCount", page.get("totalCount"));
        result.add("totalPages", page.get("totalPages"));
        return ok(result);
    }

    /**
     * Without a group id: the groups; with one ("" for all of them): their promotions, paged.
     */
    private JsonObject area(String groups, JsonObject body) {
        JsonObject filter = body.getAsJsonObject("data");
        String groupId = str(filter, "categoryGroupId");
        JsonObject result = new JsonObject();
        if (groupId == null) {
            JsonArray list = new JsonArray();
            for (JsonElement element : array(groups)) {
                JsonObject group = new JsonObject();
                group.addProperty("categoryGroupId", str(element.getAsJsonObject(), "categoryGroupId"));
                group.addProperty("categoryGroupName", str(element.getAsJsonObject(), "categoryGroupName"));
                list.add(group);
            }
            result.add("categoryGroups", list);
            return ok(result);
        }
        JsonArray promotions = new JsonArray();
        for (JsonElement element : array(groups)) {
            JsonObject group = element.getAsJsonObject();
            if (groupId.isEmpty() || groupId.equals(str(group, "categoryGroupId"))) {
                for (JsonElement id : group.getAsJsonArray("promotionIds")) {
                    JsonObject promotion = find("promotions", "activityId", id.getAsString());
                    promotions.add(areaPromotion(promotion != null ? promotion : find("composites", "activityId", id.getAsString())));
                }
            }
        }
        JsonObject page = page(promotions, body);
        result.add("promotions", page.get("data"));
        result.add("totalPages", page.get("totalPages"));
        return ok(result);
    }

    private JsonObject follow(String skuId, boolean follow) {
        // Only checks that the sku exists in the data file; no token is asked for to follow or
        // unfollow.
        if (find("products", "productSkuId", skuId) == null) {
            return fail("商品不存在");
        }
        if (follow) {
            followed.add(skuId);
        } else {
            followed.remove(skuId);
        }
        return ok(JsonNull.INSTANCE);
    }

    private JsonObject addresses(JsonObject body) {
        // Only checks that a token is present, not what it is, so any token sees every address in
        // the data file.
        if (str(body, "token") == null) {
            return fail("请先登录");
        }
        JsonArray states = body.getAsJsonArray("datas");
        JsonArray result = new JsonArray();
        for (JsonElement element : array("addresses")) {
            if (states == null || states.contains(element.getAsJsonObject().get("state"))) {
                result.add(element);
            }
        }
        return ok(result);
    }

    /**
     * The purchase columns of the city of the request's delivery address.
     */
    private JsonObject columns(JsonObject body) {
        JsonObject address = find("addresses", "addressId", str(body, "addressId"));
        String cityId = address != null ? str(address, "cityId") : str(body, "cityId");
        JsonArray result = new JsonArray();
        for (JsonElement element : array("columns")) {
            if (str(element.getAsJsonObject(), "cityId").equals(cityId)) {
                result.add(element);
            }
        }
        return ok(result);
    }

    // ---- products and promotions

    private JsonArray promotionProducts(String promotionId) {
        JsonObject promotion = find("promotions", "activityId", promotionId);
        JsonArray result = new JsonArray();
        for (JsonElement element : array("products")) {
            JsonObject product = element.getAsJsonObject();
            if (promotion != null && memberships(product).contains(promotionId)) {
                result.add(sku(product, promotion));
            }
        }
        for (JsonElement element : array("composites")) {
            if (promotion != null && memberships(element.getAsJsonObject()).contains(promotionId)) {
                result.add(compositeSku(element.getAsJsonObject()));
            }
        }
        return result;
    }

    private JsonArray blacklist(String promotionId) {
        JsonObject promotion = find("promotions", "activityId", promotionId);
        JsonArray result = new JsonArray();
        if (promotion != null && promotion.has("blackSkuIds")) {
            for (JsonElement id : promotion.getAsJsonArray("blackSkuIds")) {
                result.add(sku(find("products", "productSkuId", id.getAsString()), null));
            }
        }
        return result;
    }

    /**
     * Recommended products, without those of the promotion or category they go with.
     */
    private JsonArray recommendations(JsonObject bean) {
        String sourceId = str(bean, "recommendSourceId");
        JsonArray result = new JsonArray();
        for (JsonElement element : array("products")) {
            JsonObject product = element.getAsJsonObject();
            boolean fromSource = sourceId != null && (memberships(product).contains(sourceId) || sourceId.equals(str(product, "categoryId")));
            if (product.has("recommend") && product.get("recommend").getAsBoolean() && !fromSource) {
                result.add(sku(product, firstPromotion(product)));
            }
        }
        return result;
    }

    private List<String> memberships(JsonObject product) {
        List<String> ids = new ArrayList<>();
        if (product.has("promotionIds")) {
            for (JsonElement id : product.getAsJsonArray("promotionIds")) {
                ids.add(id.getAsString());
            }
        }
        return ids;
    }

    private JsonObject firstPromotion(JsonObject product) {
        for (String id : memberships(product)) {
            JsonObject promotion = find("promotions", "activityId", id);
            if (promotion != null) {
                return promotion;
            }
        }
        return null;
    }

    private boolean isSeckill(JsonObject promotion) {
        for (JsonElement session : array("seckillSessions")) {
            if (session.getAsJsonObject().getAsJsonArray("promotionIds").contains(promotion.get("activityId"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A product as a ProductSkuVO, taking part in the promotion given (or in none).
     */
    private JsonObject sku(JsonObject product, JsonObject promotion) {
        JsonObject sku = product.deepCopy();
        for (String internal : new String[]{"categoryId", "promotionIds", "recommend"}) {
            sku.remove(internal);
        }
        // Any imgUrl or imgsUrl in the data file is replaced with the same placeholder product
        // image, and the image list always has exactly one entry.
        sku.addProperty("imgUrl", image("product"));
        JsonArray images = new JsonArray();
        images.add(image("product"));
        sku.add("imgsUrl", images);
        sku.addProperty("hasFollowed", followed.contains(str(product, "productSkuId")));
        if (promotion != null) {
            sku.add("discountInfo", discountInfo(promotion, promotion.get("promotionType").getAsInt()));
        }
        return sku;
    }

    private JsonObject compositeSku(JsonObject composite) {
        JsonObject sku = new JsonObject();
        sku.addProperty("productSkuId", str(composite, "activityId"));
        sku.addProperty("productName", str(composite, "name"));
        sku.addProperty("imgUrl", image("product"));
        sku.addProperty("price", composite.get("packagePrice").getAsDouble());
        sku.addProperty("sellPrice", composite.get("regularPrice").getAsDouble());
        sku.addProperty("priceunit", str(composite, "priceUnit"));
        sku.addProperty("specName", str(composite, "priceUnit"));
        sku.addProperty("minNumber", composite.get("minDeliverCount").getAsInt());
        sku.addProperty("maxNumber", composite.get("limitCount").getAsInt());
        sku.add("discountInfo", discountInfo(composite, TYPE_COMPOSITE));
        return sku;
    }

    private JsonObject discountInfo(JsonObject promotion, int type) {
        JsonObject info = new JsonObject();
        info.addProperty("attendPromotionType", type);
        info.addProperty("attendPromotionId", str(promotion, "activityId"));
        info.addProperty("attendPromotionStartTime", at(promotion, "beginHours"));
        info.addProperty("attendPromotionEndTime", at(promotion, "endHours"));
        return info;
    }

    private JsonObject eventDetail(JsonObject promotion) {
        JsonObject detail = timed(promotion, "beginDate", "endDate");
        detail.addProperty("imgUrl", image("banner"));
        detail.addProperty("describeUrl", getBaseUrl() + "/page/" + str(promotion, "activityId") + ".html");
        return detail;
    }

    private JsonObject compositeDetail(JsonObject composite) {
        JsonObject detail = timed(composite, "beginDate", "endDate");
        detail.addProperty("promotionType", TYPE_COMPOSITE);
        detail.addProperty("smallImgUrl", image("product"));
        JsonArray items = new JsonArray();
        for (JsonElement element : composite.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject vo = new JsonObject();
            vo.add("productSku", sku(find("products", "productSkuId", str(item, "productSkuId")), null));
            vo.add("productUnit", item.get("productUnit"));
            vo.add("productCount", item.get("productCount"));
            items.add(vo);
        }
        detail.add("items", items);
        return detail;
    }

    private JsonObject areaPromotion(JsonObject promotion) {
        JsonObject vo = timed(promotion, "startTime", "endTime");
        vo.addProperty("title", str(promotion, "name"));
        vo.addProperty("promotionType", promotion.has("promotionType") ? promotion.get("promotionType").getAsInt() : TYPE_COMPOSITE);
        vo.addProperty("imgUrl", image("banner"));
        vo.addProperty("brandImgUrl", image("brand"));
        // Every promotion gets this same fixed text, not the time it has left.
        vo.addProperty("countdownTime", "限时活动");
        JsonArray skus = new JsonArray();
        String id = str(promotion, "activityId");
        for (JsonElement element : array("products")) {
            JsonObject product = element.getAsJsonObject();
            if (memberships(product).contains(id)) {
                JsonObject sku = new JsonObject();
                sku.add("productSkuId", product.get("productSkuId"));
                sku.add("productName", product.get("productName"));
                sku.addProperty("defaultImgUrl", image("product"));
                sku.add("priceUnit", product.get("priceunit"));
                sku.add("productSpec", product.get("specName"));
                sku.add("sellingPrice", product.get("sellPrice"));
                sku.add("promotionPrice", product.get("price"));
                skus.add(sku);
            }
        }
        vo.add("productSkuList", skus);
        return vo;
    }

    /**
     * A copy whose hour offsets become dates of the server's clock under the given names.
     */
    private JsonObject timed(JsonObject source, String beginName, String endName) {
        JsonObject copy = source.deepCopy();
        copy.remove("beginHours");
        copy.remove("endHours");
        copy.addProperty(beginName, format(at(source, "beginHours")));
        copy.addProperty(endName, format(at(source, "endHours")));
        return copy;
    }

    // ---- envelope, paging and lookups

    private JsonObject ok(JsonElement payload) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("desc", "");
        answer.addProperty("serviceTime", format(now));
        answer.add("data", payload);
        return answer;
    }

    private JsonObject fail(String desc) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("desc", desc);
        answer.addProperty("serviceTime", format(System.currentTimeMillis()));
        return answer;
    }

    /**
     * Items [(p-1)*size, p*size) with totalCount and totalPages (at least 1).
     */
    private JsonObject page(JsonArray items, JsonObject request) {
        int size = request.has("pageSize") && request.get("pageSize").getAsInt() > 0 ? request.get("pageSize").getAsInt() : 20;
        int current = request.has("currentPage") ? Math.max(1, request.get("currentPage").getAsInt()) : 1;
        JsonArray page = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(items.size(), current * size); i++) {
            page.add(items.get(i));
        }
        JsonObject answer = ok(page);
        answer.addProperty("totalCount", items.size());
        answer.addProperty("totalPages", Math.max(1, (items.size() + size - 1) / size));
        return answer;
    }

    private JsonArray array(String name) {
        return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement element : array(list)) {
            if (value != null && value.equals(str(element.getAsJsonObject(), key))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject object, String key) {
        return object == null || !object.has(key) || object.get(key).isJsonNull() ? null : object.get(key).getAsString();
    }

    private long at(JsonObject object, String hoursKey) {
        return now + (long) (object.get(hoursKey).getAsDouble() * HOUR);
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    /**
     * Images are placeholders by kind ("product", "banner" or "brand"), so items of the same kind
     * all share one image.
     */
    private String image(String name) {
        return getBaseUrl() + "/img/" + name + ".png";
    }
}
