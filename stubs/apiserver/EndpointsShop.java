// Stand-in for the app's backend, which can't be had: the shop's endpoints (products, cart,
// addresses, orders). Orders stay unpaid; only ApiServer.setPaid (a test) pays one.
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
            o.put("isGroupProduct", -1);
            return o;
        });
        // no flash sale runs on these skus: no activity, no notice
        s.route("GET", "/vesta-server/flash-sale/sku-stock", r -> new JSONObject());
        s.route("GET", "/vesta-server/flash-sale/notice", r -> new JSONObject());
        s.route("GET", "/mall/product/recommend", r -> recommend(d, r.num(0, "productId")));
        s.route("GET", "/mall/trand/card/recommend", r -> recommend(d, 0));
        s.route("GET", "/mall/pay/result/recommend", r -> recommend(d, 0));
        // no coupons, no advert, no full-reduction activity for these products
        s.route("GET", "/mall/coupon/list/by/sku", r -> list("resultList", new JSONArray()));
        s.route("GET", "/mall/detail/adver/info", r -> new JSONObject());
        s.route("GET", "/mall/request/man/jian", r -> new JSONObject());
        s.route("GET", "/mall/category", r -> list("resultList", d.getJSONObject("shop").getJSONArray("categories")));
        s.route("GET", "/mall/category/son", r -> {
            JSONArray sons = new JSONArray();
            for (JSONObject c : Endpoints.objects(d.getJSONObject("shop").getJSONArray("categories"))) {
                if (c.getIntValue("categoryId") == r.num(0, "categoryId")) {
                    JSONObject o = (JSONObject) c.clone();
                    o.put("imgUrl", "{host}/img/category-" + c.getIntValue("categoryId") + ".png");
                    sons.add(o);
                }
            }
            JSONObject o = list("categoryDetailList", sons);
            o.put("categoryBannerList", new JSONArray());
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
            JSONObject group = new JSONObject(true);
            // 1: goods that can be bought (2 would be the invalid ones)
            group.put("groupType", 1);
            group.put("skuList", skus);
            JSONArray groups = new JSONArray();
            if (!skus.isEmpty()) {
                groups.add(group);
            }
            JSONObject o = new JSONObject(true);
            o.put("cartItemList", groups);
            o.put("checkedAll", all && !skus.isEmpty() ? 1 : 0);
            o.put("skuTotalPrice", total);
            o.put("totalPrice", total);
            o.put("discountAmount", 0);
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
            double total = total(lines);
            JSONObject o = new JSONObject(true);
            JSONObject cycle = cycle(d, lines);
            o.put("orderType", cycle != null ? 2 : r.num(1, "orderType"));
            if (cycle != null) {
                // the first delivery from the next day on, at the latest one period later
                long day = 24 * 3600 * 1000L;
                o.put("firstDeliveryDate", System.currentTimeMillis() + day);
                o.put("latestDeliveryDate", System.currentTimeMillis() + cycle.getIntValue("everyDays") * day);
            }
            o.put("price", price(total));
            o.put("productTotalPrice", price(total));
            o.put("promotionPrice", price(0));
            o.put("freightPrice", price(0));
            o.put("activityDiscountAmount", price(0));
            o.put("couponId", 0);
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
            order.put("price", total(lines));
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
            o.put("price", total(lines));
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
        // the orders that an invoice can be asked for: the account's paid ones, newest first, none invoiced yet
        s.route("POST", "/mall/invoice/order/list", r -> {
            List<JSONObject> out = new ArrayList<>();
            List<JSONObject> own = ownOrders(st, r);
            for (int i = own.size() - 1; i >= 0; i--) {
                int status = status(own.get(i));
                if (status == 50 || status == 70 || status == 100) {
                    JSONObject o = orderBean(own.get(i));
                    o.put("invoiceStatus", 0);
                    o.put("showApplyInvoice", true);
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
            if (status >= 20) {
                JSONObject to = d.getJSONObject("shop").getJSONObject("afterSale").getJSONObject("returnTo");
                for (String k : new String[]{"toName", "mobile", "toAddress"}) {
                    o.put(k, to.getString(k));
                }
            }
            if (status >= 30) {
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
                JSONObject o = orderBean(order);
                JSONArray skus = new JSONArray();
                skus.add(lineBean(order, line));
                o.put("skuList", skus);
                o.put("num", line.getIntValue("num"));
                o.put("price", price(Double.parseDouble(line.getString("price")) * line.getIntValue("num")));
                o.put("refundNo", refund.getString("refundNo"));
                o.put("refundType", refund.getIntValue("refundType"));
                o.put("refundStatus", 110);
                o.put("status", 110);
                o.put("statusStr", "售后中");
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
            o.put("couponPrice", price(0));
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
            o.put("invoiceInfo", order.get("invoiceInfo"));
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
        // a group buy of the data set's "groups", by its id: its product and sku, price and state
        s.route("GET", "/vesta-server/b-group/group-detail", r -> {
            for (JSONObject g : Endpoints.objects(d.getJSONObject("shop").getJSONArray("groups"))) {
                if (g.getIntValue("groupId") == r.num(0, "groupId")) {
                    JSONObject sku = sku(d, g.getIntValue("skuId"));
                    JSONObject o = new JSONObject(true);
                    for (String k : new String[]{"groupId", "activityId", "activityStatus", "groupStatus", "remainCount", "productId"}) {
                        o.put(k, g.getIntValue(k));
                    }
                    o.put("joined", 0);
                    o.put("productName", sku.getString("name"));
                    o.put("productSubName", detail(d, sku.getIntValue("productId")).getString("subName"));
                    o.put("productImageUrl", image(sku.getIntValue("productId")));
                    o.put("productSpec", sku.getString("value"));
                    o.put("productNum", 1);
                    o.put("groupPrice", price(g.getDoubleValue("groupPrice")));
                    o.put("remainTime", g.getLongValue("remainSeconds") * 1000L);
                    o.put("userHeadIcons", new JSONArray());
                    return o;
                }
            }
            return new ApiServer.Failure(3601, "拼团不存在");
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
        base.put("selectorId", 0);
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
        JSONObject a = order.getJSONObject("address");
        int status = status(order);
        JSONArray out = new JSONArray();
        for (int i = 0; i < cycle.getIntValue("periods"); i++) {
            int s = status == 10 || status == 99 || i == 0 ? status : 50;
            JSONObject c = new JSONObject(true);
            c.put("tradeNo", order.getString("orderno") + "-" + (i + 1));
            c.put("status", s);
            c.put("statusStr", s == 10 ? "待付款" : s == 50 ? "待发货" : s == 70 ? "待收货" : s == 100 ? "已完成" : "已取消");
            c.put("deliveryDate", String.valueOf(order.getLongValue("firstSendTime") + i * cycle.getIntValue("everyDays") * 24 * 3600 * 1000L));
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
     * person's review, which the stand-in has none of); 30 the goods sent back.
     */
    private static int refundStatus(JSONObject d, JSONObject refund) {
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
