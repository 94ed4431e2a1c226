// Stand-in for the app's backend, which can't be had: the shop's endpoints (products, cart,
// addresses, orders, promotions, group buys). Orders stay unpaid; only ApiServer.setPaid (a test) pays one.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The shop's endpoints (the shop server's relative paths, as ApiServiceShopping and
 * ShoppingPaymentApiService write them) over the "products" and "shop" keys of the data set.
 * Cart and addresses are kept per account, else per device token.
 */
final class EndpointsShop {
    private EndpointsShop() {
    }

    static void register(ApiServer s) {
        final JSONObject d = s.data;
        final ApiServer.State st = s.state;
        // owner -> cart lines {skuId, num, selected}
        final Map<String, List<JSONObject>> carts = new ConcurrentHashMap<>();
        // owner -> addresses (AddressItem fields)
        final Map<String, List<JSONObject>> addresses = new ConcurrentHashMap<>();
        final int[] nextAddress = {1};
        // order lines are numbered (orderItemId) as placed; refundNo -> the refund asked for
        final long[] nextItem = {1};
        final Map<String, JSONObject> refunds = new ConcurrentHashMap<>();
        final Promotions promotions = new Promotions();
        registerPromotions(s, promotions);

        // ---- products ----
        s.route("GET", "/mall/product/detail", r -> {
            JSONObject p = productDetail(d, r.num(0, "productId"));
            return p != null ? p : new ApiServer.Failure(3500, "商品不存在");
        });
        s.route("GET", "/mall/product/detail/ext", r -> {
            JSONObject det = detail(d, r.num(0, "productId"));
            JSONObject o = new JSONObject();
            o.put("productDesc", det == null ? "" : det.getString("desc"));
            return o;
        });
        // the sku's price: the app sends the shown sku's id under the name productId
        s.route("GET", "/mall/product/sku/price", r -> {
            JSONObject sku = sku(d, r.num(0, "productId", "skuId"));
            if (sku == null) {
                return new ApiServer.Failure(3501, "商品不存在");
            }
            JSONObject o = new JSONObject(true);
            o.put("skuId", sku.getIntValue("skuId"));
            o.put("salePrice", price(sku.getDoubleValue("price")));
            o.put("stock", sku.getIntValue("stock"));
            promote(d, st, r, sku, o, promotions);
            return o;
        });
        s.route("GET", "/mall/product/recommend", r -> recommend(d, r.num(0, "productId")));
        s.route("GET", "/mall/trand/card/recommend", r -> recommend(d, 0));
        s.route("GET", "/mall/pay/result/recommend", r -> recommend(d, 0));
        // no advert for these products
        s.route("GET", "/mall/detail/adver/info", r -> new JSONObject());
        s.route("GET", "/mall/category", r -> list("resultList", d.getJSONObject("shop").getJSONArray("categories")));
        s.route("GET", "/mall/category/son", r -> {
            JSONArray sons = new JSONArray();
            JSONArray banners = new JSONArray();
            for (JSONObject c : Endpoints.objects(d.getJSONObject("shop").getJSONArray("categories"))) {
                if (c.getIntValue("categoryId") == r.num(0, "categoryId")) {
                    JSONObject o = (JSONObject) c.clone();
                    o.put("imgUrl", "{host}/img/category-" + c.getIntValue("categoryId") + ".png");
                    sons.add(o);
                    // the category's banners (ShoppingCategoryBanner), as the data set gives them
                    if (c.containsKey("banners")) {
                        banners = c.getJSONArray("banners");
                    }
                }
            }
            JSONObject o = list("categoryDetailList", sons);
            o.put("categoryBannerList", banners);
            return o;
        });
        s.route("POST", "/mall/category/product/list", r -> {
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject det : Endpoints.objects(d.getJSONObject("shop").getJSONArray("details"))) {
                int cat = r.num(0, "categoryId");
                if (cat <= 0 || cat == det.getIntValue("categoryId")) {
                    JSONObject p = product(d, det.getIntValue("productId"));
                    items.add(card(p, det));
                }
            }
            JSONObject page = Endpoints.page(items, r.num(1, "pageNo"), r.num(10, "pageSize"));
            return list("dataList", page.getJSONArray("list"));
        });

