/*
 * Stand-in for the app's own server and the listing sites (test-only stub, loopback only).
 * Serves the HouseService lists, each listing's detail page in its source's page format
 * (as HouseParseUtil reads it), geocoding of a small address table and the update check/download,
 * all from the data file stubs/server/houses.json (or the path in system property szf.stubData).
 */
package stubserver;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer implements HttpHandler {

    private static final int PAGE_SIZE = 5;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    /** One listing of the data file. */
    static class Rec {
        String id, city, source, title, village, layout, area, totalPrice, unitPrice, floor, orientation,
                decoration, age, property, type, propertyAge, feature, address, subway, monthPayment,
                downPayment, businessLoan, interest, taxation;
        double lat, lng;
    }

    static class Addr {
        String address, city;
        double lat, lng;
    }

    static class Update {
        String appSname, appVersionName, appChangeLog, fileName;
        int appVersionCode;
    }

    static class Data {
        List<Rec> houses;
        List<Addr> addresses;
        Update update;
    }

    private final HttpServer server;
    private final Data data;
    private final byte[] png;

    private StubServer(int port) throws IOException {
        File file = new File(System.getProperty("szf.stubData", "stubs/server/houses.json"));
        data = GSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Data.class);
        File pngFile = new File(file.getAbsoluteFile().getParentFile(), "house.png");
        png = pngFile.exists() ? Files.readAllBytes(pngFile.toPath()) : null;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("stub server on " + s.baseUrl());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.equals("v4/common/house") || path.equals("v4/common/house/")) {
                List<Rec> list = match(q.get("keyword"), null);
                if (q.containsKey("pageNum")) {
                    sendPage(ex, list, q.get("pageNum"));
                } else {
                    sendJson(ex, 200, toHouses(list));
                }
            } else if (path.startsWith("v5/common/house")) {
                String order = path.substring("v5/common/house".length()).replace("/", "");
                Comparator<Rec> cmp = order(order);
                if (cmp == null && !order.isEmpty() && !order.equals("o0")) {
                    send(ex, 400, "text/plain; charset=utf-8", "unknown order".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                List<Rec> list = match(q.get("keyword"), q.get("city"));
                if (cmp != null) {
                    Collections.sort(list, cmp);
                }
                sendPage(ex, list, q.get("pageNum"));
            } else if (path.equals("geocoder/geocode")) {
                sendJson(ex, 200, geocode(q.get("address"), q.get("city")));
            } else if (path.equals("geocoder/reverse")) {
                sendJson(ex, 200, reverse(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lng"))));
            } else if (path.equals("update/check")) {
                sendJson(ex, 200, updateCheck(q.get("versionCode")));
            } else if (path.equals("update/download/" + data.update.fileName)) {
                byte[] apk = new byte[64 * 1024];
                for (int i = 0; i < apk.length; i++) {
                    apk[i] = (byte) (i * 31 + 7);
                }
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else if (path.equals("img/house.png") && png != null) {
                send(ex, 200, "image/png", png);
            } else if (path.endsWith(".html") || path.endsWith("/")) {
                String[] parts = path.split("/");
                String id = parts[parts.length - 1].replace(".html", "");
                Rec r = byId(id);
                if (r == null) {
                    notFound(ex);
                } else {
                    send(ex, 200, "text/html; charset=utf-8", detail(r).getBytes(StandardCharsets.UTF_8));
                }
            } else {
                notFound(ex);
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- house lists ----

    private List<Rec> match(String keyword, String city) {
        String k = keyword == null ? "" : keyword;
        List<Rec> list = new ArrayList<>();
        for (Rec r : data.houses) {
            boolean cityOk = city == null || city.isEmpty() || city.equals(r.city);
            if (cityOk && (r.title.contains(k) || r.village.contains(k))) {
                list.add(r);
            }
        }
        return list;
    }

    private static Comparator<Rec> order(String order) {
        switch (order) {
            case "o1": return by(0, 1);
            case "o2": return by(0, -1);
            case "o3": return by(1, 1);
            case "o4": return by(1, -1);
            case "o5": return by(2, 1);
            case "o6": return by(2, -1);
            default: return null;
        }
    }

    /** field 0 total price, 1 unit price, 2 area; sign 1 ascending, -1 descending. */
    private static Comparator<Rec> by(final int field, final int sign) {
        return new Comparator<Rec>() {
            @Override
            public int compare(Rec a, Rec b) {
                return sign * Double.compare(value(a, field), value(b, field));
            }
        };
    }

    private static double value(Rec r, int field) {
        if (field == 0) return number(r.totalPrice);
        if (field == 2) return number(r.area);
        return number(r.unitPrice) * (r.unitPrice.contains("万") ? 10000 : 1);
    }

    private static double number(String s) {
        Matcher m = NUMBER.matcher(s);
        return m.find() ? Double.parseDouble(m.group()) : 0;
    }

    private void sendPage(HttpExchange ex, List<Rec> list, String pageNum) throws IOException {
        int page = pageNum == null || pageNum.isEmpty() ? 1 : Integer.parseInt(pageNum);
        int from = (page - 1) * PAGE_SIZE;
        List<Rec> items = from >= 0 && from < list.size()
                ? list.subList(from, Math.min(list.size(), from + PAGE_SIZE)) : new ArrayList<Rec>();
        sendJson(ex, items.isEmpty() && page > 1 ? 404 : 200, toHouses(items));
    }

    private List<Map<String, Object>> toHouses(List<Rec> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Rec r : list) {
            Map<String, Object> h = new LinkedHashMap<>();
            h.put("title", r.title);
            h.put("uri", uri(r));
            h.put("img", baseUrl() + "img/house.png");
            h.put("source", r.source);
            h.put("layout", r.layout);
            h.put("area", r.area);
            h.put("totalPrice", r.totalPrice);
            h.put("unitPrice", r.unitPrice);
            List<String> similars = new ArrayList<>();
            for (Rec o : data.houses) {
                if (o != r && o.village.equals(r.village)) {
                    similars.add(uri(o));
                }
            }
            h.put("similars", similars);
            out.add(h);
        }
        return out;
    }

    private String uri(Rec r) {
        switch (r.source) {
            case "中原": return baseUrl() + r.city + ".centanet.com/ershoufang/" + r.id + ".html";
            case "链家": return baseUrl() + r.city + ".lianjia.com/ershoufang/" + r.id + ".html";
            case "爱屋吉屋": return baseUrl() + "www.iwjw.com/sale/" + r.id + "/";
            default: return baseUrl() + "m.fangdd.com/" + ("bj".equals(r.city) ? "beijing" : "shanghai")
                    + "/esf/" + r.id + ".html";
        }
    }

    private Rec byId(String id) {
        for (Rec r : data.houses) {
            if (r.id.equals(id)) return r;
        }
        return null;
    }

    // ---- detail pages, one layout per source as HouseParseUtil reads it ----

    private String detail(Rec r) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(e(r.title)).append(" - ").append(e(r.source)).append("</title></head><body><h1>")
                .append(e(r.title)).append("</h1>");
        String mapImg = "/img/house.png?center=" + r.lng + "," + r.lat + "&width=300&height=200&zoom=16";
        if ("中原".equals(r.source)) {
            b.append("<p class=\"f666 fsmall\">").append(e(r.layout)).append("</p>")
                    .append("<p class=\"f666 fsmall\">").append(e(r.area)).append("</p>")
                    .append("<p class=\"fred fsmall\">").append(e(r.totalPrice)).append("</p>")
                    .append("<div class=\"row\"><span class=\"col s3\">单价</span><span class=\"col s9 f666 fred\">")
                    .append(e(r.unitPrice)).append("</span></div><div class=\"row\">");
            String[][] rows = {{"楼层", r.floor}, {"朝向", r.orientation}, {"装修", r.decoration},
                    {"年代", r.age}, {"物业类型", r.property}};
            for (String[] row : rows) {
                b.append("<span class=\"col s2\">").append(row[0]).append("</span><span class=\"col s3 f666\">")
                        .append(e(row[1])).append("</span>");
            }
            b.append("</div><div class=\"row\"><span class=\"col s3\">特点</span><div class=\"col s9\">")
                    .append(e(r.feature)).append("</div></div>")
                    .append("<a href=\"#village\" class=\"waves-effect\"><span>小区：<span>").append(e(r.village))
                    .append("</span></span></a><ul class=\"detailliXiao\"><li>小区 <span class=\"f666\">")
                    .append(e(r.village)).append("</span></li><li>地址 <span class=\"f666\">").append(e(r.address))
                    .append("</span></li></ul><dl class=\"mounthdl row\"><dt>参考月供 ").append(e(r.monthPayment))
                    .append("</dt><dd><p>首付比例：3成</p><p>首付：").append(e(r.downPayment))
                    .append("</p><p>商贷：").append(e(r.businessLoan)).append("</p><p>利息：").append(e(r.interest))
                    .append("</p></dd></dl><p class=\"card-title\">年税费参考 <span class=\"right\">")
                    .append(e(r.taxation)).append("</span></p><div class=\"mapWaper\"><img src=\"")
                    .append(e(mapImg)).append("\"></div>");
        } else if ("链家".equals(r.source)) {
            b.append("<div class=\"content\"><div class=\"houseInfo\"><div class=\"price\">").append(e(r.totalPrice))
                    .append("</div><div class=\"room\">").append(e(r.layout)).append("</div><div class=\"area\">")
                    .append(e(r.area)).append("</div></div><table>")
                    .append("<tr><td>单价：").append(e(r.unitPrice)).append("</td></tr>")
                    .append("<tr><td>楼层：").append(e(r.floor)).append("</td><td>年代：").append(e(r.age)).append("</td></tr>")
                    .append("<tr><td>装修：").append(e(r.decoration)).append("</td><td>朝向：").append(e(r.orientation))
                    .append("</td></tr><tr><td>首付：").append(e(r.downPayment)).append("</td><td>月供：")
                    .append(e(r.monthPayment)).append("</td></tr><tr><td>小区：<a href=\"#village\">").append(e(r.village))
                    .append("</a></td></tr><tr><td>地址：<p>").append(e(r.address)).append("</p></td></tr></table></div>")
                    .append("<div class=\"transaction\"><div class=\"content\"><ul><li>产权年限：").append(e(r.propertyAge))
                    .append("</li><li>房屋类型：").append(e(r.type)).append("</li></ul></div></div>")
                    .append("<div id=\"zoneMap\" longitude=\"").append(r.lng).append("\" latitude=\"").append(r.lat)
                    .append("\">地图</div>");
        } else if ("爱屋吉屋".equals(r.source)) {
            b.append("<div class=\"detail-groups\"><div class=\"content-wrapper\"><div class=\"text-ellipsis\">")
                    .append(e(r.totalPrice)).append("</div><div class=\"sub-info\">").append(e(r.unitPrice)).append(' ')
                    .append(e(r.decoration)).append("</div></div><div class=\"content-wrapper\"><div class=\"text-ellipsis\">")
                    .append(e(r.layout)).append("</div><div class=\"sub-info\">").append(e(r.floor)).append(' ')
                    .append(e(r.orientation)).append("</div></div><div class=\"content-wrapper\"><div class=\"text-ellipsis\">")
                    .append(e(r.area)).append("</div><div class=\"sub-info\">建筑面积 ").append(e(r.age))
                    .append("建</div></div></div><ul class=\"house-description-list\"><li>小区：<a href=\"#v\">")
                    .append(e(r.village)).append("</a> <a href=\"#d\">").append(e(r.address.substring(0, r.address.indexOf('区') + 1))).append("</a> <a href=\"#a\">")
                    .append(e(r.address)).append("</a></li><li>地铁：<span class=\"metro-info-text\">").append(e(r.subway))
                    .append("</span></li></ul><div class=\"estate-description\"><ul><li>产权年限：").append(e(r.propertyAge))
                    .append("</li></ul><ul><li>房屋类型：").append(e(r.type)).append("</li></ul></div>")
                    .append("<div class=\"detail-tags\">").append(e(r.feature)).append("</div>")
                    .append("<div class=\"surround-map-wrap\" data-lon=\"").append(r.lng).append("\" data-lat=\"")
                    .append(r.lat).append("\">周边</div>");
        } else {
            Map<String, String> json = new LinkedHashMap<>();
            json.put("cellName", r.village);
            json.put("cellAddress", r.address);
            json.put("lng", String.valueOf(r.lng));
            json.put("lat", String.valueOf(r.lat));
            json.put("houseType", r.type);
            json.put("propertyYear", r.propertyAge);
            json.put("houseChaoxiang", r.orientation);
            b.append("<div class=\"detail-info\"><div class=\"detail-info__section\"><span>").append(e(r.layout))
                    .append("</span> <span>").append(e(r.area)).append("</span></div><div class=\"detail-info__section-price\"><span>")
                    .append(e(r.totalPrice)).append("</span></div><div class=\"detail-info__content bd05b\">")
                    .append("<div class=\"detail-info__content-left\"><p>单价 <span class=\"detail-info__content__txt-2\">")
                    .append(e(r.unitPrice)).append("</span></p><p>楼层 <span class=\"detail-info__content__txt-2\">")
                    .append(e(r.floor)).append("</span></p></div><div class=\"detail-info__content-right\"><p>朝向 ")
                    .append("<span class=\"detail-info__content__txt-2\">").append(e(r.orientation))
                    .append("</span></p><p>年代 <span class=\"detail-info__content__txt-2\">").append(e(r.age))
                    .append("</span></p></div></div></div><div class=\"tags\"><span class=\"tag-item\">").append(e(r.feature))
                    .append("</span></div><ul class=\"metro\"><li data-toggle=\"metro\" data-line-nm=\"\">").append(e(r.subway))
                    .append("</li></ul><div id=\"data\" data-json=\"").append(e(GSON.toJson(json))).append("\"></div>");
        }
        return b.append("</body></html>").toString();
    }

    private static String e(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- geocoding and updates ----

    private Map<String, Object> geocode(String address, String city) {
        if (address != null && !address.isEmpty()) {
            for (Addr a : data.addresses) {
                boolean cityOk = city == null || city.isEmpty() || a.city.contains(city) || city.contains(a.city);
                if (cityOk && (a.address.contains(address) || address.contains(a.address))) {
                    return found(a);
                }
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 1);
        m.put("message", "not found");
        return m;
    }

    private Map<String, Object> reverse(double lat, double lng) {
        Addr best = null;
        double bestDist = Double.MAX_VALUE;
        for (Addr a : data.addresses) {
            double d = DistanceUtil.getDistance(new LatLng(lat, lng), new LatLng(a.lat, a.lng));
            if (d < bestDist) {
                bestDist = d;
                best = a;
            }
        }
        return found(best);
    }

    private static Map<String, Object> found(Addr a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 0);
        m.put("address", a.address);
        m.put("lat", a.lat);
        m.put("lng", a.lng);
        return m;
    }

    private Map<String, Object> updateCheck(String versionCode) {
        int current = versionCode == null || versionCode.isEmpty() ? 0 : Integer.parseInt(versionCode);
        Map<String, Object> m = new LinkedHashMap<>();
        Update u = data.update;
        m.put("hasUpdate", u.appVersionCode > current);
        if (u.appVersionCode > current) {
            m.put("appSname", u.appSname);
            m.put("appVersionName", u.appVersionName);
            m.put("appChangeLog", u.appChangeLog);
            m.put("appUrl", baseUrl() + "update/download/" + u.fileName);
        }
        return m;
    }

    // ---- plumbing ----

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
        return q;
    }

    private static void sendJson(HttpExchange ex, int code, Object body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
