/*
 * Turns the HTML of a listing's detail page into a HouseDetail and adds distances from the listing
 * to saved family-member locations. parseHouseDetail is the entry point: it reloads the saved
 * locations into a static field, picks one Jsoup scraper by exact match on the House's source
 * string, then passes the result to getDistance, which reads that static field. Each scraper
 * selects elements by CSS selector and takes fixed positions in the matches, storing their text
 * mostly as found. Coordinates come, depending on the source, from a map image's query string,
 * from map element attributes or from a JSON attribute. All scrapers are static synchronized, so
 * they share the class lock and run one at a time.
 */
package com.quavidex.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.quavidex.api.RetrofitHelper;
import com.quavidex.entity.House;
import com.quavidex.entity.HouseDetail;
import com.quavidex.entity.WorkLocation;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.NumberFormat;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 房源详情解析
 */
public class HouseParseUtil {

    private static final String TAG = "HouseParseUtil";

    /**
     * Matched with equals against House.getSource() in parseHouseDetail, so a stored source must
     * equal one of these four strings exactly to be parsed.
     */
    public static final String SOURCE_FDD = "房多多";
    public static final String SOURCE_LJ = "链家";
    public static final String SOURCE_ZY = "中原";
    public static final String SOURCE_IWJW = "爱屋吉屋";


    /**
     * Overwritten on every parseHouseDetail call and read later in the same call by getDistance,
     * so it is shared by all callers of this class.
     */
    private static List<WorkLocation> workLocationList;//家庭成员位置,从缓存读取

    /**
     * One shared formatter for every distance string, using the default locale; the static block
     * below limits it to two fraction digits.
     */
    private static final NumberFormat nf = NumberFormat.getNumberInstance();//数字格式化

    static {
        // With this limit, 1234 metres becomes 1.234 km and formats as "1.23"; 2500 metres formats
        // as "2.5", with no trailing zero.
        nf.setMaximumFractionDigits(2);
    }

