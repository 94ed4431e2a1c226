// Stand-in for the app's backend, which can't be had: the payment and membership part's endpoints
// (the purchase check, the pay parameters of each pay way, K-coin balance and recharge). Orders
// stay unpaid: only ApiServer.setPaid (a test) pays one.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The membership and payment endpoints over the data set's "shop" (the member offers) and "pay"
 * keys (K-coin balance of an account, recharge plans, the bank's remark) and the orders. Each order
 * answers the parameters that its pay way's app takes; no pay app here pays, so it stays unpaid.
 */
final class EndpointsPay {
    /** paytype as the app sends it */
    static final int WECHAT = 1, ALIPAY = 2, KCOIN = 4, HUAWEI = 8, OPPO = 12, CMB = 14, XIAOMI = 16;

    /** paytype -> the pay way's name in the records */
    static final Map<Integer, String> PAY_WAYS = new java.util.HashMap<>();

    static {
        PAY_WAYS.put(WECHAT, "微信支付");
        PAY_WAYS.put(ALIPAY, "支付宝支付");
        PAY_WAYS.put(KCOIN, "K币支付");
        PAY_WAYS.put(HUAWEI, "华为支付");
        PAY_WAYS.put(OPPO, "OPPO支付");
        PAY_WAYS.put(CMB, "一网通支付");
        PAY_WAYS.put(XIAOMI, "小米支付");
    }

    private EndpointsPay() {
    }

    static void register(ApiServer s) {
        final JSONObject d = s.data;
        final ApiServer.State st = s.state;
        final JSONObject pay = d.getJSONObject("pay");
        // account -> K-coin balance: the data set's to begin with; nothing here adds to it
        final Map<String, Double> balances = new ConcurrentHashMap<>();

        // ---- membership purchase: the check, then the order with its pay way's parameters ----
        s.route("POST", "/vip/cardCheckBuy", r -> {
            if (Endpoints.userOf(st, r) == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            JSONObject o = new JSONObject(true);
            o.put("isBuy", vipPackage(d, r.num(0, "productId", "productid")) != null);
            o.put("title", "");
            o.put("message", "");
            return o;
        });
        s.route("POST", "/order/vip/buy", r -> {
            JSONObject p = vipPackage(d, r.num(0, "productid"));
            if (p == null) {
                return new ApiServer.Failure(3501, "会员套餐不存在");
            }
            Object placed = Endpoints.order(st, r, "vip");
            if (placed instanceof JSONObject) {
                double price = Double.parseDouble(p.getString("cardPrice"));
                double balance = balances.computeIfAbsent(Endpoints.userOf(st, r), k -> pay.getDoubleValue("kbBalance"));
                JSONObject param = ((JSONObject) placed).getJSONObject("clientparam");
                payParams(param, r.num(0, "paytype"), p.getString("cardTitle"), price, balance);
                JSONObject order = st.orders.get(param.getString("orderno"));
                order.put("paytype", r.num(0, "paytype"));
                order.put("price", price);
                order.put("cardTitle", p.getString("cardTitle"));
                order.put("time", System.currentTimeMillis());
            }
            return placed;
        });
        // the member's purchase records: the account's paid membership orders, newest first
        s.route("GET", "/vip/vipCenter/orderRecords", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            List<JSONObject> records = new ArrayList<>();
            synchronized (st.orders) {
                for (JSONObject order : st.orders.values()) {
                    if (user.equals(order.getString("userid")) && "vip".equals(order.getString("kind")) && order.getBooleanValue("paid")) {
                        JSONObject o = new JSONObject(true);
                        o.put("buyTime", order.getLongValue("time"));
                        o.put("payType", PAY_WAYS.getOrDefault(order.getIntValue("paytype"), ""));
                        o.put("buyPrice", order.getDoubleValue("price"));
                        o.put("vipType", order.getString("cardTitle"));
                        o.put("status", 0);
                        records.add(0, o);
                    }
                }
            }
            JSONObject page = Endpoints.page(records, r.num(1, "pageNum"), r.num(10, "pageSize"));
            JSONObject o = new JSONObject(true);
            o.put("more", page.get("more"));
            o.put("vipOrderRecords", page.get("list"));
            return o;
        });
        // the pay result page's lucky bag: none here
        s.route("GET", "/userservice/order/ufo", r -> new JSONObject());
        // the member list: the data set's member products (courses), paged
        s.route("GET", "/product/vip/index", r -> {
            List<JSONObject> products = new ArrayList<>();
            for (Object id : pay.getJSONArray("vipProductIds")) {
                JSONObject course = Endpoints.course(d, ((Number) id).intValue());
                if (course != null) {
                    products.add(course);
                }
            }
            JSONObject page = Endpoints.page(products, r.num(1, "page_no"), r.num(10, "page_size"));
            page.put("page_no", r.num(1, "page_no"));
            JSONObject o = new JSONObject(true);
            o.put("banner_list", new JSONArray());
            o.put("vip_list", page);
            return o;
        });
        // the member benefits
        s.route("GET", "/vip/rights", r -> {
            JSONArray rights = new JSONArray();
            for (JSONObject right : Endpoints.objects(pay.getJSONArray("vipRights"))) {
                JSONObject o = (JSONObject) right.clone();
                o.put("iconLightUrl", "{host}/img/right-" + o.getIntValue("id") + ".png");
                rights.add(o);
            }
            JSONObject o = new JSONObject(true);
            o.put("vipRightsPicUrl", "{host}/img/rights.png");
            o.put("vipRights", rights);
            return o;
        });
        s.route("GET", "/userservice/order/payremark", r -> {
            JSONObject o = new JSONObject();
            o.put("cmbRemark", pay.getString("cmbRemark"));
            return o;
        });

        // ---- auto-renew: the account's contract for the continuous monthly offer ----
        // Signing places a contract order (unpaid) and answers the signing page; a contract is
        // signed once its order, or a bought continuous monthly order, is paid (ApiServer.setPaid).
        // Cancelling is kept on the order.
        s.route("GET", "/vip/vipCenter/getUserMonthlyRecord", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            JSONObject contract = contract(st, d, user);
            JSONObject p = contract != null ? vipPackage(d, contract.getIntValue("productid")) : monthlyPackage(d);
            JSONObject record = new JSONObject(true);
            record.put("productId", p.getIntValue("productId"));
            record.put("basicCardId", p.getIntValue("cardBasicId"));
            record.put("channel", "android");
            record.put("price", (int) Double.parseDouble(p.getString("cardPrice")));
            record.put("marketPrice", (int) Double.parseDouble(p.getString("cardOriginPrice")));
            if (contract != null) {
                record.put("contractId", contract.getString("orderno"));
                record.put("nextPayTime", st.members.getOrDefault(user, contract.getLongValue("time") + 30L * 24 * 60 * 60 * 1000));
                record.put("payType", PAY_WAYS.getOrDefault(contract.getIntValue("paytype"), PAY_WAYS.get(WECHAT)));
            }
            JSONObject o = new JSONObject(true);
            o.put("openStatus", contract != null ? 1 : 2);
            o.put("userMonthlyRecord", record);
            return o;
        });
        // the benefits that come with a card: the data set's member benefits
        s.route("GET", "/vip/getCardRights", r -> {
            JSONArray rights = new JSONArray();
            for (JSONObject right : Endpoints.objects(pay.getJSONArray("vipRights"))) {
                JSONObject o = new JSONObject(true);
                o.put("rightsName", right.getString("rightsName"));
                o.put("iconLightUrl", "{host}/img/right-" + right.getIntValue("id") + ".png");
                rights.add(o);
            }
            JSONObject o = new JSONObject();
            o.put("rights", rights);
            return o;
        });
        // optType 1 signs (a contract order, unpaid, and its signing page), 2 cancels the signed one
        s.route("POST", "/vip/vipCenter/contract", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            JSONObject contract = contract(st, d, user);
            if (r.num(0, "optType") == 2) {
                if (contract == null) {
                    return new ApiServer.Failure(3506, "未开通自动续费");
                }
                contract.put("cancelled", true);
                ApiServer.log("contract " + contract.getString("orderno") + " cancelled");
                return new JSONObject();
            }
            if (contract != null) {
                return new ApiServer.Failure(3507, "已开通自动续费");
            }
            JSONObject p = vipPackage(d, r.num(0, "productId"));
            if (p == null || p != monthlyPackage(d)) {
                return new ApiServer.Failure(3501, "会员套餐不存在");
            }
            Object placed = Endpoints.order(st, r, "contract");
            if (!(placed instanceof JSONObject)) {
                return placed;
            }
            String orderNo = ((JSONObject) placed).getJSONObject("clientparam").getString("orderno");
            JSONObject order = st.orders.get(orderNo);
            order.put("paytype", WECHAT);
            order.put("time", System.currentTimeMillis());
            JSONObject o = new JSONObject();
            o.put("contractUrl", "{host}/contract/sign?orderno=" + orderNo);
            return o;
        });

        // ---- member gift cards: the kinds and their faces ----
        s.route("GET", "/product/gift/vip/index", r -> {
            JSONArray kinds = new JSONArray();
            for (JSONObject kind : Endpoints.objects(pay.getJSONArray("giftCards"))) {
                JSONObject k = (JSONObject) kind.clone();
                JSONArray faces = new JSONArray();
                for (JSONObject face : Endpoints.objects(kind.getJSONArray("giftFaceList"))) {
                    JSONObject f = (JSONObject) face.clone();
                    f.put("faceListUrl", "{host}/img/giftface-" + f.getIntValue("faceId") + ".png");
                    f.put("faceCoverUrl", "{host}/img/giftcover-" + f.getIntValue("faceId") + ".png");
                    faces.add(f);
                }
                k.put("giftFaceList", faces);
                kinds.add(k);
            }
            JSONObject o = new JSONObject();
            o.put("giftVipCardIndex", kinds);
            return o;
        });

        // a gift card's order carries its pay way's parameters; other products' orders are the shop's
        s.route("POST", "/userservice/order/place", r -> {
            JSONObject kind = giftCard(pay, r.num(0, "productid"));
            Object placed = Endpoints.order(st, r, "product");
            // an album's product: its pay way's parameters at its price
            JSONObject album = EndpointsHome.albumProduct(d, st, r, r.num(0, "productid"));
            if (kind == null && album != null && placed instanceof JSONObject) {
                double balance = balances.computeIfAbsent(Endpoints.userOf(st, r), k -> pay.getDoubleValue("kbBalance"));
                payParams(((JSONObject) placed).getJSONObject("clientparam"), r.num(0, "paytype"), album.getString("productname"),
                        album.getDoubleValue("realityprice"), balance);
            }
            if (kind != null && placed instanceof JSONObject) {
                double price = kind.getDoubleValue("realityprice") * Math.max(1, r.num(1, "buyedcount"));
                double balance = balances.computeIfAbsent(Endpoints.userOf(st, r), k -> pay.getDoubleValue("kbBalance"));
                JSONObject param = ((JSONObject) placed).getJSONObject("clientparam");
                payParams(param, r.num(0, "paytype"), kind.getString("productname"), price, balance);
                param.put("orderid", orderId(param.getString("orderno")));
                JSONObject order = st.orders.get(param.getString("orderno"));
                order.put("buyedcount", Math.max(1, r.num(1, "buyedcount")));
                order.put("coverid", r.num(0, "coverid"));
                order.put("message", r.str("", "message"));
            }
            return placed;
        });
        // the account's gift cards: its paid gift card orders, newest first
        s.route("GET", "/product/me/gift/list", r -> {
            String user = Endpoints.userOf(st, r);
            List<JSONObject> cards = new ArrayList<>();
            for (JSONObject order : giftOrders(st, pay, user)) {
                JSONObject kind = giftCard(pay, order.getIntValue("productid"));
                JSONObject c = new JSONObject(true);
                c.put("orderid", orderId(order.getString("orderno")));
                c.put("productname", kind.getString("productname"));
                c.put("realityprice", kind.getDoubleValue("realityprice"));
                c.put("buyedcount", order.getIntValue("buyedcount"));
                c.put("usecount", 0);
                c.put("coverurl", "{host}/img/giftcover-" + order.getIntValue("coverid") + ".png");
                cards.add(0, c);
            }
            JSONObject page = Endpoints.page(cards, r.num(1, "page_no"), r.num(10, "page_size"));
            page.put("page_no", r.num(1, "page_no"));
            return page;
        });
        s.route("GET", "/product/me/gift/detail", r -> {
            JSONObject order = giftOrder(st, pay, Endpoints.userOf(st, r), r.str("", "orderId", "orderid"));
            if (order == null) {
                return new ApiServer.Failure(3003, "订单不存在");
            }
            JSONObject kind = giftCard(pay, order.getIntValue("productid"));
            JSONObject o = new JSONObject(true);
            o.put("productid", kind.getIntValue("productid"));
            o.put("productname", kind.getString("productname"));
            o.put("realityprice", kind.getDoubleValue("realityprice"));
            o.put("duration", kind.getIntValue("days"));
            o.put("boughtcount", order.getIntValue("buyedcount"));
            o.put("coverid", order.getIntValue("coverid"));
            o.put("coverurl", "{host}/img/giftcover-" + order.getIntValue("coverid") + ".png");
            o.put("message", order.getString("message"));
            o.put("msgid", order.getString("msgid"));
            return o;
        });
        s.route("GET", "/product/gift/face/info", r -> {
            int faceId = r.num(0, "giftFaceId");
            for (JSONObject kind : Endpoints.objects(pay.getJSONArray("giftCards"))) {
                for (JSONObject face : Endpoints.objects(kind.getJSONArray("giftFaceList"))) {
                    if (face.getIntValue("faceId") == faceId) {
                        JSONObject f = new JSONObject(true);
                        f.put("faceId", String.valueOf(faceId));
                        f.put("faceName", kind.getString("productname"));
                        f.put("message", face.getString("message"));
                        f.put("faceCoverUrl", "{host}/img/giftcover-" + faceId + ".png");
                        f.put("faceListUrl", "{host}/img/giftface-" + faceId + ".png");
                        f.put("shareTitle", kind.getString("productname"));
                        f.put("shareIconUrl", "{host}/img/giftcover-" + faceId + ".png");
                        f.put("shareFriendDesc", face.getString("message"));
                        f.put("shareSpaceDesc", face.getString("message"));
                        JSONObject o = new JSONObject();
                        o.put("giftFaceDetail", f);
                        return o;
                    }
                }
            }
            return new ApiServer.Failure(3004, "礼品卡不存在");
        });
        // the message sent with a bought gift card: kept on its order and read back
        s.route("POST", "/product/gift/message", r -> {
            JSONObject order = giftOrder(st, pay, Endpoints.userOf(st, r), r.str("", "orderid"));
            String message = r.str("", "message").trim();
            if (order == null) {
                return new ApiServer.Failure(3003, "订单不存在");
            }
            if (message.isEmpty()) {
                return new ApiServer.Failure(3505, "留言不能为空");
            }
            order.put("message", message);
            order.put("msgid", order.getString("orderno") + "-m" + System.currentTimeMillis());
            JSONObject kind = giftCard(pay, order.getIntValue("productid"));
            JSONObject o = new JSONObject(true);
            o.put("message", message);
            o.put("msgid", order.getString("msgid"));
            o.put("productid", String.valueOf(kind.getIntValue("productid")));
            o.put("productname", kind.getString("productname"));
            o.put("realityprice", kind.getDoubleValue("realityprice"));
            return o;
        });

        // ---- K-coins: the balance, the recharge plans, a recharge order (unpaid) ----
        s.route("GET", "/recharge/currency/balance", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            JSONObject o = new JSONObject();
            o.put("balance", balances.computeIfAbsent(user, k -> pay.getDoubleValue("kbBalance")));
            return o;
        });
        s.route("GET", "/recharge/plan/list", r -> {
            String user = Endpoints.userOf(st, r);
            JSONObject o = new JSONObject(true);
            o.put("uniosaccountkb", user == null ? 0 : balances.computeIfAbsent(user, k -> pay.getDoubleValue("kbBalance")));
            o.put("list", pay.getJSONArray("rechargePlans"));
            return o;
        });
        s.route("POST", "/recharge/pay/place", r -> {
            double money;
            try {
                money = Double.parseDouble(r.str("", "paymoney"));
            } catch (NumberFormatException e) {
                return new ApiServer.Failure(3502, "充值金额有误");
            }
            if (money <= 0) {
                return new ApiServer.Failure(3502, "充值金额有误");
            }
            Object placed = Endpoints.order(st, r, "recharge");
            if (placed instanceof JSONObject) {
                payParams(((JSONObject) placed).getJSONObject("clientparam"), r.num(0, "paytype"), "K币充值", money, 0);
            }
            return placed;
        });
        registerPayAgain(s, balances);
        registerMemberFloors(s);
    }

    /**
     * An unpaid order of the account paid again (the order list's 立即支付): its pay way's parameters,
     * as a new order's; it stays unpaid.
     */
    private static void registerPayAgain(ApiServer s, Map<String, Double> balances) {
        final JSONObject d = s.data;
        final ApiServer.State st = s.state;
        s.route("POST", "/userservice/order/payagain", r -> {
            String user = Endpoints.userOf(st, r);
            JSONObject order = st.orders.get(r.str("", "orderno"));
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            if (order == null || !user.equals(order.getString("userid"))) {
                return new ApiServer.Failure(3003, "订单不存在");
            }
            JSONObject product = EndpointsPublish.orderProduct(d, order.getIntValue("productid"));
            if (order.getBooleanValue("paid") || product == null) {
                return new ApiServer.Failure(3503, "订单无需支付");
            }
            JSONObject param = new JSONObject(true);
            param.put("orderno", order.getString("orderno"));
            param.put("productid", order.getIntValue("productid"));
            payParams(param, r.num(0, "paytype"), product.getString("productname"), product.getDoubleValue("realityprice"),
                    balances.computeIfAbsent(user, k -> d.getJSONObject("pay").getDoubleValue("kbBalance")));
            JSONObject o = new JSONObject();
            o.put("clientparam", param);
            return o;
        });
    }

    /** The membership page's floors (pay.vipFloors) and a floor's 更多: the camps it names. */
    private static void registerMemberFloors(ApiServer s) {
        final JSONObject d = s.data;
        final ApiServer.State st = s.state;
        // a pay result's 订阅: the account subscribes to (or stops) an album's updates (albumids: the album)
        s.route("POST", "/userservice/album/subscribe", r -> subscribe(st, r, true));
        s.route("POST", "/userservice/album/subscribe/cancel", r -> subscribe(st, r, false));
        // the membership result page's adverts: none, as on the membership page (/promote/memberBuyPage)
        s.route("GET", "/promote/memberBuySuccPage", r -> {
            JSONObject o = new JSONObject(true);
            o.put("list", new JSONArray());
            return o;
        });
        s.route("GET", "/homeservice/vipCenterLayout/buy", r -> {
            JSONArray floors = new JSONArray();
            for (JSONObject f : Endpoints.objects(d.getJSONObject("pay").getJSONArray("vipFloors"))) {
                List<JSONObject> camps = floorCamps(d, st, r, f);
                JSONObject o = new JSONObject(true);
                o.put("layoutid", f.getIntValue("layoutid"));
                o.put("layout", f.getIntValue("layout"));
                o.put("title", f.getString("title"));
                o.put("subheading", f.getString("subheading"));
                o.put("shownumber", f.getIntValue("shownumber"));
                boolean more = camps.size() > f.getIntValue("shownumber");
                o.put("showmore", more ? 1 : 0);
                if (more) {
                    JSONObject point = new JSONObject(true);
                    point.put("contenttype", "layout_content");
                    point.put("contentid", f.getIntValue("layoutid"));
                    o.put("buttonPoint", point);
                }
                o.put("content", new JSONArray(new ArrayList<Object>(camps.subList(0, Math.min(camps.size(), f.getIntValue("shownumber"))))));
                floors.add(o);
            }
            JSONObject o = new JSONObject(true);
            o.put("list", floors);
            return o;
        });
        // a floor's 更多 (QinziLayoutPageNextData): all its camps, paged
        s.route("GET", "/homeservice/vipCenterLayout/showMore", r -> {
            for (JSONObject f : Endpoints.objects(d.getJSONObject("pay").getJSONArray("vipFloors"))) {
                if (f.getIntValue("layoutid") == r.num(-1, "layoutid")) {
                    return Endpoints.paged(floorCamps(d, st, r, f), r.num(1, "page_no"), r.num(10, "page_size"));
                }
            }
            return new ApiServer.Failure(3004, "楼层不存在");
        });
    }

    /**
     * A pay status of an album's product order with what its result page reads: the album (contentid, content
     * type 1) and whether it offers to subscribe to the album's updates (issubscribe: the product's, until the
     * account has subscribed). Any other status as it is.
     */
    static Object albumOrder(JSONObject d, ApiServer.State st, ApiServer.Request r, Object status) {
        if (!(status instanceof JSONObject)) {
            return status;
        }
        JSONObject o = (JSONObject) status;
        JSONObject product = EndpointsHome.albumProduct(d, st, r, o.getIntValue("productid"));
        if (product != null) {
            o.put("contentid", product.getIntValue("ablumid"));
            o.put("contenttype", product.getIntValue("contenttype"));
            o.put("issubscribe", product.getIntValue("issubscribe") == 1
                    && !st.albumSubscriptions.getOrDefault(String.valueOf(Endpoints.userOf(st, r)), java.util.Collections.emptySet())
                    .contains(product.getIntValue("ablumid")) ? 1 : 0);
        }
        return o;
    }

    private static Object subscribe(ApiServer.State st, ApiServer.Request r, boolean on) {
        String user = Endpoints.userOf(st, r);
        if (user == null) {
            return new ApiServer.Failure(4001, "请先登录");
        }
        java.util.Set<Integer> albums = st.albumSubscriptions.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet());
        if (on) {
            albums.add(r.num(-1, "albumids"));
        } else {
            albums.remove(r.num(-1, "albumids"));
        }
        return new JSONObject();
    }

    /** A floor's camps as its rows read them: {contenttype camp, contentid, coverurl, camp}. */
    private static List<JSONObject> floorCamps(JSONObject d, ApiServer.State st, ApiServer.Request r, JSONObject floor) {
        List<JSONObject> out = new ArrayList<>();
        for (Object id : floor.getJSONArray("campIds")) {
            for (JSONObject c : Endpoints.objects(d.getJSONObject("course").getJSONArray("camps"))) {
                if (c.getIntValue("productId") == ((Number) id).intValue()) {
                    JSONObject item = EndpointsCourse.campItem(st, Endpoints.userOf(st, r), c);
                    item.put("contenttype", "camp");
                    item.put("contentid", c.getIntValue("productId"));
                    item.put("coverurl", item.getJSONObject("camp").getString("coverurl"));
                    out.add(item);
                }
            }
        }
        return out;
    }

    /** The number of an order ("SO<time>-<n>"): the id that the gift card pages take. */
    static int orderId(String orderNo) {
        return Integer.parseInt(orderNo.substring(orderNo.lastIndexOf('-') + 1));
    }

    /** The account's paid gift card orders, oldest first. */
    static List<JSONObject> giftOrders(ApiServer.State st, JSONObject pay, String user) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (st.orders) {
            for (JSONObject order : st.orders.values()) {
                if (user != null && user.equals(order.getString("userid")) && order.getBooleanValue("paid")
                        && giftCard(pay, order.getIntValue("productid")) != null) {
                    out.add(order);
                }
            }
        }
        return out;
    }

    static JSONObject giftOrder(ApiServer.State st, JSONObject pay, String user, String id) {
        for (JSONObject order : giftOrders(st, pay, user)) {
            if (String.valueOf(orderId(order.getString("orderno"))).equals(id)) {
                return order;
            }
        }
        return null;
    }

    static JSONObject giftCard(JSONObject pay, int productId) {
        for (JSONObject kind : Endpoints.objects(pay.getJSONArray("giftCards"))) {
            if (kind.getIntValue("productid") == productId) {
                return kind;
            }
        }
        return null;
    }

    /** The continuous monthly offer: card type 2, isMonthly 0 (as the pay sheet tells it). */
    static JSONObject monthlyPackage(JSONObject d) {
        for (JSONObject p : Endpoints.objects(d.getJSONObject("shop").getJSONArray("vipPackages"))) {
            if (p.getIntValue("cardType") == 2 && p.getIntValue("isMonthly") == 0) {
                return p;
            }
        }
        return null;
    }

    /** The account's signed contract: its last paid, not cancelled contract or continuous monthly order. */
    static JSONObject contract(ApiServer.State st, JSONObject d, String user) {
        JSONObject monthly = monthlyPackage(d);
        JSONObject out = null;
        synchronized (st.orders) {
            for (JSONObject order : st.orders.values()) {
                if (user.equals(order.getString("userid")) && order.getBooleanValue("paid") && !order.getBooleanValue("cancelled")
                        && ("contract".equals(order.getString("kind")) || "vip".equals(order.getString("kind")))
                        && monthly != null && order.getIntValue("productid") == monthly.getIntValue("productId")) {
                    out = order;
                }
            }
        }
        return out;
    }

    static JSONObject vipPackage(JSONObject d, int productId) {
        for (JSONObject p : Endpoints.objects(d.getJSONObject("shop").getJSONArray("vipPackages"))) {
            if (p.getIntValue("productId") == productId) {
                return p;
            }
        }
        return null;
    }

    /**
     * The order's parameters for its pay way (the names of the app's beans). K-coins are charged
     * here, not in an app: too small a balance answers paystatus -2; else the charge fails (5) as every
     * pay way here answers unpaid, and the result page queries the order, which stays unpaid.
     */
    static void payParams(JSONObject param, int paytype, String name, double price, double balance) {
        String orderNo = param.getString("orderno");
        int fen = (int) Math.round(price * 100);
        param.put("paytype", paytype);
        param.put("productName", name);
        param.put("productDesc", name);
        param.put("productname", name);
        param.put("totalprice", String.valueOf(price));
        param.put("showmoney", String.valueOf(price));
        param.put("amount", fen);
        switch (paytype) {
            case KCOIN:
                param.put("paystatus", balance < price ? -2 : 5);
                break;
            case WECHAT:
                param.put("appid", "stand-in");
                param.put("partnerid", "stand-in");
                param.put("prepayid", "prepay-" + orderNo);
                param.put("noncestr", orderNo);
                param.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                param.put("packagee", "Sign=WXPay");
                param.put("sign", "stand-in");
                break;
            case ALIPAY:
                param.put("order_info", "out_trade_no=" + orderNo + "&subject=" + name + "&total_amount=" + price);
                break;
            default:
                // Huawei, OPPO, Xiaomi, the bank: a request to their pay app or page
                param.put("merchantId", "stand-in");
                param.put("requestId", orderNo);
                param.put("url", "{host}/pay/notify/" + paytype);
                param.put("sign", "stand-in");
                param.put("charset", "UTF-8");
                param.put("jsonRequestData", "{\"orderNo\":\"" + orderNo + "\",\"amount\":\"" + price + "\"}");
                break;
        }
    }
}