        // ---- search: the data set's hot words; products whose name or sub-name holds the word ----
        s.route("GET", "/mall/search/hot/keys", r -> {
            JSONArray words = d.getJSONObject("shop").getJSONArray("hotKeywords");
            JSONObject o = new JSONObject(true);
            o.put("hotKeywordList", words);
            o.put("defaultKeyword", words.isEmpty() ? "" : words.getString(0));
            return o;
        });
        s.route("POST", "/mall/search/list/result", r -> {
            String word = r.str("", "keyword").trim();
            int cat = r.num(0, "categoryId");
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject det : Endpoints.objects(d.getJSONObject("shop").getJSONArray("details"))) {
                JSONObject p = product(d, det.getIntValue("productId"));
                boolean named = word.isEmpty() || p.getString("name").contains(word) || det.getString("subName").contains(word);
                if (p != null && named && (cat <= 0 || cat == det.getIntValue("categoryId"))) {
                    items.add(card(p, det));
                }
            }
            JSONObject page = Endpoints.page(items, r.num(1, "pageNo"), r.num(10, "pageSize"));
            JSONObject o = list("dataList", page.getJSONArray("list"));
            o.put("isMore", page.getBooleanValue("more"));
            o.put("totalCount", items.size());
            return o;
        });

        // a mall layout's "more" page: the products that the data set's layout (sortType: its
        // layoutId, filterType: its configId) holds, paged
        s.route("GET", "/mall/request/optimization/list", r -> {
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject layout : Endpoints.objects(d.getJSONObject("shop").getJSONArray("layouts"))) {
                if (layout.getIntValue("layoutId") != r.num(0, "sortType") || layout.getIntValue("configId") != r.num(0, "filterType")) {
                    continue;
                }
                for (Object id : layout.getJSONArray("productIds")) {
                    JSONObject p = product(d, ((Number) id).intValue());
                    JSONObject det = detail(d, ((Number) id).intValue());
                    if (p == null || det == null) {
                        continue;
                    }
                    JSONObject o = new JSONObject(true);
                    o.put("productId", String.valueOf(p.getIntValue("productId")));
                    o.put("skuId", firstSku(det).getIntValue("skuId"));
                    o.put("title", p.getString("name"));
                    o.put("subTitle", det.getString("subName"));
                    o.put("salePrice", price(firstSku(det).getDoubleValue("price")));
                    o.put("showPrice", price(firstSku(det).getDoubleValue("price")));
                    o.put("imgUrl", image(p.getIntValue("productId")));
                    o.put("status", det.getIntValue("status"));
                    items.add(o);
                }
            }
            JSONObject page = Endpoints.page(items, r.num(1, "pageNo"), r.num(10, "pageSize"));
            JSONObject o = list("list", page.getJSONArray("list"));
            o.put("isMore", page.getBooleanValue("more") ? 1 : 0);
            return o;
        });

        // the shop's own bottom bar: none configured, the app keeps its four local tabs
        s.route("GET", "/mall/query/shopping/bottom/bar", r -> list("navigationConfig", new JSONArray()));

        // ---- membership purchase page: its offers, the rights of each card type (those for all
        // members and those for the card that serviceUsers names), its links; buying goes through
        // /order/vip/buy, unpaid ----
        s.route("GET", "/vip/openPage", r -> {
            JSONArray packages = d.getJSONObject("shop").getJSONArray("vipPackages");
            Map<Integer, JSONArray> byCard = new TreeMap<>();
            for (JSONObject right : Endpoints.objects(d.getJSONObject("pay").getJSONArray("vipRights"))) {
                JSONObject o = new JSONObject(true);
                o.put("id", right.getIntValue("id"));
                o.put("title", right.getString("rightsName"));
                o.put("lightIcon", "{host}/img/right-" + right.getIntValue("id") + ".png");
                for (JSONObject p : Endpoints.objects(packages)) {
                    String users = right.getString("serviceUsers");
                    JSONArray rights = byCard.computeIfAbsent(p.getIntValue("cardType"), t -> new JSONArray());
                    if (("全部会员".equals(users) || users.equals(p.getString("cardTitle"))) && !rights.contains(o)) {
                        rights.add(o);
                    }
                }
            }
            JSONArray vipRights = new JSONArray();
            byCard.forEach((cardType, rights) -> {
                JSONObject o = new JSONObject(true);
                o.put("cardType", cardType);
                o.put("cardRights", rights);
                vipRights.add(o);
            });
            JSONObject o = new JSONObject(true);
            o.put("vipPackage", packages);
            o.put("vipRights", vipRights);
            o.put("tabs", d.getJSONObject("pay").getJSONArray("vipTabs"));
            o.put("warmHint", "会员权益以页面说明为准");
            return o;
        });
        s.route("GET", "/promote/memberBuyPage", r -> list("list", new JSONArray()));

        // ---- cart ----
        s.route("GET", "/mall/trand/card/count", r -> {
            int n = 0;
            for (JSONObject line : cart(carts, st, r)) {
                n += line.getIntValue("num");
            }
            JSONObject o = new JSONObject();
            o.put("count", n);
            return o;
        });
        s.route("POST", "/mall/trand/card/add", r -> {
            JSONObject sku = sku(d, r.num(0, "skuId"));
            int num = r.num(1, "num");
            if (sku == null) {
                return new ApiServer.Failure(3501, "商品不存在");
            }
            List<JSONObject> cart = cart(carts, st, r);
            synchronized (cart) {
                JSONObject line = line(cart, sku.getIntValue("skuId"));
                int total = (line == null ? 0 : line.getIntValue("num")) + num;
                if (num <= 0 || total > sku.getIntValue("stock")) {
                    return new ApiServer.Failure(3502, "库存不足");
                }
                if (line == null) {
                    line = new JSONObject(true);
                    line.put("skuId", sku.getIntValue("skuId"));
                    line.put("selected", true);
                    cart.add(0, line);
                }
                line.put("num", total);
            }
            return new JSONObject();
        });
        s.route("POST", "/mall/trand/card/edit", r -> {
            List<JSONObject> cart = cart(carts, st, r);
            JSONObject sku = sku(d, r.num(0, "skuId"));
            JSONObject line = line(cart, r.num(0, "skuId"));
            int num = r.num(0, "num");
            if (line == null || sku == null) {
                return new ApiServer.Failure(3501, "商品不存在");
            }
            if (num <= 0 || num > sku.getIntValue("stock")) {
                return new ApiServer.Failure(3502, "库存不足");
            }
            line.put("num", num);
            return flag(true);
        });
        s.route("POST", "/mall/trand/card/remove", r -> {
            JSONArray ids = r.body.getJSONArray("skuIdList");
            List<JSONObject> cart = cart(carts, st, r);
            cart.removeIf(line -> ids != null && ids.contains(line.getInteger("skuId")));
            return flag(true);
        });
        s.route("POST", "/mall/cart/empty", r -> {
            // the invalid lines named: those whose sku is gone
            JSONArray ids = r.body.getJSONArray("skuIdList");
            cart(carts, st, r).removeIf(line -> ids != null && ids.contains(line.getInteger("skuId")));
            return flag(true);
        });
        s.route("POST", "/mall/cart/select", r -> {
            String skuId = r.str(null, "skuId");
            boolean selected = r.num(0, "selected") == 1;
            for (JSONObject line : cart(carts, st, r)) {
                if (skuId == null || skuId.equals(line.getString("skuId"))) {
                    line.put("selected", selected);
                }
            }
            return flag(true);
        });
        s.route("GET", "/mall/cart/show/navigation", r -> flag(false));
        s.route("GET", "/mall/trand/card/detail", r -> {
            JSONArray skus = new JSONArray();
            double total = 0;
            boolean all = true;
            for (JSONObject line : cart(carts, st, r)) {
                JSONObject item = cartItem(d, line.getIntValue("skuId"), line.getIntValue("num"));
                if (item == null) {
                    continue;
                }
                item.put("selected", line.getBooleanValue("selected"));
                if (line.getBooleanValue("selected")) {
                    total += item.getDoubleValue("salePrice") * line.getIntValue("num");
                }
                all &= line.getBooleanValue("selected");
                skus.add(item);
            }
            List<JSONObject> selected = new ArrayList<>();
            for (JSONObject item : Endpoints.objects(skus)) {
                if (item.getBooleanValue("selected")) {
                    selected.add(item);
                }
            }
            double off = reduction(d, selected);
            JSONObject o = new JSONObject(true);
            o.put("cartItemList", cartGroups(d, skus));
            o.put("checkedAll", all && !skus.isEmpty() ? 1 : 0);
            o.put("skuTotalPrice", total);
            o.put("totalPrice", total - off);
            o.put("discountAmount", off);
            o.put("fullReduceDiscountAmount", off);
            return o;
        });

        // ---- addresses ----
        s.route("GET", "/mall/express/address/list", r -> list("resultList", new JSONArray(new ArrayList<Object>(addressList(addresses, st, r)))));
        s.route("GET", "/mall/query/default/address", r -> {
            for (JSONObject a : addressList(addresses, st, r)) {
                if (a.getBooleanValue("defaultAddress")) {
                    return a;
                }
            }
            List<JSONObject> all = addressList(addresses, st, r);
            return all.isEmpty() ? new JSONObject() : all.get(0);
        });
        s.route("POST", "/mall/express/address/add", r -> {
            List<JSONObject> list = addressList(addresses, st, r);
            JSONObject a = new JSONObject(true);
            synchronized (nextAddress) {
                a.put("addressId", nextAddress[0]++);
            }
            fillAddress(a, r);
            synchronized (list) {
                if (a.getBooleanValue("defaultAddress") || list.isEmpty()) {
                    setDefault(list, a);
                }
                list.add(a);
            }
            JSONObject o = new JSONObject();
            o.put("addressId", a.getIntValue("addressId"));
            return o;
        });
        s.route("POST", "/mall/express/address/edit", r -> {
            List<JSONObject> list = addressList(addresses, st, r);
            JSONObject a = address(list, r.num(0, "addressId"));
            if (a == null) {
                return new ApiServer.Failure(3510, "地址不存在");
            }
            fillAddress(a, r);
            if (a.getBooleanValue("defaultAddress")) {
                setDefault(list, a);
            }
            return new JSONObject();
        });
        s.route("POST", "/mall/express/address/remove", r -> {
            List<JSONObject> list = addressList(addresses, st, r);
            return list.removeIf(a -> a.getIntValue("addressId") == r.num(0, "addressId"))
                    ? new JSONObject() : new ApiServer.Failure(3510, "地址不存在");
        });
        s.route("POST", "/mall/express/address/default/set", r -> {
            List<JSONObject> list = addressList(addresses, st, r);
            JSONObject a = address(list, r.num(0, "addressId"));
            if (a == null) {
                return new ApiServer.Failure(3510, "地址不存在");
            }
            setDefault(list, a);
            return new JSONObject();
        });
        s.route("POST", "/mall/express/address/check", r -> flag(true));
        s.route("GET", "/mall/query/province/address", r -> {
            JSONObject o = new JSONObject();
            o.put("provinceList", JSON.toJSONString(d.getJSONObject("shop").getJSONArray("regions")));
            return o;
        });

        // ---- orders: placed unpaid ----
        s.route("POST", "/mall/order/confirm", r -> {
            JSONArray lines = orderLines(d, r.body.getJSONArray("skuList"));
            if (lines == null) {
                return new ApiServer.Failure(3501, "商品不存在");
            }
            // a group order at the group price; a full reduction on the others
            double off = groupOrder(d, promotions, r, lines, false) == null ? reduction(d, Endpoints.objects(lines)) : 0;
            double total = total(lines);
            // the shop coupon picked on the page, if it is usable for these goods
            JSONObject coupon = chosenCoupon(d, st, r, lines);
            double discount = coupon == null ? 0 : coupon.getDoubleValue("couponDiscountAmount");
            JSONObject o = new JSONObject(true);
            JSONObject cycle = cycle(d, lines);
            o.put("orderType", cycle != null ? 2 : r.num(1, "orderType"));
            if (cycle != null) {
                // the first delivery from the next day on, at the latest one period later
                long day = 24 * 3600 * 1000L;
                o.put("firstDeliveryDate", System.currentTimeMillis() + day);
                o.put("latestDeliveryDate", System.currentTimeMillis() + cycle.getIntValue("everyDays") * day);
            }
            o.put("price", price(total - off - discount));
            o.put("productTotalPrice", price(total));
            o.put("promotionPrice", price(discount));
            o.put("freightPrice", price(0));
            o.put("activityDiscountAmount", price(off));
            o.put("couponId", coupon == null ? 0 : coupon.getIntValue("couponId"));
            o.put("skuList", lines);
            return o;
        });
        s.route("POST", "/mall/trade/order/create", r -> {
            String owner = Endpoints.owner(st, r);
            JSONArray lines = orderLines(d, r.body.getJSONArray("skuList"));
            if (lines == null || lines.isEmpty()) {
                return new ApiServer.Failure(3501, "商品不存在");
            }
            JSONObject address = address(addressList(addresses, st, r), r.num(0, "addressId"));
            if (address == null) {
                return new ApiServer.Failure(3511, "请选择收货地址");
            }
            JSONObject coupon = chosenCoupon(d, st, r, lines);
            JSONObject group = groupOrder(d, promotions, r, lines, true);
            double off = group == null ? reduction(d, Endpoints.objects(lines)) : 0;
            String tradeNo = st.newOrderNo();
            synchronized (nextItem) {
                for (JSONObject l : Endpoints.objects(lines)) {
                    l.put("orderItemId", nextItem[0]++);
                }
            }
            JSONObject order = new JSONObject(true);
            order.put("orderno", tradeNo);
            order.put("kind", "mall");
            order.put("owner", owner);
            order.put("userid", Endpoints.userOf(st, r));
            order.put("skuList", lines);
            order.put("couponId", coupon == null ? 0 : coupon.getIntValue("couponId"));
            order.put("couponDiscount", coupon == null ? 0 : coupon.getDoubleValue("couponDiscountAmount"));
            order.put("price", total(lines) - off - order.getDoubleValue("couponDiscount"));
            if (group != null) {
                order.put("groupId", group.getIntValue("groupId"));
            }
            order.put("address", address);
            order.put("created", System.currentTimeMillis());
            order.put("paid", false);
            order.put("invoiceInfo", r.body.getJSONObject("invoiceInfo"));
            order.put("shipAfterSeconds", d.getJSONObject("shop").getJSONObject("express").getLongValue("shipAfterSeconds"));
            if (cycle(d, lines) != null) {
                order.put("orderType", 2);
                long first = r.body.getLongValue("firstSendTime");
                order.put("firstSendTime", first > 0 ? first : System.currentTimeMillis() + 24 * 3600 * 1000L);
            }
            st.orders.put(tradeNo, order);
            if (r.body.getBooleanValue("isCartEntry")) {
                List<Integer> bought = new ArrayList<>();
                for (JSONObject l : Endpoints.objects(lines)) {
                    bought.add(l.getIntValue("skuId"));
                }
                cart(carts, st, r).removeIf(line -> bought.contains(line.getIntValue("skuId")));
            }
            ApiServer.log("order " + tradeNo + " (mall, " + lines.size() + " skus) placed, unpaid"
                    + (order.get("invoiceInfo") == null ? "" : ", invoice " + order.get("invoiceInfo")));
            JSONObject o = new JSONObject(true);
            o.put("tradeNo", tradeNo);
            o.put("price", order.getDoubleValue("price"));
            o.put("limitTime", 30 * 60 * 1000L);
            o.put("orderType", order.getIntValue("orderType") == 2 ? 2 : r.num(1, "orderType"));
            return o;
        });
        s.route("GET", "/trade/order/limit/time/{}", r -> {
            JSONObject order = mallOrder(st, r, r.lastSegment());
            if (order == null) {
                return new ApiServer.Failure(3003, "订单不存在");
            }
            JSONObject o = new JSONObject();
            o.put("price", price(order.getDoubleValue("price")));
            o.put("limitTime", Math.max(0, order.getLongValue("created") + 30 * 60 * 1000L - System.currentTimeMillis()));
            return o;
        });
        s.route("GET", "/trade/order/list/pay/info/{}", r -> {
            // WeChat (1) and Alipay (2): both payment apps answer unpaid here
            JSONArray types = new JSONArray();
            for (int t = 1; t <= 2; t++) {
                JSONObject o = new JSONObject();
                o.put("payType", t);
                types.add(o);
            }
            return list("resultList", types);
        });
        s.route("POST", "/trade/order/pay", r -> {
            JSONObject order = mallOrder(st, r, r.str("", "tradeNo"));
            if (order == null) {
                return new ApiServer.Failure(3003, "订单不存在");
            }
            if (order.getBooleanValue("paid")) {
                return new ApiServer.Failure(3004, "订单已支付");
            }
            // the parameters a payment app would take; the stand-in payment apps answer unpaid
            JSONObject param = new JSONObject(true);
            param.put("orderno", order.getString("orderno"));
            param.put("totalPrice", price(order.getDoubleValue("price")));
            param.put("orderInfo", "out_trade_no=" + order.getString("orderno"));
            JSONObject o = new JSONObject(true);
            o.put("orderType", 1);
            o.put("pay_type", r.num(1, "payType", "pay_type"));
            o.put("pay_result", param);
            return o;
        });
        s.route("GET", "/mall/pay/result/status", r -> {
            JSONObject order = mallOrder(st, r, r.str("", "tradeNo"));
            if (order == null) {
                return new ApiServer.Failure(3003, "订单不存在");
            }
            JSONObject o = new JSONObject(true);
            o.put("status", order.getBooleanValue("paid") ? 1 : 0);
            o.put("payType", 0);
            o.put("payAmount", order.getDoubleValue("price"));
            return o;
        });
        s.route("POST", "/mall/trade/order/cancel", r -> {
            JSONObject order = mallOrder(st, r, r.str("", "tradeNo"));
            if (order == null || order.getBooleanValue("paid")) {
                return new ApiServer.Failure(3003, "订单不能取消");
            }
            order.put("cancelled", true);
            return flag(true);
        });
        // receipt confirmed: only a sent order (70) of the account's
        s.route("POST", "/mall/trade/order/receive", r -> {
            JSONObject order = mallOrder(st, r, r.str("", "tradeNo"));
            if (order == null || status(order) != 70) {
                return new ApiServer.Failure(3005, "订单不能确认收货");
            }
            order.put("received", true);
            order.put("receivedAt", System.currentTimeMillis());
            return flag(true);
        });
        // a sent order's parcel: the data set's carrier and trace lines, timed from the shipping
        s.route("POST", "/mall/express/detail", r -> {
            JSONObject order = mallOrder(st, r, r.str("", "tradeNo"));
            if (order == null || status(order) < 70 || status(order) == 99) {
                return new ApiServer.Failure(3006, "暂无物流信息");
            }
            JSONObject express = d.getJSONObject("shop").getJSONObject("express");
            JSONArray traces = new JSONArray();
            List<String> lines = express.getJSONArray("traces").toJavaList(String.class);
            // the lines come one every "traceEverySeconds" from the shipping, the newest first
            int shown = 0;
            for (int i = lines.size() - 1; i >= 0; i--) {
                long at = shippedAt(order) + i * express.getLongValue("traceEverySeconds") * 1000L;
                if (at > System.currentTimeMillis()) {
                    continue;
                }
                JSONObject t = new JSONObject(true);
                t.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.ROOT).format(new java.util.Date(at)));
                t.put("context", lines.get(i));
                traces.add(t);
                shown++;
            }
            JSONObject o = new JSONObject(true);
            o.put("expressNo", express.getString("prefix") + order.getString("orderno"));
            o.put("expressCompanyName", express.getString("companyName"));
            o.put("expressCompanyMobile", express.getString("companyMobile"));
            // the parcel's stage: 1 shipped, 2 on the way, 3 out for delivery (one a trace line), 4 received
            o.put("status", status(order) == 100 ? 4 : Math.min(shown, 3));
            o.put("resultList", traces);
            return o;
        });
        // ---- after-sale: a paid order's line refunded (refund only, or goods returned) ----
        s.route("POST", "/mall/can/refund/list", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject order : ownOrders(st, r)) {
                int status = status(order);
                if ((status == 50 || status == 70 || status == 100) && refundable(order)) {
                    out.add(orderBean(order));
                }
            }
            JSONObject page = Endpoints.page(out, r.num(1, "pageNo"), r.num(10, "pageSize"));
            JSONObject o = list("dataList", page.getJSONArray("list"));
            o.put("isMore", page.getBooleanValue("more"));
            return o;
        });
        // the orders that an invoice can be asked for: the account's paid ones, newest first, with their
        // invoices (asked for, issued once the order is done)
        s.route("POST", "/mall/invoice/order/list", r -> {
            List<JSONObject> out = new ArrayList<>();
            List<JSONObject> own = ownOrders(st, r);
            for (int i = own.size() - 1; i >= 0; i--) {
                int status = status(own.get(i));
                if (status == 50 || status == 70 || status == 100) {
                    JSONObject o = orderBean(own.get(i));
                    o.put("invoiceStatus", invoiceStatus(own.get(i)));
                    o.put("invoiceInfo", invoiceInfo(own.get(i)));
                    o.put("showApplyInvoice", invoiceStatus(own.get(i)) != 100);
                    out.add(o);
                }
            }
            JSONObject page = Endpoints.page(out, r.num(1, "pageNo"), r.num(10, "pageSize"));
            JSONObject o = list("dataList", page.getJSONArray("list"));
            o.put("isMore", page.getBooleanValue("more"));
            return o;
        });
        // the line about to be refunded, by its orderItemId (which the app sends as refundNo)
        s.route("GET", "/mall/trade/refund/confirm", r -> {
            JSONObject[] found = orderLine(ownOrders(st, r), r.str("", "refundNo"));
            return found == null ? new ApiServer.Failure(3007, "订单商品不存在") : refundSku(found[1]);
        });
        s.route("POST", "/mall/refund/apply", r -> {
            JSONObject[] found = orderLine(ownOrders(st, r), r.str("", "orderItemId"));
            if (found == null || status(found[0]) < 50 || status(found[0]) > 100 || found[1].getString("refundNo") != null) {
                return new ApiServer.Failure(3008, "该商品不能申请售后");
            }
            String refundNo = "RF" + found[1].getLongValue("orderItemId") + found[0].getLongValue("created") % 100000;
            JSONObject refund = new JSONObject(true);
            refund.put("refundNo", refundNo);
            refund.put("tradeNo", found[0].getString("orderno"));
            refund.put("refundType", r.num(1, "refundType"));
            for (String k : new String[]{"remark", "desc", "mobile", "name"}) {
                refund.put(k, r.str("", k));
            }
            refund.put("created", System.currentTimeMillis());
            refund.put("line", found[1]);
            refunds.put(refundNo, refund);
            found[1].put("refundNo", refundNo);
            found[1].put("refundType", refund.getIntValue("refundType"));
            ApiServer.log("refund " + refundNo + " asked for, order " + found[0].getString("orderno"));
            JSONObject o = new JSONObject();
            o.put("refundNo", refundNo);
            return o;
        });
        // a refund's progress (refundStatus): see refundStatus below; once approved, where the goods go back
        s.route("GET", "/mall/sale/after/detail", r -> {
            JSONObject refund = refunds.get(r.str("", "refundNo"));
            JSONObject order = refund == null ? null : mallOrder(st, r, refund.getString("tradeNo"));
            if (order == null) {
                return new ApiServer.Failure(3009, "售后单不存在");
            }
            JSONObject line = refund.getJSONObject("line");
            JSONObject o = new JSONObject(true);
            o.put("refundNo", refund.getString("refundNo"));
            o.put("refundType", refund.getIntValue("refundType"));
            int status = refundStatus(d, refund);
            o.put("refundStatus", status);
            if (status >= 20 && status < 99) {
                JSONObject to = d.getJSONObject("shop").getJSONObject("afterSale").getJSONObject("returnTo");
                for (String k : new String[]{"toName", "mobile", "toAddress"}) {
                    o.put(k, to.getString(k));
                }
            }
            if (status >= 30 && status < 99) {
                o.put("expressCompanyName", refund.getString("expressCompanyName"));
                o.put("expressNo", refund.getString("expressNo"));
            }
            o.put("refundPrice", price(Double.parseDouble(line.getString("price")) * line.getIntValue("num")));
            o.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.ROOT)
                    .format(new java.util.Date(refund.getLongValue("created"))));
            // the review's reply: none (the stand-in's review is the data set's rule, with no words)
            o.put("checkRemark", "");
            JSONArray skus = new JSONArray();
            skus.add(refundSku(line));
            o.put("skuList", skus);
            return o;
        });
        // the returned goods' parcel of an approved refund (20): its carrier and waybill number kept, the goods on their way (30)
        s.route("POST", "/mall/refund/send", r -> {
            JSONObject refund = refunds.get(r.str("", "refundNo"));
            if (refund == null || mallOrder(st, r, refund.getString("tradeNo")) == null || refundStatus(d, refund) != 20
                    || r.str("", "expressNo").isEmpty() || r.str("", "expressCompanyName").isEmpty()) {
                return new ApiServer.Failure(3010, "该售后单不能填写退货物流");
            }
            refund.put("expressCompanyName", r.str("", "expressCompanyName"));
            refund.put("expressNo", r.str("", "expressNo"));
            refund.put("sentAt", System.currentTimeMillis());
            ApiServer.log("refund " + refund.getString("refundNo") + " goods sent back: " + r.str("", "expressNo"));
            return flag(true);
        });
        // a waybill number's carrier: the data set's carrier whose numbers begin with its prefix
        s.route("GET", "/mall/query/express/company", r -> {
            String no = r.str("", "expressNo").toUpperCase(java.util.Locale.ROOT);
            for (JSONObject c : Endpoints.objects(d.getJSONObject("shop").getJSONObject("afterSale").getJSONArray("expressCompanies"))) {
                if (!no.isEmpty() && no.startsWith(c.getString("prefix"))) {
                    JSONObject o = new JSONObject(true);
                    o.put("expressCompanyId", c.getString("expressCompanyId"));
                    o.put("expressCompanyName", c.getString("expressCompanyName"));
                    o.put("flag", true);
                    return o;
                }
            }
            return new ApiServer.Failure(3011, "未识别的快递单号");
        });
        // the account's refunds, newest first, as order rows in after-sale (110)
        s.route("POST", "/mall/trade/refund/list", r -> {
            String owner = Endpoints.owner(st, r);
            List<JSONObject> out = new ArrayList<>();
            List<JSONObject> all = new ArrayList<>(refunds.values());
            all.sort((a, b) -> Long.compare(b.getLongValue("created"), a.getLongValue("created")));
            for (JSONObject refund : all) {
                JSONObject order = st.orders.get(refund.getString("tradeNo"));
                if (order == null || !owner.equals(order.getString("owner"))) {
                    continue;
                }
                JSONObject line = refund.getJSONObject("line");
                // 110 going on (withdrawable until the goods go back), 130 closed (withdrawn)
                int state = refundStatus(d, refund) == 99 ? 130 : 110;
                JSONObject o = orderBean(order);
                JSONArray skus = new JSONArray();
                JSONObject sku = lineBean(order, line);
                sku.put("refundNo", refund.getString("refundNo"));
                sku.put("refundStatus", state);
                skus.add(sku);
                o.put("skuList", skus);
                o.put("num", line.getIntValue("num"));
                o.put("price", price(Double.parseDouble(line.getString("price")) * line.getIntValue("num")));
                o.put("refundNo", refund.getString("refundNo"));
                o.put("refundType", refund.getIntValue("refundType"));
                o.put("refundStatus", state);
                o.put("status", state);
                o.put("statusStr", state == 130 ? "售后关闭" : "售后中");
                o.put("showAfterSale", withdrawable(d, refund));
                out.add(o);
            }
            JSONObject page = Endpoints.page(out, r.num(1, "pageNo"), r.num(10, "pageSize"));
            JSONObject o = list("dataList", page.getJSONArray("list"));
            o.put("isMore", page.getBooleanValue("more"));
            return o;
        });
        s.route("POST", "/mall/trade/order/list", r -> {
            // tabs: 0 all, 1 unpaid (10), 2 paid not sent (50), 3 sent (70), 4 done (100)
            int tab = r.num(0, "status");
            String owner = Endpoints.owner(st, r);
            List<JSONObject> out = new ArrayList<>();
            List<JSONObject> orders;
            synchronized (st.orders) {
                orders = new ArrayList<>(st.orders.values());
            }
            for (int i = orders.size() - 1; i >= 0; i--) {
                JSONObject order = orders.get(i);
                if (!"mall".equals(order.getString("kind")) || !owner.equals(order.getString("owner"))) {
                    continue;
                }
                int status = status(order);
                if (tab == 0 || (tab == 1 && status == 10) || (tab == 2 && status == 50) || (tab == 3 && status == 70)
                        || (tab == 4 && status == 100)) {
                    out.add(orderBean(order));
                }
            }
            JSONObject page = Endpoints.page(out, r.num(1, "pageNo"), r.num(10, "pageSize"));
            JSONObject o = list("dataList", page.getJSONArray("list"));
            o.put("isMore", page.getBooleanValue("more"));
            return o;
        });
        s.route("GET", "/mall/trade/order/detail", r -> {
            JSONObject order = mallOrder(st, r, r.str("", "tradeNo"));
            if (order == null) {
                return new ApiServer.Failure(3003, "订单不存在");
            }
            JSONObject a = order.getJSONObject("address");
            JSONObject o = orderBean(order);
            o.put("name", a.getString("receiveName"));
            o.put("mobile", a.getString("receiveMobile"));
            o.put("address", a.getString("provinceName") + a.getString("cityName") + a.getString("countyName")
                    + a.getString("detailAddress"));
            o.put("addressId", a.getIntValue("addressId"));
            o.put("totalPrice", price(order.getDoubleValue("price")));
            o.put("freightPrice", price(0));
            o.put("couponPrice", price(order.getDoubleValue("couponDiscount")));
            o.put("activityDiscountAmount", price(0));
            o.put("createTime", String.valueOf(order.getLongValue("created")));
            // the times (millis) of the steps it has gone through (the app hides one in 1970: not yet)
            int status = status(order);
            o.put("payTime", String.valueOf(status >= 50 && status <= 100 ? order.getLongValue("paidAt") : 0));
            o.put("sendTime", String.valueOf(status >= 70 && status <= 100 ? shippedAt(order) : 0));
            o.put("finishTime", String.valueOf(status == 100 ? order.getLongValue("receivedAt") : 0));
            o.put("limitTime", status(order) == 10
                    ? Math.max(0, order.getLongValue("created") + 30 * 60 * 1000L - System.currentTimeMillis()) : 0);
            o.put("currentTime", System.currentTimeMillis());
            o.put("invoiceInfo", invoiceInfo(order));
            // an invoice can be asked for, or changed, on a paid order until it is issued
            o.put("showApplyInvoice", paid(order) && invoiceStatus(order) != 100);
            if (order.getIntValue("orderType") == 2) {
                o.put("cycleInfoList", subOrders(d, order));
            }
            return o;
        });
        // one delivery of a periodic order, by its number (the order's number, "-" and the period)
        s.route("GET", "/mall/trade/cycle/sub/order/detail", r -> {
            String no = r.str("", "tradeNo");
            JSONObject order = no.lastIndexOf('-') < 0 ? null : mallOrder(st, r, no.substring(0, no.lastIndexOf('-')));
            JSONObject sub = null;
            for (JSONObject c : order == null || order.getIntValue("orderType") != 2 ? new ArrayList<JSONObject>() : Endpoints.objects(subOrders(d, order))) {
                sub = no.equals(c.getString("tradeNo")) ? c : sub;
            }
            if (sub == null) {
                return new ApiServer.Failure(3003, "订单不存在");
            }
            JSONObject o = orderBean(order);
            o.put("tradeNo", no);
            o.put("status", sub.getIntValue("status"));
            o.put("statusStr", sub.getString("statusStr"));
            o.put("name", sub.getString("receiverName"));
            o.put("mobile", sub.getString("receiverMobile"));
            o.put("address", sub.getString("receiverAddress"));
            o.put("createTime", String.valueOf(order.getLongValue("created")));
            o.put("sendTime", String.valueOf(sub.getIntValue("status") >= 70 && sub.getIntValue("status") <= 100 ? shippedAt(order) : 0));
            o.put("firstDeliveryDate", sub.getString("deliveryDate"));
            // its period, its address and the last day it may be moved to (修改地址, 修改配送时间)
            o.put("sort", sub.getIntValue("sort"));
            o.put("addressId", sub.getIntValue("addressId"));
            o.put("latestDeliveryDate", latestDelivery(d, order, sub));
            o.put("limitTime", sub.getIntValue("status") == 10
                    ? Math.max(0, order.getLongValue("created") + 30 * 60 * 1000L - System.currentTimeMillis()) : 0);
            o.put("currentTime", System.currentTimeMillis());
            return o;
        });
        // a product's chosen comments (GoodsCommentData), from the data set's "comments", a page of them
        s.route("GET", "/comments/story/comment/good", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : Endpoints.objects(d.getJSONObject("shop").getJSONArray("comments"))) {
                if (c.getIntValue("productid") == r.num(0, "productid")) {
                    JSONObject o = (JSONObject) c.clone();
                    o.remove("productid");
                    o.put("replylist", new JSONArray());
                    out.add(o);
                }
            }
            return Endpoints.page(out, r.num(1, "page_no"), r.num(30, "page_size"));
        });
        s.route("GET", "/mall/request/order/count/info", r -> {
            int unpaid = 0;
            int unsent = 0;
            int sent = 0;
            String owner = Endpoints.owner(st, r);
            synchronized (st.orders) {
                for (JSONObject order : st.orders.values()) {
                    if ("mall".equals(order.getString("kind")) && owner.equals(order.getString("owner"))) {
                        unpaid += status(order) == 10 ? 1 : 0;
                        unsent += status(order) == 50 ? 1 : 0;
                        sent += status(order) == 70 ? 1 : 0;
                    }
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("waitPayCount", unpaid);
            o.put("waitShippingCount", unsent);
            o.put("waitReceivingCount", sent);
            return o;
        });
        registerCouponsRefundsInvoicesAndDeliveries(s, addresses, refunds);
    }

    /**
     * A coupon's products, the search's suggestions and the confirm page's coupon picker; a refund's
     * carriers, progress and withdrawal; the invoice of a paid order asked for, changed, sent and
     * shown; a periodic order's delivery moved to another address or day.
     */
    private static void registerCouponsRefundsInvoicesAndDeliveries(ApiServer s, Map<String, List<JSONObject>> addresses,
                                                                    Map<String, JSONObject> refunds) {
        final JSONObject d = s.data;
        final ApiServer.State st = s.state;

        // a shop coupon's products (couponCode: the data set's couponId): a shop coupon is for every
        // product of the shop; sortType 1 by price, lowest first, 2 by sales (units of paid orders)
        s.route("POST", "/mall/query/coupon/products", r -> {
            JSONObject coupon = null;
            for (JSONObject c : Endpoints.objects(d.getJSONObject("mineData").getJSONArray("coupons"))) {
                coupon = "mallCoupon".equals(c.getString("kind")) && c.getString("couponId").equals(r.str("", "couponCode")) ? c : coupon;
            }
            if (coupon == null) {
                return new ApiServer.Failure(3701, "优惠券不存在");
            }
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject det : Endpoints.objects(d.getJSONObject("shop").getJSONArray("details"))) {
                int id = det.getIntValue("productId");
                JSONObject p = product(d, id);
                JSONObject o = new JSONObject(true);
                o.put("productId", id);
                o.put("skuId", firstSku(det).getIntValue("skuId"));
                o.put("title", p.getString("name"));
                o.put("subtitle", det.getString("subName"));
                o.put("salePrice", firstSku(det).getDoubleValue("price"));
                o.put("showPrice", p.getDoubleValue("cancelPrice"));
                o.put("imgUrl", image(id));
                o.put("status", det.getIntValue("status"));
                o.put("productFlag", det.getJSONObject("cycle") != null ? 2 : 1);
                o.put("sold", sold(st, id));
                items.add(o);
            }
            items.sort(r.num(1, "sortType") == 2 ? (a, b) -> b.getIntValue("sold") - a.getIntValue("sold")
                    : (a, b) -> Double.compare(a.getDoubleValue("salePrice"), b.getDoubleValue("salePrice")));
            JSONObject page = Endpoints.page(items, r.num(1, "pageNo"), r.num(10, "pageSize"));
            JSONObject o = list("productPromotionPriceList", page.getJSONArray("list"));
            o.put("more", page.getBooleanValue("more"));
            return o;
        });

        // the words offered while typing in the shop's search: the names of the products that the
        // search would find (name or sub-name holding the word, in the category if one is given)
        s.route("POST", "/mall/search/words", r -> {
            String word = r.str("", "keyword").trim();
            int cat = r.num(0, "categoryId");
            JSONArray words = new JSONArray();
            for (JSONObject det : Endpoints.objects(d.getJSONObject("shop").getJSONArray("details"))) {
                JSONObject p = product(d, det.getIntValue("productId"));
                boolean named = p.getString("name").contains(word) || det.getString("subName").contains(word);
                if (!word.isEmpty() && named && (cat <= 0 || cat == det.getIntValue("categoryId"))
                        && !words.contains(p.getString("name")) && words.size() < r.num(20, "pageSize")) {
                    words.add(p.getString("name"));
                }
            }
            JSONObject o = new JSONObject();
            o.put("fixList", words);
            return o;
        });

        // the confirm page's coupon picker: the account's shop coupons not held by another order,
        // usable when the goods reach the coupon's threshold
        s.route("POST", "/mall/promotion/list/user", r -> {
            if (Endpoints.userOf(st, r) == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            JSONArray lines = orderLines(d, r.body.getJSONArray("skuList"));
            if (lines == null) {
                return new ApiServer.Failure(3501, "商品不存在");
            }
            JSONArray usable = new JSONArray();
            JSONArray disabled = new JSONArray();
            for (JSONObject c : shopCoupons(d, st, r, lines)) {
                (c.getBooleanValue("canUsed") ? usable : disabled).add(c);
            }
            JSONObject o = new JSONObject(true);
            o.put("usableList", usable);
            o.put("disabledList", disabled);
            return o;
        });

        // ---- after-sale: the carriers a return can go by, a refund's steps, a refund withdrawn ----
        s.route("GET", "/mall/express/company/list", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : Endpoints.objects(d.getJSONObject("shop").getJSONObject("afterSale").getJSONArray("expressCompanies"))) {
                JSONObject o = new JSONObject(true);
                o.put("expressCompanyId", c.getString("expressCompanyId"));
                o.put("expressCompanyName", c.getString("expressCompanyName"));
                out.add(o);
            }
            return list("resultList", out);
        });
        // the steps a refund has gone through, the newest (current) first
        s.route("GET", "/mall/query/refund/progress", r -> {
            JSONObject refund = refunds.get(r.str("", "refundNo"));
            if (refund == null || mallOrder(st, r, refund.getString("tradeNo")) == null) {
                return new ApiServer.Failure(3009, "售后单不存在");
            }
            JSONArray steps = new JSONArray();
            steps.add(refundStep("买家", "提交" + (refund.getIntValue("refundType") == 2 ? "退货退款" : "仅退款") + "申请："
                    + refund.getString("remark"), refund.getLongValue("created")));
            if (d.getJSONObject("shop").getJSONObject("afterSale").getJSONArray("approveAtOnce").contains(refund.getIntValue("refundType"))) {
                JSONObject to = d.getJSONObject("shop").getJSONObject("afterSale").getJSONObject("returnTo");
                steps.add(0, refundStep("平台", "审核通过，请将商品寄回" + to.getString("toAddress"), refund.getLongValue("created")));
            }
            if (refund.getString("expressNo") != null) {
                steps.add(0, refundStep("买家", "商品已寄回：" + refund.getString("expressCompanyName") + " "
                        + refund.getString("expressNo"), refund.getLongValue("sentAt")));
            }
            if (refund.containsKey("cancelledAt")) {
                steps.add(0, refundStep("买家", "撤销售后申请", refund.getLongValue("cancelledAt")));
            }
            steps.getJSONObject(0).put("current", true);
            JSONObject o = new JSONObject(true);
            o.put("refundNo", refund.getString("refundNo"));
            o.put("createTime", time(refund.getLongValue("created")));
            o.put("imageUrl", refund.getJSONObject("line").getString("imageUrl"));
            o.put("progressDescription", steps);
            return o;
        });
        // a refund withdrawn before the goods went back: closed (130), its line can be asked for again
        s.route("POST", "/mall/trade/refund/cancel", r -> {
            JSONObject refund = refunds.get(r.str("", "refundNo"));
            if (refund == null || mallOrder(st, r, refund.getString("tradeNo")) == null || !withdrawable(d, refund)) {
                return new ApiServer.Failure(3013, "该售后单不能撤销");
            }
            refund.put("cancelledAt", System.currentTimeMillis());
            refund.getJSONObject("line").remove("refundNo");
            ApiServer.log("refund " + refund.getString("refundNo") + " withdrawn");
            return flag(true);
        });

        // ---- invoices: asked for on a paid order (补开) or changed (修改) until it is issued, which
        // is when the order is done; sent to a mail box; its file ----
        s.route("POST", "/mall/mall/invoice/edit", r -> {
            JSONObject order = mallOrder(st, r, r.str("", "tradeNo"));
            if (order == null || !paid(order) || invoiceStatus(order) == 100) {
                return new ApiServer.Failure(3014, "该订单不能开具发票");
            }
            JSONObject invoice = new JSONObject(true);
            for (String k : new String[]{"invoiceTitleType", "invoiceContentType", "invoiceType", "invoiceTitle", "companyName",
                    "taxpayerIdentificationNumber", "receiverEmail", "receiverMobile"}) {
                if (r.body.containsKey(k)) {
                    invoice.put(k, r.body.get(k));
                }
            }
            order.put("invoiceInfo", invoice);
            ApiServer.log("order " + order.getString("orderno") + " invoice " + invoice);
            return new JSONObject();
        });
        s.route("POST", "/mall/mall/invoice/send/email", r -> {
            JSONObject order = mallOrder(st, r, r.str("", "tradeNo"));
            if (order == null || invoiceStatus(order) != 100) {
                return new ApiServer.Failure(3015, "发票尚未开具");
            }
            order.getJSONObject("invoiceInfo").put("receiverEmail", r.str("", "email"));
            ApiServer.log("order " + order.getString("orderno") + " invoice mailed to " + r.str("", "email"));
            return new JSONObject();
        });
        s.route("GET", "/mall/query/invoice/detail/info", r -> {
            JSONObject order = mallOrder(st, r, r.str("", "tradeNo"));
            if (order == null || order.get("invoiceInfo") == null) {
                return new ApiServer.Failure(3016, "发票不存在");
            }
            JSONObject o = new JSONObject(true);
            o.put("tradeNo", order.getString("orderno"));
            o.put("createTime", time(order.getLongValue("created")));
            o.put("invoiceInfo", invoiceInfo(order));
            return o;
        });
        s.route("GET", "/mall/query/invoice/pic/info", r -> {
            JSONObject order = mallOrder(st, r, r.str("", "tradeNo"));
            if (order == null || invoiceStatus(order) != 100) {
                return new ApiServer.Failure(3015, "发票尚未开具");
            }
            JSONArray urls = new JSONArray();
            urls.add("{host}/mall/invoice/file/" + order.getString("orderno"));
            JSONObject o = new JSONObject();
            o.put("invoiceUrl", urls);
            return o;
        });
        // the issued invoice's file: a one-page PDF naming the order and its sum
        s.route("GET", "/mall/invoice/file/{}", r -> {
            JSONObject order = st.orders.get(r.lastSegment());
            if (order == null || !"mall".equals(order.getString("kind")) || invoiceStatus(order) != 100) {
                return new ApiServer.Failure(3015, "发票尚未开具");
            }
            return invoicePdf(order.getString("orderno"), price(order.getDoubleValue("price")));
        });

        // ---- a periodic order's delivery (tradeNo: the order's number, "-" and its period) not sent
        // yet: another of the account's addresses, another day before the next delivery's plan ----
        s.route("POST", "/mall/trade/order/address/edit", r -> {
            JSONObject[] found = delivery(d, st, r, r.str("", "tradeNo"));
            JSONObject address = address(addressList(addresses, st, r), r.num(0, "addressId"));
            if (found == null || address == null) {
                return new ApiServer.Failure(3017, "该配送不能修改地址");
            }
            found[1].put("address", address.clone());
            return flag(true);
        });
        s.route("POST", "/mall/trade/order/time/edit", r -> {
            JSONObject[] found = delivery(d, st, r, r.str("", "tradeNo"));
            long day = r.body.getLongValue("sendTime");
            if (found == null || day < System.currentTimeMillis() - 24 * 3600 * 1000L
                    || day > latestDelivery(d, found[0], found[1])) {
                return new ApiServer.Failure(3018, "不允许修改时间");
            }
            found[1].put("deliveryDate", day);
            return flag(true);
        });
    }

    // ---- coupons, refunds, invoices and deliveries (registerCouponsRefundsInvoicesAndDeliveries) ----

    private static String time(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.ROOT).format(new java.util.Date(millis));
    }

    /** Units of the product in paid mall orders. */
    private static int sold(ApiServer.State st, int productId) {
        int n = 0;
        synchronized (st.orders) {
            for (JSONObject order : st.orders.values()) {
                for (JSONObject l : "mall".equals(order.getString("kind")) && paid(order) ? Endpoints.objects(order.getJSONArray("skuList"))
                        : new ArrayList<JSONObject>()) {
                    n += l.getIntValue("productId") == productId ? l.getIntValue("num") : 0;
                }
            }
        }
        return n;
    }

    /**
     * The account's shop coupons that no live order holds, as the picker's CreateOrderCouponItemBean:
     * usable (canUsed) when the lines reach the coupon's useThreshold, the discount its value (at most
     * the lines' sum).
     */
    private static List<JSONObject> shopCoupons(JSONObject d, ApiServer.State st, ApiServer.Request r, JSONArray lines) {
        List<Integer> held = new ArrayList<>();
        for (JSONObject order : ownOrders(st, r)) {
            if (!order.getBooleanValue("cancelled")) {
                held.add(order.getIntValue("couponId"));
            }
        }
        double total = total(lines);
        List<JSONObject> out = new ArrayList<>();
        String user = Endpoints.userOf(st, r);
        for (JSONObject c : user == null ? new ArrayList<JSONObject>() : EndpointsMine.coupons(d, st.coupons, user)) {
            if (!"mallCoupon".equals(c.getString("kind")) || held.contains(c.getIntValue("couponId"))) {
                continue;
            }
            boolean usable = total >= c.getDoubleValue("useThreshold");
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"couponId", "couponName", "couponType", "couponValue", "useDescription", "useThreshold"}) {
                o.put(k, c.get(k));
            }
            o.put("couponDiscountAmount", usable ? Math.min(c.getDoubleValue("couponValue"), total) : 0);
            o.put("canUsed", usable);
            o.put("validDate", c.getString("effectiveTime") + "-" + c.getString("expireTime"));
            out.add(o);
        }
        return out;
    }

    /** The usable shop coupon that the request names (couponId) for those lines, else null. */
    private static JSONObject chosenCoupon(JSONObject d, ApiServer.State st, ApiServer.Request r, JSONArray lines) {
        for (JSONObject c : shopCoupons(d, st, r, lines)) {
            if (c.getBooleanValue("canUsed") && c.getIntValue("couponId") == r.num(0, "couponId")) {
                return c;
            }
        }
        return null;
    }

    private static JSONObject refundStep(String operator, String text, long at) {
        JSONObject o = new JSONObject(true);
        o.put("operator", operator);
        o.put("text", text);
        o.put("time", time(at));
        o.put("current", false);
        return o;
    }

    /** A refund can be withdrawn until the goods are sent back. */
    private static boolean withdrawable(JSONObject d, JSONObject refund) {
        return refundStatus(d, refund) < 30;
    }

    private static boolean paid(JSONObject order) {
        int status = status(order);
        return status >= 50 && status <= 100;
    }

    /** 0 none asked for; 10 asked for, waiting; 100 issued (the order done); 99 the order closed. */
    private static int invoiceStatus(JSONObject order) {
        if (order.get("invoiceInfo") == null) {
            return 0;
        }
        int status = status(order);
        return status == 100 ? 100 : status == 99 ? 99 : 10;
    }

    /** The order's invoice as ShoppingInvoiceInfo, with its state, or null. */
    private static JSONObject invoiceInfo(JSONObject order) {
        if (order.get("invoiceInfo") == null) {
            return null;
        }
        JSONObject o = (JSONObject) order.getJSONObject("invoiceInfo").clone();
        o.put("tradeNo", order.getString("orderno"));
        o.put("invoiceStatus", invoiceStatus(order));
        return o;
    }

    /** A one-page PDF with the order's number and sum. */
    private static byte[] invoicePdf(String tradeNo, String sum) {
        String text = "BT /F1 14 Tf 40 780 Td (Invoice) Tj 0 -24 Td (Order " + tradeNo + ") Tj 0 -24 Td (Total " + sum + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(java.util.Locale.ROOT, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /**
     * {order, its delivery's changes (kept on the order under "deliveries" by period)} of the
     * account's periodic delivery by its number, while it is not sent (50); else null.
     */
    private static JSONObject[] delivery(JSONObject d, ApiServer.State st, ApiServer.Request r, String no) {
        int dash = no.lastIndexOf('-');
        JSONObject order = dash < 0 ? null : mallOrder(st, r, no.substring(0, dash));
        if (order == null || order.getIntValue("orderType") != 2) {
            return null;
        }
        for (JSONObject c : Endpoints.objects(subOrders(d, order))) {
            if (no.equals(c.getString("tradeNo")) && c.getIntValue("status") == 50) {
                JSONObject changes = changes(order, c.getIntValue("sort"));
                changes.put("plannedDate", c.getLongValue("plannedDate"));
                return new JSONObject[]{order, changes};
            }
        }
        return null;
    }

    private static JSONObject changes(JSONObject order, int period) {
        synchronized (order) {
            if (order.getJSONObject("deliveries") == null) {
                order.put("deliveries", new JSONObject(true));
            }
            JSONObject all = order.getJSONObject("deliveries");
            if (all.getJSONObject(String.valueOf(period)) == null) {
                all.put(String.valueOf(period), new JSONObject(true));
            }
            return all.getJSONObject(String.valueOf(period));
        }
    }

    /** The last day a delivery may go: the day before the next delivery's plan. */
    private static long latestDelivery(JSONObject d, JSONObject order, JSONObject delivery) {
        return delivery.getLongValue("plannedDate") + (cycle(d, order.getJSONArray("skuList")).getIntValue("everyDays") - 1) * 24 * 3600 * 1000L;
    }

    // ---- promotions and group buys (the data set's shop "groupBuys", "selectors", "fullReductions",
    // "couponPromotions", "flashSales", "presales", "groups" and the top-level "mallPopups") ----

    /**
     * The promotions' endpoints. A reminder of a flash sale or a presale goes by SMS to the number
     * that the account binds for reminders (the bind dialog's code checked as sign-in checks it);
     * an account with none bound yet is asked for one (status 3). A group order joins the group it
     * names; paid, it is one of the group's members.
     */
    private static void registerPromotions(ApiServer s, Promotions promotions) {
        final JSONObject d = s.data;
        final ApiServer.State st = s.state;
        final JSONObject shop = d.getJSONObject("shop");
        final long started = promotions.started;

        // a selector (选品官): who recommends the product, and the products it recommends; the app
        // sends the selector's id under the name productId
        s.route("GET", "/mall/product/selector/info", r -> {
            JSONObject sel = byId(shop.getJSONArray("selectors"), "selectorId", r.num(0, "productId"));
            if (sel == null) {
                return new ApiServer.Failure(3520, "选品官不存在");
            }
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"selectorId", "selectorName", "major", "selectorDesc"}) {
                o.put(k, sel.get(k));
            }
            o.put("selectorImageUrl", "{host}/img/selector-" + sel.getIntValue("selectorId") + ".png");
            return o;
        });
        s.route("GET", "/mall/product/selector/recommend/data", r -> {
            JSONObject sel = byId(shop.getJSONArray("selectors"), "selectorId", r.num(0, "productId"));
            JSONArray out = new JSONArray();
            for (Object id : sel == null ? new JSONArray() : sel.getJSONArray("productIds")) {
                JSONObject p = product(d, ((Number) id).intValue());
                JSONObject det = detail(d, ((Number) id).intValue());
                if (p != null && det != null) {
                    JSONObject o = new JSONObject(true);
                    o.put("productId", p.getIntValue("productId"));
                    o.put("productName", p.getString("name"));
                    o.put("productImageUrl", image(p.getIntValue("productId")));
                    o.put("defaultPrice", price(firstSku(det).getDoubleValue("price")));
                    out.add(o);
                }
            }
            return list("resultList", out);
        });

        // a full reduction (满减): the activity of a product, and an activity's products, paged,
        // by price (sortType 1; 2, by sales, keeps the data set's order: it holds no sales)
        s.route("GET", "/mall/request/man/jian", r -> {
            JSONObject act = fullReduction(d, r.num(0, "productId"));
            if (act == null) {
                return new JSONObject();
            }
            JSONObject o = new JSONObject(true);
            o.put("activityId", act.getIntValue("activityId"));
            o.put("discountStepList", steps(act));
            return o;
        });
        s.route("POST", "/mall/query/full/reduce/products", r -> {
            JSONObject act = byId(shop.getJSONArray("fullReductions"), "activityId", r.num(0, "activityId"));
            List<JSONObject> items = new ArrayList<>();
            for (Object id : act == null ? new JSONArray() : act.getJSONArray("productIds")) {
                JSONObject p = product(d, ((Number) id).intValue());
                JSONObject det = detail(d, ((Number) id).intValue());
                if (p != null && det != null) {
                    JSONObject o = new JSONObject(true);
                    o.put("productId", p.getIntValue("productId"));
                    o.put("skuId", firstSku(det).getIntValue("skuId"));
                    o.put("title", p.getString("name"));
                    o.put("subtitle", det.getString("subName"));
                    o.put("imgUrl", image(p.getIntValue("productId")));
                    o.put("salePrice", firstSku(det).getDoubleValue("price"));
                    o.put("showPrice", p.getDoubleValue("cancelPrice"));
                    o.put("status", det.getIntValue("status"));
                    items.add(o);
                }
            }
            if (r.num(1, "sortType") == 1) {
                items.sort((a, b) -> Double.compare(a.getDoubleValue("salePrice"), b.getDoubleValue("salePrice")));
            }
            JSONObject page = Endpoints.page(items, r.num(1, "pageNo"), r.num(20, "pageSize"));
            JSONObject o = list("productPromotionPriceList", page.getJSONArray("list"));
            o.put("more", page.getBooleanValue("more"));
            if (act != null) {
                JSONObject info = new JSONObject(true);
                info.put("activityId", act.getIntValue("activityId"));
                info.put("reductionType", 1);
                // the seconds left
                info.put("countDownEndTime", Math.max(0, act.getLongValue("countDownSeconds") - (System.currentTimeMillis() - started) / 1000));
                info.put("discountStepList", steps(act));
                o.put("promotionActivityReturnInfo", info);
            }
            return o;
        });

        // a product's coupons to take (the app sends the shown sku's id under the name productId);
        // taken, one is the account's (received: receiveStatus 1)
        s.route("GET", "/mall/coupon/list/by/sku", r -> {
            JSONObject sku = sku(d, r.num(0, "productId"));
            String user = Endpoints.userOf(st, r);
            JSONArray out = new JSONArray();
            for (JSONObject cp : Endpoints.objects(shop.getJSONArray("couponPromotions"))) {
                JSONObject c = EndpointsMine.coupon(d, cp.getIntValue("couponId"));
                if (sku == null || c == null || !cp.getJSONArray("productIds").contains(sku.getIntValue("productId"))) {
                    continue;
                }
                JSONObject o = new JSONObject(true);
                o.put("couponCode", String.valueOf(c.getIntValue("couponId")));
                o.put("couponBatchId", c.getIntValue("couponId"));
                o.put("promotionId", cp.getIntValue("promotionId"));
                o.put("receiveStatus", user != null && holds(d, st, user, c.getIntValue("couponId")) ? 1 : 0);
                o.put("couponName", c.getString("couponName"));
                o.put("couponType", c.getIntValue("couponType"));
                o.put("couponValue", c.getDoubleValue("couponValue"));
                o.put("useDescription", c.getString("useDescription"));
                o.put("validDate", c.getString("effectiveTime") + "-" + c.getString("expireTime"));
                out.add(o);
            }
            return list("resultList", out);
        });
        s.route("POST", "/mall/promotion/receive", r -> {
            String user = Endpoints.userOf(st, r);
            JSONObject cp = byId(shop.getJSONArray("couponPromotions"), "promotionId", r.num(0, "promotionId"));
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            if (cp == null || !String.valueOf(cp.getIntValue("couponId")).equals(r.str("", "couponCode"))) {
                return new ApiServer.Failure(3530, "优惠券不存在");
            }
            if (!take(d, st, user, cp.getIntValue("couponId"))) {
                return new ApiServer.Failure(3531, "已领取");
            }
            return flag(true);
        });
        // the shop home's pop-ups: those whose coupons the account hasn't all taken yet
        s.route("GET", "/mall/request/dialog/popup", r -> {
            String user = Endpoints.userOf(st, r);
            JSONArray out = new JSONArray();
            for (JSONObject p : Endpoints.objects(d.getJSONArray("mallPopups"))) {
                boolean taken = user != null;
                for (String id : p.getString("couponIdList").split(",")) {
                    taken &= user != null && holds(d, st, user, Integer.parseInt(id.trim()));
                }
                if (!taken) {
                    JSONObject o = (JSONObject) p.clone();
                    o.put("imageUrl", "{host}/img/popup-" + p.getIntValue("popupId") + ".png");
                    out.add(o);
                }
            }
            return list("popupList", out);
        });
        s.route("POST", "/vesta-server/coupon/get", r -> {
            String user = Endpoints.userOf(st, r);
            JSONObject popup = byId(d.getJSONArray("mallPopups"), "popupId", r.num(0, "activityId"));
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            if (popup == null || !popup.getString("couponIdList").equals(r.str("", "couponCode"))) {
                return new ApiServer.Failure(3530, "优惠券不存在");
            }
            for (String id : popup.getString("couponIdList").split(",")) {
                take(d, st, user, Integer.parseInt(id.trim()));
            }
            return new JSONObject();
        });

        // a flash sale: its notice before it starts (预约提醒 kept for the account), its stock while it runs
        s.route("GET", "/vesta-server/flash-sale/notice", r -> {
            JSONObject sale = byId(shop.getJSONArray("flashSales"), "skuId", r.num(0, "skuId"));
            if (sale == null || System.currentTimeMillis() >= started + sale.getLongValue("startsInSeconds") * 1000L) {
                return new JSONObject();
            }
            String user = Endpoints.userOf(st, r);
            JSONObject o = new JSONObject(true);
            o.put("activityId", sale.getIntValue("activityId"));
            o.put("appointTxt", sale.getString("appointTxt"));
            o.put("appointStatus", promotions.has(user, "flash:" + sale.getIntValue("activityId") + ":" + sale.getIntValue("skuId")) ? 1 : 0);
            return o;
        });
        s.route("GET", "/vesta-server/flash-sale/sku-stock", r -> {
            JSONObject sale = byId(shop.getJSONArray("flashSales"), "skuId", r.num(0, "skuId"));
            long start = sale == null ? 0 : started + sale.getLongValue("startsInSeconds") * 1000L;
            long end = sale == null ? 0 : start + sale.getLongValue("lastsSeconds") * 1000L;
            if (sale == null || System.currentTimeMillis() < start || System.currentTimeMillis() >= end) {
                return new JSONObject();
            }
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"activityId", "skuId", "stock", "limitQty"}) {
                o.put(k, sale.getIntValue(k));
            }
            // the time left
            o.put("endTime", end - System.currentTimeMillis());
            return o;
        });
        s.route("POST", "/vesta-server/flash-sale/appoint", r -> {
            String user = Endpoints.userOf(st, r);
            JSONObject sale = byId(shop.getJSONArray("flashSales"), "skuId", r.num(0, "skuId"));
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            if (sale == null || sale.getIntValue("activityId") != r.num(0, "activityId")) {
                return new ApiServer.Failure(3540, "活动不存在");
            }
            return status(promotions.remind(user, "flash:" + sale.getIntValue("activityId") + ":" + sale.getIntValue("skuId")));
        });
        s.route("POST", "/vesta-server/flash-sale/cancel", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            boolean had = promotions.kept.getOrDefault(user, java.util.Collections.emptySet())
                    .remove("flash:" + r.num(0, "activityId") + ":" + r.num(0, "skuId"));
            return had ? status(1) : new ApiServer.Failure(3541, "未预约");
        });
        // a presale sku: 预约提醒 kept for the account
        s.route("POST", "/vesta-server/new-product/appoint", r -> {
            String user = Endpoints.userOf(st, r);
            JSONObject pre = byId(shop.getJSONArray("presales"), "skuId", r.num(0, "skuId"));
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            // 4: no presale (any more) for that sku
            return status(pre == null ? 4 : promotions.remind(user, "presale:" + pre.getIntValue("skuId")));
        });
        // the number for reminders, with the code sent to it: 1 bound, 3 a wrong code
        for (String path : new String[]{"/vesta-server/flash-sale/mobile/bind", "/vesta-server/new-product/mobile/bind"}) {
            s.route("POST", path, r -> {
                String user = Endpoints.userOf(st, r);
                String mobile = Endpoints.mobile(r.str(null, "mobile"));
                if (user == null) {
                    return new ApiServer.Failure(4001, "请先登录");
                }
                JSONObject o = new JSONObject();
                if (mobile == null || !r.str("", "smscode").equals(st.smsCodes.get(mobile))) {
                    o.put("bindStatus", 3);
                    return o;
                }
                st.smsCodes.remove(mobile);
                promotions.mobiles.put(user, mobile);
                ApiServer.log("reminders of " + user + " go to " + Endpoints.masked(mobile));
                o.put("bindStatus", 1);
                return o;
            });
        }

        // group buys: a group-buy product's running groups, a group's detail and poster
        s.route("GET", "/vesta-server/b-group/quick-group", r -> {
            JSONArray out = new JSONArray();
            int grouped = 0;
            for (JSONObject g : groups(d, promotions)) {
                if (g.getIntValue("productId") != r.num(0, "productId")) {
                    continue;
                }
                JSONObject buy = byId(shop.getJSONArray("groupBuys"), "activityId", g.getIntValue("activityId"));
                int remain = remaining(st, g);
                grouped += buy == null ? 0 : buy.getIntValue("groupSize") - remain;
                if (groupStatus(st, g) == 1) {
                    JSONObject o = new JSONObject(true);
                    o.put("groupId", g.getIntValue("groupId"));
                    o.put("remainCount", remain);
                    // seconds here (the group's detail gives milliseconds)
                    o.put("remainTime", g.getLongValue("remainSeconds"));
                    o.put("ownerIcon", "{host}/img/group-" + g.getIntValue("groupId") + ".png");
                    out.add(o);
                }
            }
            JSONObject page = Endpoints.page(Endpoints.objects(out), r.num(1, "pageNum"), r.num(10, "pageSize"));
            JSONObject o = list("list", page.getJSONArray("list"));
            o.put("bubbleList", new JSONArray());
            o.put("groupedProductNumber", grouped);
            return o;
        });
        // a group by its id, or by the account's order in it (groupId 0); joined: that order paid
        s.route("GET", "/vesta-server/b-group/group-detail", r -> {
            String orderNo = r.str("", "orderNo");
            JSONObject order = orderNo.isEmpty() ? null : mallOrder(st, r, orderNo);
            int groupId = order != null ? order.getIntValue("groupId") : r.num(0, "groupId");
            JSONObject g = byId(groups(d, promotions), "groupId", groupId);
            if (g == null) {
                return new ApiServer.Failure(3601, "拼团不存在");
            }
            JSONObject mine = null;
            for (JSONObject o : ownOrders(st, r)) {
                mine = o.getIntValue("groupId") == groupId && o.getBooleanValue("paid") ? o : mine;
            }
            JSONObject sku = sku(d, g.getIntValue("skuId"));
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"groupId", "activityId", "activityStatus", "productId"}) {
                o.put(k, g.getIntValue(k));
            }
            o.put("groupStatus", groupStatus(st, g));
            o.put("remainCount", remaining(st, g));
            o.put("joined", mine != null ? 1 : 0);
            o.put("orderNo", mine != null ? mine.getString("orderno") : null);
            o.put("productName", sku.getString("name"));
            o.put("productSubName", detail(d, sku.getIntValue("productId")).getString("subName"));
            o.put("productImageUrl", image(sku.getIntValue("productId")));
            o.put("productSpec", sku.getString("value"));
            o.put("productNum", 1);
            o.put("groupPrice", price(g.getDoubleValue("groupPrice")));
            o.put("remainTime", g.getLongValue("remainSeconds") * 1000L);
            o.put("userHeadIcons", members(st, g));
            return o;
        });
        s.route("POST", "/vesta-server/b-group/generate-posters", r -> {
            JSONObject g = byId(groups(d, promotions), "groupId", r.num(0, "groupId"));
            if (g == null) {
                return new ApiServer.Failure(3601, "拼团不存在");
            }
            JSONObject sku = sku(d, g.getIntValue("skuId"));
            JSONObject o = new JSONObject(true);
            o.put("productName", sku.getString("name"));
            o.put("productImageUrl", image(sku.getIntValue("productId")));
            o.put("productPrice", price(sku.getDoubleValue("price")));
            o.put("groupPrice", price(g.getDoubleValue("groupPrice")));
            o.put("remainCount", remaining(st, g));
            o.put("remainTime", g.getLongValue("remainSeconds") * 1000L);
            o.put("qrCodeUrl", "{host}/img/group-qr-" + g.getIntValue("groupId") + ".png");
            o.put("userHeadIcons", members(st, g));
            return o;
        });
    }

    /** The item (of a data set's array or a list) whose key is that id, or null. */
    private static JSONObject byId(List<?> items, String key, int id) {
        for (Object o : items == null ? new ArrayList<>() : items) {
            if (((JSONObject) o).getIntValue(key) == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The full-reduction activity that the product is in, or null. */
    private static JSONObject fullReduction(JSONObject d, int productId) {
        for (JSONObject act : Endpoints.objects(d.getJSONObject("shop").getJSONArray("fullReductions"))) {
            if (act.getJSONArray("productIds").contains(productId)) {
                return act;
            }
        }
        return null;
    }

    /** An activity's steps as DiscountStep beans, described as 满…减…. */
    private static JSONArray steps(JSONObject act) {
        JSONArray out = new JSONArray();
        int level = 1;
        for (JSONObject step : Endpoints.objects(act.getJSONArray("steps"))) {
            JSONObject o = new JSONObject(true);
            o.put("level", level++);
            o.put("threshold", step.getDoubleValue("threshold"));
            o.put("discountValue", step.getDoubleValue("discountValue"));
            o.put("discountDescription", "满" + step.getIntValue("threshold") + "减" + step.getIntValue("discountValue"));
            out.add(o);
        }
        return out;
    }

    /** What the full reductions take off the lines (price as text or number, num): each activity's highest step reached. */
    private static double reduction(JSONObject d, List<JSONObject> lines) {
        double off = 0;
        for (JSONObject act : Endpoints.objects(d.getJSONObject("shop").getJSONArray("fullReductions"))) {
            double sum = 0;
            for (JSONObject l : lines) {
                if (act.getJSONArray("productIds").contains(l.getIntValue("productId"))) {
                    sum += l.getDoubleValue(l.containsKey("price") ? "price" : "salePrice") * l.getIntValue(l.containsKey("num") ? "num" : "skuNum");
                }
            }
            double best = 0;
            for (JSONObject step : Endpoints.objects(act.getJSONArray("steps"))) {
                best = sum >= step.getDoubleValue("threshold") ? Math.max(best, step.getDoubleValue("discountValue")) : best;
            }
            off += best;
        }
        return off;
    }

    /**
     * The cart's groups: a full-reduction activity's lines as one group (3), its promotion on each
     * line; the other lines as the goods that can be bought (1).
     */
    private static JSONArray cartGroups(JSONObject d, JSONArray items) {
        JSONArray groups = new JSONArray();
        JSONArray plain = new JSONArray();
        Map<Integer, JSONObject> byActivity = new TreeMap<>();
        for (JSONObject item : Endpoints.objects(items)) {
            JSONObject act = fullReduction(d, item.getIntValue("productId"));
            if (act == null) {
                plain.add(item);
                continue;
            }
            JSONObject promotion = new JSONObject(true);
            promotion.put("skuPromotionType", 10);
            promotion.put("skuPromotionTag", "满减");
            promotion.put("discountStepList", steps(act));
            JSONArray promotions = new JSONArray();
            promotions.add(promotion);
            item.put("skuPromotionList", promotions);
            JSONObject group = byActivity.computeIfAbsent(act.getIntValue("activityId"), id -> {
                JSONObject g = new JSONObject(true);
                g.put("groupType", 3);
                g.put("groupRelationId", String.valueOf(id));
                g.put("groupName", steps(act).getJSONObject(0).getString("discountDescription"));
                g.put("skuList", new JSONArray());
                return g;
            });
            group.getJSONArray("skuList").add(item);
        }
        groups.addAll(byActivity.values());
        if (!plain.isEmpty()) {
            JSONObject group = new JSONObject(true);
            // 1: goods that can be bought (2 would be the invalid ones)
            group.put("groupType", 1);
            group.put("skuList", plain);
            groups.add(group);
        }
        return groups;
    }

    /** The data set's groups, then those that orders opened. */
    private static List<JSONObject> groups(JSONObject d, Promotions promotions) {
        List<JSONObject> out = Endpoints.objects(d.getJSONObject("shop").getJSONArray("groups"));
        synchronized (promotions.opened) {
            out.addAll(promotions.opened);
        }
        return out;
    }

    /** The paid orders in the group. */
    private static List<JSONObject> paidMembers(ApiServer.State st, JSONObject g) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (st.orders) {
            for (JSONObject order : st.orders.values()) {
                if ("mall".equals(order.getString("kind")) && order.getIntValue("groupId") == g.getIntValue("groupId")
                        && order.getBooleanValue("paid")) {
                    out.add(order);
                }
            }
        }
        return out;
    }

    private static int remaining(ApiServer.State st, JSONObject g) {
        return Math.max(0, g.getIntValue("remainCount") - paidMembers(st, g).size());
    }

    /** 1 running, 2 full (拼团成功), 3 failed; an opened group runs once its first order is paid (0 before). */
    private static int groupStatus(ApiServer.State st, JSONObject g) {
        if (g.getIntValue("groupStatus") != 1) {
            return g.getIntValue("groupStatus");
        }
        if (g.getBooleanValue("opened") && paidMembers(st, g).isEmpty()) {
            return 0;
        }
        return remaining(st, g) == 0 ? 2 : 1;
    }

    /** The heads of the group: its first member's, then each paid member's. */
    private static JSONArray members(ApiServer.State st, JSONObject g) {
        JSONArray out = new JSONArray();
        if (g.getString("owner") != null) {
            out.add("{host}/img/group-" + g.getIntValue("groupId") + ".png");
        }
        for (JSONObject order : paidMembers(st, g)) {
            JSONObject u = st.userById(order.getString("userid"));
            out.add(u != null ? u.getString("headimgurl") : "{host}/img/user-" + order.getString("owner") + ".png");
        }
        return out;
    }

    /**
     * A group order (orderType 3) of a group-buy product's lines: its lines at the group price,
     * and the group it joins (groupId), else a group it opens (kept, running once paid); null for
     * another order.
     */
    private static JSONObject groupOrder(JSONObject d, Promotions promotions, ApiServer.Request r, JSONArray lines, boolean open) {
        JSONObject buy = lines.isEmpty() ? null : byId(d.getJSONObject("shop").getJSONArray("groupBuys"), "productId",
                lines.getJSONObject(0).getIntValue("productId"));
        if (r.num(0, "orderType") != 3 || buy == null) {
            return null;
        }
        for (JSONObject l : Endpoints.objects(lines)) {
            l.put("price", price(buy.getDoubleValue("groupPrice")));
        }
        JSONObject g = byId(groups(d, promotions), "groupId", r.num(0, "groupId"));
        if (g == null && open) {
            g = new JSONObject(true);
            synchronized (promotions.opened) {
                g.put("groupId", 9001 + promotions.opened.size());
                g.put("activityId", buy.getIntValue("activityId"));
                g.put("activityStatus", 1);
                g.put("groupStatus", 1);
                g.put("productId", buy.getIntValue("productId"));
                g.put("skuId", lines.getJSONObject(0).getIntValue("skuId"));
                g.put("groupPrice", buy.getDoubleValue("groupPrice"));
                g.put("remainCount", buy.getIntValue("groupSize"));
                g.put("remainSeconds", 86400);
                g.put("opened", true);
                promotions.opened.add(g);
            }
        }
        return g;
    }

    /** Whether the account holds that coupon (sign-up, by a code or taken). */
    private static boolean holds(JSONObject d, ApiServer.State st, String user, int couponId) {
        for (JSONObject c : EndpointsMine.coupons(d, st.coupons, user)) {
            if (c.getIntValue("couponId") == couponId) {
                return true;
            }
        }
        return false;
    }

    /** The coupon taken by the account, once; false if it holds it already. */
    private static boolean take(JSONObject d, ApiServer.State st, String user, int couponId) {
        synchronized (st.coupons) {
            if (holds(d, st, user, couponId)) {
                return false;
            }
            st.coupons.computeIfAbsent(user, k -> java.util.Collections.synchronizedList(new ArrayList<>())).add(EndpointsMine.coupon(d, couponId));
        }
        ApiServer.log("coupon " + couponId + " taken by " + user);
        return true;
    }

    /**
     * What the promotions keep: the stand-in's start (the flash sales' and presales' times count
     * from it), the number each account bound for reminders, its reminders
     * ("flash:<activityId>:<skuId>", "presale:<skuId>"), and the groups that orders opened.
     */
    private static final class Promotions {
        final long started = System.currentTimeMillis();
        final Map<String, String> mobiles = new ConcurrentHashMap<>();
        final Map<String, java.util.Set<String>> kept = new ConcurrentHashMap<>();
        final List<JSONObject> opened = java.util.Collections.synchronizedList(new ArrayList<>());

        boolean has(String user, String what) {
            return user != null && kept.getOrDefault(user, java.util.Collections.emptySet()).contains(what);
        }

        /** A reminder kept: 1 new, 2 kept before, 3 no number bound for reminders yet. */
        int remind(String user, String what) {
            if (mobiles.get(user) == null) {
                return 3;
            }
            return kept.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet()).add(what) ? 1 : 2;
        }
    }

    private static JSONObject status(int status) {
        JSONObject o = new JSONObject();
        o.put("status", status);
        return o;
    }

    /** The sku's promotions on its price (ShoppingPDetailSku): a group buy's price, a presale's state for the account. */
    private static void promote(JSONObject d, ApiServer.State st, ApiServer.Request r, JSONObject sku, JSONObject o, Promotions promotions) {
        JSONObject shop = d.getJSONObject("shop");
        JSONObject buy = byId(shop.getJSONArray("groupBuys"), "productId", sku.getIntValue("productId"));
        o.put("isGroupProduct", buy != null ? 1 : -1);
        if (buy != null) {
            o.put("groupPrice", price(buy.getDoubleValue("groupPrice")));
        }
        JSONObject pre = byId(shop.getJSONArray("presales"), "skuId", sku.getIntValue("skuId"));
        if (pre != null) {
            String user = Endpoints.userOf(st, r);
            long start = promotions.started + pre.getLongValue("startsInSeconds") * 1000L;
            // 13: a presale; promotionStatus 1 once on sale; the time left until then
            o.put("promotionType", 13);
            o.put("promotionTag", pre.getString("promotionTag"));
            o.put("promotionExpireDate", Math.max(0, start - System.currentTimeMillis()));
            o.put("promotionStatus", System.currentTimeMillis() >= start ? 1 : 0);
            o.put("appointStatus", promotions.has(user, "presale:" + sku.getIntValue("skuId")) ? 1 : 0);
        }
    }

    // ---- the data set as the shop's beans ----

    private static JSONObject product(JSONObject d, int productId) {
        for (JSONObject p : Endpoints.objects(d.getJSONArray("products"))) {
            if (p.getIntValue("productId") == productId) {
                return p;
            }
        }
        return null;
    }

    private static JSONObject detail(JSONObject d, int productId) {
        for (JSONObject det : Endpoints.objects(d.getJSONObject("shop").getJSONArray("details"))) {
            if (det.getIntValue("productId") == productId) {
                return det;
            }
        }
        return null;
    }

    /** A product as the shop's lists show it: its id, name, first sku's price and picture. */
    private static JSONObject card(JSONObject p, JSONObject det) {
        JSONObject o = new JSONObject(true);
        o.put("productId", p.getIntValue("productId"));
        o.put("productName", p.getString("name"));
        o.put("productSalePrice", price(firstSku(det).getDoubleValue("price")));
        o.put("cancelPrice", price(p.getDoubleValue("cancelPrice")));
        o.put("productImageUrl", image(p.getIntValue("productId")));
        return o;
    }

    private static JSONObject firstSku(JSONObject det) {
        return det.getJSONArray("skus").getJSONObject(0);
    }

    /** The sku (with its product's id, name and spec name), or null. */
    static JSONObject sku(JSONObject d, int skuId) {
        for (JSONObject det : Endpoints.objects(d.getJSONObject("shop").getJSONArray("details"))) {
            for (JSONObject sku : Endpoints.objects(det.getJSONArray("skus"))) {
                if (sku.getIntValue("skuId") == skuId) {
                    JSONObject o = (JSONObject) sku.clone();
                    o.put("productId", det.getIntValue("productId"));
                    o.put("specName", det.getString("specName"));
                    JSONObject p = product(d, det.getIntValue("productId"));
                    o.put("name", p == null ? "" : p.getString("name"));
                    return o;
                }
            }
        }
        return null;
    }

    private static String image(int productId) {
        return "{host}/img/product-" + productId + ".png";
    }

    static String price(double p) {
        return String.format(java.util.Locale.ROOT, "%.2f", p);
    }

    /** ShoppingPDetailBaseData: productBase and skuList, one spec (nameId 1) whose values are the skus. */
    private static JSONObject productDetail(JSONObject d, int productId) {
        JSONObject p = product(d, productId);
        JSONObject det = detail(d, productId);
        if (p == null || det == null) {
            return null;
        }
        JSONArray values = new JSONArray();
        JSONArray skus = new JSONArray();
        boolean first = true;
        for (JSONObject sku : Endpoints.objects(det.getJSONArray("skus"))) {
            JSONObject spec = new JSONObject(true);
            spec.put("nameId", 1);
            spec.put("name", det.getString("specName"));
            spec.put("valueId", sku.getIntValue("skuId"));
            spec.put("value", sku.getString("value"));
            values.add(spec);
            JSONArray specs = new JSONArray();
            specs.add(spec);
            JSONObject o = new JSONObject(true);
            o.put("skuId", sku.getIntValue("skuId"));
            o.put("salePrice", price(sku.getDoubleValue("price")));
            o.put("stock", sku.getIntValue("stock"));
            o.put("skuType", first ? 1 : 2);
            o.put("status", 1);
            o.put("imageUrl", image(productId));
            o.put("productSkuSpecificationList", specs);
            skus.add(o);
            first = false;
        }
        JSONObject specName = new JSONObject(true);
        specName.put("nameId", 1);
        specName.put("name", det.getString("specName"));
        specName.put("primarySku", true);
        specName.put("valueList", values);
        JSONArray specNames = new JSONArray();
        specNames.add(specName);
        JSONArray images = new JSONArray();
        images.add(image(productId));
        JSONObject base = new JSONObject(true);
        base.put("productId", productId);
        base.put("productName", p.getString("name"));
        base.put("productSubName", det.getString("subName"));
        base.put("productImageList", images);
        base.put("productSpecificationList", specNames);
        // a selector's product names who recommends it (0: none)
        base.put("selectorId", det.getIntValue("selectorId"));
        base.put("selectorSuggestText", det.getString("selectorSuggestText"));
        base.put("status", det.getIntValue("status"));
        base.put("limitedQty", 0);
        base.put("isCycle", det.getJSONObject("cycle") != null ? 1 : 0);
        JSONObject o = new JSONObject(true);
        o.put("productBase", base);
        o.put("skuList", skus);
        return o;
    }

    /** The other products, as ShoppingCartRecommendData / ShoppingPDetailProductLiteList items. */
    private static JSONObject recommend(JSONObject d, int exceptProduct) {
        JSONArray out = new JSONArray();
        for (JSONObject det : Endpoints.objects(d.getJSONObject("shop").getJSONArray("details"))) {
            int id = det.getIntValue("productId");
            JSONObject p = product(d, id);
            if (id == exceptProduct || p == null) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("productId", id);
            o.put("skuId", firstSku(det).getIntValue("skuId"));
            o.put("productName", p.getString("name"));
            o.put("productSubName", det.getString("subName"));
            o.put("defaultPrice", price(firstSku(det).getDoubleValue("price")));
            o.put("productImageUrl", image(id));
            out.add(o);
        }
        return list("resultList", out);
    }

    private static JSONObject cartItem(JSONObject d, int skuId, int num) {
        JSONObject sku = sku(d, skuId);
        if (sku == null) {
            return null;
        }
        JSONObject o = new JSONObject(true);
        o.put("skuId", skuId);
        o.put("productId", sku.getIntValue("productId"));
        o.put("skuName", sku.getString("name"));
        o.put("skuSpec", sku.getString("specName") + "：" + sku.getString("value"));
        o.put("skuImageUrl", image(sku.getIntValue("productId")));
        o.put("imageUrl", image(sku.getIntValue("productId")));
        o.put("salePrice", price(sku.getDoubleValue("price")));
        o.put("skuNum", num);
        o.put("skuStock", sku.getIntValue("stock"));
        return o;
    }

    /** Order lines (ShoppingConfirmOderItemBean) for the posted {skuId, num}; null if a sku is unknown or short. */
    private static JSONArray orderLines(JSONObject d, JSONArray posted) {
        JSONArray out = new JSONArray();
        for (JSONObject p : Endpoints.objects(posted)) {
            JSONObject sku = sku(d, p.getIntValue("skuId"));
            int num = p.getIntValue("num");
            if (sku == null || num <= 0 || num > sku.getIntValue("stock")) {
                return null;
            }
            JSONObject o = new JSONObject(true);
            o.put("skuId", sku.getIntValue("skuId"));
            o.put("productId", sku.getIntValue("productId"));
            o.put("num", num);
            o.put("skuType", 1);
            // 1: a product bought once, 2: a periodic purchase (the data set's detail has a "cycle")
            JSONObject cycle = detail(d, sku.getIntValue("productId")).getJSONObject("cycle");
            o.put("productFlag", cycle != null ? 2 : 1);
            if (cycle != null) {
                o.put("distribution", cycle.getString("distribution"));
            }
            o.put("skuName", sku.getString("name"));
            o.put("skuSpec", sku.getString("specName") + "：" + sku.getString("value"));
            o.put("imageUrl", image(sku.getIntValue("productId")));
            o.put("price", price(sku.getDoubleValue("price")));
            out.add(o);
        }
        return out;
    }

    /** The periodic purchase that the lines hold (the data set's detail's "cycle"), else null. */
    private static JSONObject cycle(JSONObject d, JSONArray lines) {
        for (JSONObject l : Endpoints.objects(lines)) {
            JSONObject cycle = detail(d, l.getIntValue("productId")).getJSONObject("cycle");
            if (cycle != null) {
                return cycle;
            }
        }
        return null;
    }

    /**
     * A periodic order's deliveries (CycleInfoListBean), one a period from its first delivery day,
     * "everyDays" apart: unpaid or closed as the order; once paid the first goes as the order goes,
     * the later ones wait for their day.
     */
    private static JSONArray subOrders(JSONObject d, JSONObject order) {
        JSONObject cycle = cycle(d, order.getJSONArray("skuList"));
        JSONObject line = order.getJSONArray("skuList").getJSONObject(0);
        JSONObject moved = order.getJSONObject("deliveries") != null ? order.getJSONObject("deliveries") : new JSONObject();
        int status = status(order);
        JSONArray out = new JSONArray();
        for (int i = 0; i < cycle.getIntValue("periods"); i++) {
            int s = status == 10 || status == 99 || i == 0 ? status : 50;
            JSONObject c = new JSONObject(true);
            c.put("tradeNo", order.getString("orderno") + "-" + (i + 1));
            c.put("sort", i + 1);
            c.put("status", s);
            c.put("statusStr", s == 10 ? "待付款" : s == 50 ? "待发货" : s == 70 ? "待收货" : s == 100 ? "已完成" : "已取消");
            // the plan, unless the delivery was moved (its changes: deliveryDate, address)
            long planned = order.getLongValue("firstSendTime") + i * cycle.getIntValue("everyDays") * 24 * 3600 * 1000L;
            JSONObject changes = moved.getJSONObject(String.valueOf(i + 1)) != null ? moved.getJSONObject(String.valueOf(i + 1)) : new JSONObject();
            c.put("plannedDate", planned);
            c.put("deliveryDate", String.valueOf(changes.containsKey("deliveryDate") ? changes.getLongValue("deliveryDate") : planned));
            JSONObject a = changes.containsKey("address") ? changes.getJSONObject("address") : order.getJSONObject("address");
            c.put("addressId", a.getIntValue("addressId"));
            c.put("receiverName", a.getString("receiveName"));
            c.put("receiverMobile", a.getString("receiveMobile"));
            c.put("receiverAddress", a.getString("provinceName") + a.getString("cityName") + a.getString("countyName")
                    + a.getString("detailAddress"));
            c.put("skuName", line.getString("skuName"));
            c.put("skuSpec", line.getString("skuSpec"));
            out.add(c);
        }
        return out;
    }

    private static double total(JSONArray lines) {
        double t = 0;
        for (JSONObject l : Endpoints.objects(lines)) {
            t += Double.parseDouble(l.getString("price")) * l.getIntValue("num");
        }
        return t;
    }

    /**
     * 10 unpaid, 50 paid (not sent yet), 70 sent (the data set's "express" shipping delay since the
     * payment was first seen has passed), 100 received, 99 closed (cancelled).
     */
    private static int status(JSONObject order) {
        if (!order.getBooleanValue("paid")) {
            return order.getBooleanValue("cancelled") ? 99 : 10;
        }
        synchronized (order) {
            if (!order.containsKey("paidAt")) {
                order.put("paidAt", System.currentTimeMillis());
            }
        }
        return order.getBooleanValue("received") ? 100 : shipped(order) ? 70 : 50;
    }

    private static boolean shipped(JSONObject order) {
        return System.currentTimeMillis() >= shippedAt(order);
    }

    private static long shippedAt(JSONObject order) {
        return order.getLongValue("paidAt") + order.getLongValue("shipAfterSeconds") * 1000L;
    }

    /** The account's mall orders, oldest first. */
    private static List<JSONObject> ownOrders(ApiServer.State st, ApiServer.Request r) {
        String owner = Endpoints.owner(st, r);
        List<JSONObject> out = new ArrayList<>();
        synchronized (st.orders) {
            for (JSONObject order : st.orders.values()) {
                if ("mall".equals(order.getString("kind")) && owner.equals(order.getString("owner"))) {
                    out.add(order);
                }
            }
        }
        return out;
    }

    /** {order, line} of the line with that orderItemId, or null. */
    private static JSONObject[] orderLine(List<JSONObject> orders, String orderItemId) {
        for (JSONObject order : orders) {
            for (JSONObject l : Endpoints.objects(order.getJSONArray("skuList"))) {
                if (l.getString("orderItemId").equals(orderItemId)) {
                    return new JSONObject[]{order, l};
                }
            }
        }
        return null;
    }

    /**
     * A refund's state: 10 under review; 20 approved, the goods to be sent back (the data set's
     * afterSale.approveAtOnce names the refund types approved as asked, the others wait for a
     * person's review, which the stand-in has none of); 30 the goods sent back; 99 closed (withdrawn).
     */
    private static int refundStatus(JSONObject d, JSONObject refund) {
        if (refund.containsKey("cancelledAt")) {
            return 99;
        }
        if (refund.getString("expressNo") != null) {
            return 30;
        }
        JSONArray approved = d.getJSONObject("shop").getJSONObject("afterSale").getJSONArray("approveAtOnce");
        return approved.contains(refund.getIntValue("refundType")) ? 20 : 10;
    }

    private static boolean refundable(JSONObject order) {
        for (JSONObject l : Endpoints.objects(order.getJSONArray("skuList"))) {
            if (l.getString("refundNo") == null) {
                return true;
            }
        }
        return false;
    }

    /** ShoppingSaleAfterResultData.SkuItemBean of an order line. */
    private static JSONObject refundSku(JSONObject line) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"skuName", "skuSpec", "imageUrl", "price", "num"}) {
            o.put(k, line.get(k));
        }
        return o;
    }

    /** An order line as the order list and detail show it: after-sale can be asked for a paid one not refunded. */
    private static JSONObject lineBean(JSONObject order, JSONObject line) {
        JSONObject o = (JSONObject) line.clone();
        int status = status(order);
        o.put("showApplyAfterSale", status >= 50 && status <= 100 && line.getString("refundNo") == null);
        if (line.getString("refundNo") != null) {
            o.put("refundStatus", 110);
        }
        return o;
    }

    private static JSONObject orderBean(JSONObject order) {
        int status = status(order);
        JSONArray lines = new JSONArray();
        int num = 0;
        for (JSONObject l : Endpoints.objects(order.getJSONArray("skuList"))) {
            num += l.getIntValue("num");
            lines.add(lineBean(order, l));
        }
        JSONObject o = new JSONObject(true);
        o.put("tradeNo", order.getString("orderno"));
        o.put("status", status);
        o.put("statusStr", status == 10 ? "待付款" : status == 50 ? "待发货" : status == 70 ? "待收货"
                : status == 100 ? "已完成" : "已取消");
        o.put("orderType", order.getIntValue("orderType") == 2 ? 2 : 1);
        o.put("price", price(order.getDoubleValue("price")));
        o.put("num", num);
        o.put("skuList", lines);
        return o;
    }

    // ---- what the app posts, per owner ----

    private static JSONObject mallOrder(ApiServer.State st, ApiServer.Request r, String tradeNo) {
        JSONObject order = st.orders.get(tradeNo);
        return order != null && "mall".equals(order.getString("kind")) && Endpoints.owner(st, r).equals(order.getString("owner"))
                ? order : null;
    }

    private static List<JSONObject> cart(Map<String, List<JSONObject>> carts, ApiServer.State st, ApiServer.Request r) {
        return carts.computeIfAbsent(Endpoints.owner(st, r), k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    private static JSONObject line(List<JSONObject> cart, int skuId) {
        synchronized (cart) {
            for (JSONObject line : cart) {
                if (line.getIntValue("skuId") == skuId) {
                    return line;
                }
            }
        }
        return null;
    }

    private static List<JSONObject> addressList(Map<String, List<JSONObject>> addresses, ApiServer.State st, ApiServer.Request r) {
        return addresses.computeIfAbsent(Endpoints.owner(st, r), k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    private static JSONObject address(List<JSONObject> list, int id) {
        synchronized (list) {
            for (JSONObject a : list) {
                if (a.getIntValue("addressId") == id) {
                    return a;
                }
            }
        }
        return null;
    }

    /** The posted AddressItem fields; addressStatus 1 is the default address, 2 not. */
    private static void fillAddress(JSONObject a, ApiServer.Request r) {
        for (String k : new String[]{"receiveName", "receiveMobile", "detailAddress", "provinceCode", "provinceName",
                "cityCode", "cityName", "countyCode", "countyName"}) {
            a.put(k, r.str("", k));
        }
        a.put("addressStatus", r.num(2, "addressStatus"));
        a.put("defaultAddress", r.num(2, "addressStatus") == 1);
    }

    private static void setDefault(List<JSONObject> list, JSONObject chosen) {
        synchronized (list) {
            for (JSONObject a : list) {
                a.put("defaultAddress", false);
                a.put("addressStatus", 2);
            }
        }
        chosen.put("defaultAddress", true);
        chosen.put("addressStatus", 1);
    }

    private static JSONObject list(String name, JSONArray items) {
        JSONObject o = new JSONObject(true);
        o.put(name, items);
        return o;
    }

    private static JSONObject flag(boolean flag) {
        JSONObject o = new JSONObject();
        o.put("flag", flag);
        return o;
    }
}