    /**
     * Stand-alone entry point that prints the UTF-8 URL-decoding of a fixed percent-encoded
     * string; nothing else in the class calls it.
     */
    public static void main(String[] args) {

        try {
            // URLDecoder turns %XX byte pairs back into bytes and reads them as UTF-8; the checked
            // exception below can only come from an unknown charset name.
            System.out.println(URLDecoder.decode("%E8%A5%BF%E7%8F%AD%E7%89%99%E5%90%8D%E8%8F%80", "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析房源详情页
     *
     * @param context
     * @param house
     * @param html
     */
    public static HouseDetail parseHouseDetail(Context context, final House house, final String html) {
        // Created before the try, so a null house, an unknown source or a scraper failure still
        // returns a non-null, empty detail.
        HouseDetail houseDetail = new HouseDetail();
        try {
            // Loaded before the input checks, so the static list is refreshed even when the house
            // is rejected below.
            workLocationList = PreferencesManager.getLocationList(context);
            // A null house, or one with an empty title or uri, returns the empty detail with no
            // parsing and no distance work.
            if (house == null || TextUtils.isEmpty(house.getTitle()) || TextUtils.isEmpty(house.getUri())) {
                return houseDetail;
            }

            //定位到相应元素
            if (SOURCE_ZY.equals(house.getSource())) {//中原
                houseDetail = parseZY(html);
            } else if (SOURCE_LJ.equals(house.getSource())) {//链家
                houseDetail = parseLJ(html);
            } else if (SOURCE_IWJW.equals(house.getSource())) {//爱屋吉屋
                houseDetail = parseIWJW(html);
            } else if (SOURCE_FDD.equals(house.getSource())) {//房多多
                houseDetail = parseFDD(html);
            } else {
                houseDetail = new HouseDetail();
            }
            //计算与家庭成员位置的距离
            getDistance(houseDetail);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return houseDetail;
    }

    /**
     * 计算房源与各个已保存位置的距离
     */
    private static void getDistance(HouseDetail houseDetail) {
        LatLng targetPt;
        try {
            // Coordinates are kept as strings; LatLng takes latitude first. An empty or
            // non-numeric value throws, a message is printed, and every distance field stays
            // unset.
            targetPt = new LatLng(Double.parseDouble(houseDetail.getLatitude()), Double.parseDouble(houseDetail.getLongitude()));
        } catch (Exception e) {
            System.out.println("地址解析失败");
            return;
        }
        // Each saved location is matched by its type label; unknown labels are ignored, and a
        // later entry with the same label overwrites the earlier distance.
        for (WorkLocation workLocation : workLocationList) {
            String stype = workLocation.getType();
            if ("我的位置".equals(stype)) {
                // DistanceUtil from the Baidu map SDK returns the straight-line distance in
                // metres, which formatDistance converts to a kilometre string.
                houseDetail.setDistanceMe(formatDistance(DistanceUtil.getDistance(new LatLng(workLocation.getLatitude(), workLocation.getLongitude()), targetPt)));
            } else if ("孩子的位置".equals(stype)) {
                houseDetail.setDistanceChild(formatDistance(DistanceUtil.getDistance(new LatLng(workLocation.getLatitude(), workLocation.getLongitude()), targetPt)));
            } else if ("老婆的位置".equals(stype)) {
                houseDetail.setDistanceWife(formatDistance(DistanceUtil.getDistance(new LatLng(workLocation.getLatitude(), workLocation.getLongitude()), targetPt)));
            } else if ("先生的位置".equals(stype)) {
                houseDetail.setDistanceSH(formatDistance(DistanceUtil.getDistance(new LatLng(workLocation.getLatitude(), workLocation.getLongitude()), targetPt)));
            } else if ("父母的位置".equals(stype)) {
                houseDetail.setDistanceParent(formatDistance(DistanceUtil.getDistance(new LatLng(workLocation.getLatitude(), workLocation.getLongitude()), targetPt)));
            }
        }
    }

    /**
     * A negative distance becomes an empty string; otherwise metres are divided by 1000, rounded
     * to at most two decimals and given the kilometre suffix, e.g. 850 becomes "0.85公里".
     */
    private static String formatDistance(double distance) {
        return distance < 0 ? "" : nf.format(distance / 1000) + "公里";


    }


    /**
     * Reads one page layout purely by position: the nth match of a selector goes to a fixed field.
     * A layout change shifts values into the wrong fields or throws, and the exception reaches
     * parseHouseDetail.
     */
    private synchronized static HouseDetail parseZY(String html) throws IOException {
        HouseDetail houseDetail = new HouseDetail();
        Document doc = Jsoup.parse(html);
        //户型,面积
        Elements fsmallEls = doc.select("p.f666.fsmall");
        // Of the p.f666.fsmall matches, the first holds the layout and the second the area.
        String layout = fsmallEls.get(0).text();
        System.out.println("layout-->" + layout);
        houseDetail.setLayout(layout);
        String area = fsmallEls.get(1).text();
        System.out.println("area-->" + area);
        houseDetail.setArea(area);
        //总价,均价
        Elements pfredfsmallEls = doc.select("p.fred.fsmall");
        String totalPrice = pfredfsmallEls.get(0).text();
        System.out.println("totalPrice-->" + totalPrice);
        houseDetail.setTotalPrice(totalPrice);
        // Unit price has its own selector and takes only the first match.
        String unitPrice = doc.select("span.col.s9.f666.fred").get(0).text();
        System.out.println("unitPrice-->" + unitPrice);
        houseDetail.setUnitPrice(unitPrice);
        //楼层,朝向,年代,装修现状,物业类型,特点
        Elements col3Elements = doc.select("span.col.s3.f666");
        String floor = col3Elements.get(0).text();
        System.out.println("floor-->" + floor);
        houseDetail.setFloor(floor);
        String decoration = col3Elements.get(2).text();
        System.out.println("decoration-->" + decoration);
        houseDetail.setDecoration(decoration);
        String property = col3Elements.get(4).text();
        System.out.println("property-->" + property);
        houseDetail.setProperty(property);
        String orientation = col3Elements.get(1).text();
        System.out.println("orientation-->" + orientation);
        houseDetail.setOrientation(orientation);
        String age = col3Elements.get(3).text();
        System.out.println("age-->" + age);
        houseDetail.setAge(age);
        // text() on several matches joins their texts with spaces, so every div.col.s9 adds to the
        // feature string.
        String feature = doc.select("div.col.s9").text();
        System.out.println("feature-->" + feature);
        houseDetail.setFeature(feature);
        //小区,地址
        String village = doc.select("a[href].waves-effect > span > span").text();
        System.out.println("village-->" + village);
        houseDetail.setVillage(village);
        Elements ulElements = doc.select("ul.detailliXiao");
        Elements liElements = ulElements.select("span.f666");
        // The address is the second span.f666 inside ul.detailliXiao; the first is skipped.
        String address = liElements.get(1).text();
        System.out.println("address-->" + address);
        houseDetail.setAddress(address);
        //月供
        String monthPayment = doc.select("dl.mounthdl.row > dt").text().split(" ")[1];
        System.out.println("monthPayment-->" + monthPayment);
        houseDetail.setMonthPayment(monthPayment);
        //首付,商贷,利息
        Elements dlMonEls = doc.select("dl.mounthdl.row > dd > p");
        // The first dd > p is skipped; each later one is split on the full-width colon and the
        // part after the first colon trimmed, e.g. "label： 120" gives "120".
        String downPayment = dlMonEls.get(1).text().split("：")[1].trim();
        System.out.println("downPayment-->" + downPayment);
        houseDetail.setDownPayment(downPayment);
        String businessLoan = dlMonEls.get(2).text().split("：")[1].trim();
        System.out.println("businessLoan-->" + businessLoan);
        houseDetail.setBusinessLoan(businessLoan);
        String interest = dlMonEls.get(3).text().split("：")[1].trim();
        System.out.println("interest-->" + interest);
        houseDetail.setInterest(interest);
        //年税
        String taxation = doc.select("p.card-title").select("span.right").text();
        System.out.println("taxation-->" + taxation);
        houseDetail.setTaxation(taxation);
        //坐标
        String imgSrc = doc.select("div.mapWaper > img").first().attr("src");
        String[] split = imgSrc.split("\\?")[1].split("&");
        String location = split[0].split("=")[1];
        String[] latLong = location.split(",");
        String longitude = latLong[0];
        System.out.println("longitude-->" + longitude);
        houseDetail.setLongitude(longitude);
        String latitude = latLong[1];
        System.out.println("latitude-->" + latitude);
        houseDetail.setLatitude(latitude);
        System.out.println("houseDetail-->" + houseDetail);
        return houseDetail;
    }

    /**
     * Same position-based approach for another page layout, with coordinates taken from the map
     * image URL as in parseZY.
     */
    private synchronized static HouseDetail parseMLJ(String html) throws IOException {
        HouseDetail houseDetail = new HouseDetail();
        Document doc = Jsoup.parse(html);
        //总价,户型,面积
        Elements maindetailEls = doc.select("div.main-detail").select(".c-orange");
        String layout = maindetailEls.get(1).text();
        System.out.println("layout-->" + layout);
        houseDetail.setLayout(layout);
        String totalPrice = maindetailEls.get(0).text();
        System.out.println("totalPrice-->" + totalPrice);
        houseDetail.setTotalPrice(totalPrice);
        String area = maindetailEls.get(2).text();
        System.out.println("area-->" + area);
        houseDetail.setArea(area);
        //特点:
        Elements pListEls = doc.select("div.p-list").select("li");
        String feature = pListEls.get(0).select("span.tags").text();
        System.out.println("feature-->" + feature);
        houseDetail.setFeature(feature);
        //均价
        String unitPrice = pListEls.get(1).select(".d-value").text();
        System.out.println("unitPrice-->" + unitPrice);
        houseDetail.setUnitPrice(unitPrice);
        //首付,月付
        String downPayment = pListEls.get(2).select(".d-value").get(0).text();
        System.out.println("downPayment-->" + downPayment);
        houseDetail.setDownPayment(downPayment);
        String monthPayment = pListEls.get(2).select(".d-value").get(1).text();
        System.out.println("monthPayment-->" + monthPayment);
        houseDetail.setMonthPayment(monthPayment);
        //楼层,朝向
        String floor = pListEls.get(3).select(".d-value").get(0).text();
        System.out.println("floor-->" + floor);
        houseDetail.setFloor(floor);
        String orientation = pListEls.get(3).select(".d-value").get(1).text();
        System.out.println("orientation-->" + orientation);
        houseDetail.setOrientation(orientation);
        //装修程度,类型
        String decoration = pListEls.get(4).select(".d-value").get(0).text();
        System.out.println("decoration-->" + decoration);
        houseDetail.setDecoration(decoration);
        String type = pListEls.get(4).select(".d-value").get(1).text();
        System.out.println("type-->" + type);
        houseDetail.setType(type);
        //年代
        String age = pListEls.get(5).select(".d-value").get(0).text();
        System.out.println("age-->" + age);
        houseDetail.setAge(age);
        //地铁
        String subway = pListEls.get(6).select(".d-value").text();
        System.out.println("subway-->" + subway);
        houseDetail.setSubway(subway);
        //小区
        String village = pListEls.get(7).select(".d-value").text();
        System.out.println("village-->" + village);
        houseDetail.setVillage(village);
        //坐标,取自地图图片地址的第一个参数
        String imgSrc = doc.select("div.detail-map").select("img[src]").attr("src");
        String[] split = imgSrc.split("\\?")[1].split("&");
        String location = split[0].split("=")[1];
        String[] latLong = location.split(",");
        String longitude = latLong[0];
        System.out.println("longitude-->" + longitude);
        houseDetail.setLongitude(longitude);
        String latitude = latLong[1];
        System.out.println("latitude-->" + latitude);
        houseDetail.setLatitude(latitude);
        System.out.println("houseDetail-->" + houseDetail);
        return houseDetail;
    }

    private synchronized static HouseDetail parseLJ(String html) throws IOException {
        HouseDetail houseDetail = new HouseDetail();
        Document doc = Jsoup.parse(html);
        //总价,户型,面积
        Element houseInfoEl = doc.select("div.content > .houseInfo").first();
        String totalPrice = houseInfoEl.select(".price").text();
        System.out.println("totalPrice-->" + totalPrice);
        houseDetail.setTotalPrice(totalPrice);

        String layout = houseInfoEl.select(".room").text();
        System.out.println("layout-->" + layout);
        houseDetail.setLayout(layout);

        String area = houseInfoEl.select(".area").text();
        System.out.println("area-->" + area);
        houseDetail.setArea(area);
        //均价,楼层,年代,装修程度,朝向,首付,月供,小区,地址
        Element aroundInfoEl = doc.select("div.content > table").first();
        Elements trEls = aroundInfoEl.select("tr");
        // This inner try makes a bad table row print its error and stop the table reading only;
        // fields set before it are kept, and type and coordinates below are still parsed.
        try {
            // Splitting on the full-width colon keeps the part after it, or the whole text when
            // there is no colon: "label：value" gives "value". With two colons only the middle part
            // is kept.
            String[] split = trEls.get(0).text().split("：");
            String unitPrice = split.length > 1 ? split[1] : split[0];
            System.out.println("unitPrice-->" + unitPrice);
            houseDetail.setUnitPrice(unitPrice);

            String[] split1 = trEls.get(1).select("td").get(0).text().split("：");
            String floor = split1.length > 1 ? split1[1] : split1[0];
            System.out.println("floor-->" + floor);
            houseDetail.setFloor(floor);

            String[] split2 = trEls.get(1).select("td").get(1).text().split("：");
            String age = split2.length > 1 ? split2[1] : split2[0];
            System.out.println("age-->" + age);
            houseDetail.setAge(age);

            String[] split3 = trEls.get(2).select("td").get(0).text().split("：");
            String decoration = split3.length > 1 ? split3[1] : split3[0];
            System.out.println("decoration-->" + decoration);
            houseDetail.setDecoration(decoration);

            String[] split4 = trEls.get(2).select("td").get(1).text().split("：");
            String orientation = split4.length > 1 ? split4[1] : split4[0];
            System.out.println("orientation-->" + orientation);
            houseDetail.setOrientation(orientation);

            // Payments are read only when row 3 has at least two cells; otherwise both stay unset,
            // while village and address still come from rows 4 and 5.
            if (trEls.get(3).select("td").size() > 1) {
                String[] split5 = trEls.get(3).select("td").get(0).text().split("：");
                String downPayment = split5.length > 1 ? split5[1] : split5[0];
                System.out.println("downPayment-->" + downPayment);
                houseDetail.setDownPayment(downPayment);

                String[] split6 = trEls.get(3).select("td").get(1).text().split("：");
                String monthPayment = split6.length > 1 ? split6[1] : split6[0];
                System.out.println("monthPayment-->" + monthPayment);
                houseDetail.setMonthPayment(monthPayment);
            }
            // Joins the text of every link in row 4.
            String village = trEls.get(4).select("a[href]").text();
            System.out.println("village-->" + village);
            houseDetail.setVillage(village);

            String address = trEls.get(5).select("p").text();
            System.out.println("address-->" + address);
            houseDetail.setAddress(address);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //类型
        Elements typeElements = doc.select("div.transaction").select(".content > ul > li");
        String type = "";
        // The second li holds "label：value"; spaces are removed from whichever part is kept, e.g.
        // "label：a b" gives "ab".
        String[] split7 = typeElements.get(1).text().split("：");
        if (split7.length > 1) {
            type = split7[1].replace(" ", "");
        } else {
            type = split7[0].replace(" ", "");
        }
        System.out.println("type-->" + type);
        houseDetail.setType(type);

        //坐标
        Element mapEL = doc.select("#zoneMap").first();
        String longitude = mapEL.attr("longitude");
        System.out.println("longitude-->" + longitude);
        houseDetail.setLongitude(longitude);
        String latitude = mapEL.attr("latitude");
        System.out.println("latitude-->" + latitude);
        houseDetail.setLatitude(latitude);
        System.out.println("houseDetail-->" + houseDetail);
        return houseDetail;
    }


    private synchronized static HouseDetail parseIWJW(String html) throws IOException {
        HouseDetail houseDetail = new HouseDetail();
        Document doc = Jsoup.parse(html);
        //总价,楼层位置,装修程度(毛坯),总面积,均价
        Elements contentElements = doc.select("div.detail-groups").select("div.content-wrapper");

        String totalPrice = contentElements.get(0).select(".text-ellipsis").text();//总价
        System.out.println("totalPrice-->" + totalPrice);
        houseDetail.setTotalPrice(totalPrice);
        // Token 0 of the sub-info is the unit price and token 1, when present, the decoration: "A
        // B" sets both, while "A" leaves decoration unset.
        String[] splitDecoration = contentElements.get(0).select(".sub-info").text().split(" ");
        if (splitDecoration.length > 1) {
            String decoration = splitDecoration[1];//装修
            System.out.println("decoration-->" + decoration);
            houseDetail.setDecoration(decoration);
        }
        String unitPrice = splitDecoration[0];//均价
        System.out.println("unitPrice-->" + unitPrice);
        houseDetail.setUnitPrice(unitPrice);

        //户型
        String layout = contentElements.get(1).select(".text-ellipsis").text();//户型
        System.out.println("layout-->" + layout);
        houseDetail.setLayout(layout);
        // Token 0 is the floor and token 1, when present, the orientation.
        String[] splitFloor = contentElements.get(1).select(".sub-info").text().split(" ");
        String floor = splitFloor[0].replace(" ", "");//层数
        System.out.println("floor-->" + floor);
        houseDetail.setFloor(floor);
        if (splitFloor.length > 1) {
            String orientation = splitFloor[1];//朝向
            System.out.println("orientation-->" + orientation);
            houseDetail.setOrientation(orientation);
        }
        //面积
        String area = contentElements.get(2).select(".text-ellipsis").text();//面积
        System.out.println("area-->" + area);
        houseDetail.setArea(area);
        String[] splitAge = contentElements.get(2).select(".sub-info").text().split(" ");
        if (splitAge.length > 1) {
            String age = splitAge[1];//年代
            // Drops the last character of the age token, e.g. "2005X" becomes "2005"; an empty
            // token would throw StringIndexOutOfBoundsException here.
            age = age.substring(0, age.length() - 1);
            System.out.println("age-->" + age);
            houseDetail.setAge(age);
        }
        //房屋描述
        Elements houseDesElements = doc.select("ul.house-description-list").select("li");
        String village = houseDesElements.get(0).select("a[href]").get(0).text();//小区名字
        System.out.println("village-->" + village);
        houseDetail.setVillage(village);

        String address = houseDesElements.get(0).select("a[href]").get(2).text();//地址
        System.out.println("address-->" + address);
        houseDetail.setAddress(address);

        String subway = houseDesElements.get(1).select(".metro-info-text").text();//地铁信息
        System.out.println("subway-->" + subway);
        houseDetail.setSubway(subway);

        //类型
        Element typeEl = doc.select("div.estate-description > ul").get(1).select("li").first();
        String[] split = typeEl.text().split("：");
        String type = "";
        if (split.length > 1) {
            type = split[1].trim();//类型
            System.out.println("type-->" + type);
            houseDetail.setType(type);
        }
        //标签特色
        String feature = doc.select(".detail-tags").text();
        System.out.println("feature-->" + feature);
        houseDetail.setFeature(feature);

        //坐标
        Element mapEL = doc.select(".surround-map-wrap").first();
        String longitude = mapEL.attr("data-lon");
        System.out.println("longitude-->" + longitude);
        houseDetail.setLongitude(longitude);
        String latitude = mapEL.attr("data-lat");
        System.out.println("latitude-->" + latitude);
        houseDetail.setLatitude(latitude);

        System.out.println("houseDetail-->" + houseDetail);
        return houseDetail;
    }

    /**
     * Another page layout, read the same position-based way; the whole input HTML is printed
     * first.
     */
    private synchronized static HouseDetail parseMIWJW(String html) throws IOException {
        System.out.println("body-->" + html);
        HouseDetail houseDetail = new HouseDetail();
        Document doc = Jsoup.parse(html);
        //总价,单价
        String totalPrice = doc.select("span.price-all").text();
        System.out.println("totalPrice-->" + totalPrice);
        houseDetail.setTotalPrice(totalPrice);

        String unitPrice = doc.select("span.price-unit").text();
        System.out.println("unitPrice-->" + unitPrice);
        houseDetail.setUnitPrice(unitPrice);

        //面积,朝向,楼层,户型
        Element info1El = doc.select("div.header-detail-info").get(0);
        Elements info1Span = info1El.select(".info1").select("span");
        String layout = info1Span.get(1).text();
        System.out.println("layout-->" + layout);
        houseDetail.setLayout(layout);
        String area = info1Span.get(3).text();
        System.out.println("area-->" + area);
        houseDetail.setArea(area);
        //detail-info
        Elements detailInfoEls = info1El.select(".detail-info").select("li");
        String orientation = detailInfoEls.get(2).select("b").text();
        System.out.println("orientation-->" + orientation);

        String floor = detailInfoEls.get(3).text().replace(" ", "");
        System.out.println("floor-->" + floor);
        houseDetail.setFloor(floor);
        //小区,地址,地铁
        Element plistUl = doc.select("ul.P-detail-list").first();
        Elements plistLiEls = plistUl.select("li");
        String village = plistUl.select("a > b").text();
        System.out.println("village-->" + village);
        houseDetail.setVillage(village);

        String address = plistLiEls.get(0).select("b").text().replace(" ", "");
        System.out.println("address-->" + address);
        houseDetail.setAddress(address);

        String subway = plistLiEls.get(1).select("p").text().replace(" ", "");
        System.out.println("subway-->" + subway);
        houseDetail.setSubway(subway);

        //坐标
        Element mapEL = doc.select("div#iMap").first();
        String longitude = mapEL.attr("data-lng");
        System.out.println("longitude-->" + longitude);
        houseDetail.setLongitude(longitude);
        String latitude = mapEL.attr("data-lat");
        System.out.println("latitude-->" + latitude);
        houseDetail.setLatitude(latitude);
        System.out.println("houseDetail-->" + houseDetail);
        return houseDetail;
    }

    /**
     * Reads the visible fields by position, then takes village, address, type, coordinates,
     * orientation and property age from a JSON blob embedded in the page.
     */
    private synchronized static HouseDetail parseFDD(String html) throws IOException {
        HouseDetail houseDetail = new HouseDetail();
        Document doc = Jsoup.parse(html);
        //户型,面积,总价
        Element detailInfoEl = doc.select("div.detail-info").first();
        // Section spans give layout at index 0 and area at index 1; the price spans are joined and
        // their spaces removed.
        Elements sectionEls = detailInfoEl.select(".detail-info__section > span");
        String layout = sectionEls.get(0).text();
        System.out.println("layout-->" + layout);
        houseDetail.setLayout(layout);
        String area = sectionEls.get(1).text();
        System.out.println("area-->" + area);
        houseDetail.setArea(area);
        String totalPrice = detailInfoEl.select(".detail-info__section-price > span").text().replace(" ", "");
        System.out.println("totalPrice-->" + totalPrice);
        houseDetail.setTotalPrice(totalPrice);
        //均价,楼层,年代
        Element detailContEl = doc.select("div.detail-info__content.bd05b").first();
        Elements contLeftEls = detailContEl.select(".detail-info__content-left").select(".detail-info__content__txt-2");
        String unitPrice = contLeftEls.get(0).text();
        System.out.println("unitPrice-->" + unitPrice);
        houseDetail.setUnitPrice(unitPrice);
        String floor = contLeftEls.get(1).text();
        System.out.println("floor-->" + floor);
        houseDetail.setFloor(floor);
        Elements contRightEls = detailContEl.select(".detail-info__content-right").select(".detail-info__content__txt-2");
        String age = contRightEls.get(1).text();
        System.out.println("age-->" + age);
        houseDetail.setAge(age);
        //特点
        String feature = doc.select(".tag-item").text();
        System.out.println("feature-->" + feature);
        houseDetail.setFeature(feature);
        //地铁
        Elements metroEls = doc.select("li[data-toggle]");
        StringBuilder metroStr = new StringBuilder();
        // Every li with data-toggle adds its line-name attribute, its trimmed text and ";", so two
        // stations give "L1A;L2B;" and none gives "".
        for (Element metro : metroEls) {
            metroStr.append(metro.attr("data-line-nm")).append(metro.text().trim()).append(";");
        }
        String subway = metroStr.toString();
        System.out.println("subway-->" + subway);
        houseDetail.setSubway(subway);
        //小区,地址,类型,坐标,朝向,产权年限,取自data-json属性
        String jsonStr = doc.select("#data[data-json]").attr("data-json");
        Gson gson = new Gson();
        FDDHouse fddHouse = gson.fromJson(jsonStr, FDDHouse.class);

        String village = fddHouse.cellName;
        houseDetail.setVillage(village);
        String address = fddHouse.cellAddress;
        houseDetail.setAddress(address);
        String type = fddHouse.houseType;
        houseDetail.setType(type);
        String longitude = fddHouse.lng;
        houseDetail.setLongitude(longitude);
        String latitude = fddHouse.lat;
        houseDetail.setLatitude(latitude);
        String orientation = fddHouse.houseChaoxiang;
        houseDetail.setOrientation(orientation);
        String propertyAge = fddHouse.propertyYear;
        houseDetail.setPropertyAge(propertyAge);
        System.out.println("houseDetail-->" + houseDetail);
        return houseDetail;
    }

    /**
     * Target type for the embedded JSON; its field names must match the JSON keys exactly, since
     * Gson binds by field name.
     */
    class FDDHouse {
        public String cellName;
        public String cellAddress;
        public String lng;
        public String lat;
        public String houseType;
        public String propertyYear;
        public String houseChaoxiang;

        @Override
        public String toString() {
            // Builds a readable dump of every field for debug printing.
            return "FDDHouse{" +
                    "cellName='" + cellName + '\'' +
                    ", cellAddress='" + cellAddress + '\'' +
                    ", lng='" + lng + '\'' +
                    ", lat='" + lat + '\'' +
                    ", houseType='" + houseType + '\'' +
                    ", propertyYear='" + propertyYear + '\'' +
                    ", houseChaoxiang='" + houseChaoxiang + '\'' +
                    '}';
        }
    }

    /**
     * Fetches a fixed page asynchronously with the shared OkHttp client and feeds the body to
     * parseZY; the result is discarded and any failure is ignored.
     */
    private static void testZY() {
        String zyUrl = "http://sh.centanet.com/m/ershoufang/shvx11754000.html";
        Request request = new Request.Builder().url(zyUrl).build();
        // enqueue runs the callback on OkHttp's background thread, so parsing happens off the
        // caller's thread.
        RetrofitHelper.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only status 200 is parsed; other codes do nothing, and body().string() reads the
                // whole response into memory once.
                if (response.code() == 200) {
                    String body = response.body().string();
                    HouseParseUtil.parseZY(body);
                }
            }
        });
    }

    /**
     * Same fetch-and-parse round trip, feeding parseLJ; only a 200 response is parsed.
     */
    private static void testLJ() {
        String ljUrl = "http://sh.lianjia.com/ershoufang/sh4194191.html";
        Request request = new Request.Builder().url(ljUrl).build();
        RetrofitHelper.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String body = response.body().string();
                    HouseParseUtil.parseLJ(body);
                }
            }
        });
    }

    /**
     * Same fetch-and-parse round trip, feeding parseIWJW; only a 200 response is parsed.
     */
    private static void testIWJW() {
        String iwjwUrl = "https://www.iwjw.com/sale/B3GPo8gfe4k/?from=010201&p=2";
        Request request = new Request.Builder().url(iwjwUrl).build();
        RetrofitHelper.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String body = response.body().string();
                    HouseParseUtil.parseIWJW(body);
                }
            }
        });
    }

    /**
     * Same fetch-and-parse round trip, feeding parseFDD, which also decodes the embedded JSON;
     * only a 200 response is parsed.
     */
    private static void testFDD() {
        String fddUrl = "http://m.fangdd.com/shanghai/esf/696531.html";
        Request request = new Request.Builder().url(fddUrl).build();
        RetrofitHelper.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String body = response.body().string();
                    HouseParseUtil.parseFDD(body);
                }
            }
        });
    }


}
