// Backend stand-in: the shop's orders and customers. Orders are the seed "orders": a shop's own
// (memberNo is the shop) and its team's (teamLeader is the shop), newest first, 20 a page from the
// 1-based startNum. A shop's customers are the seed "customers" with its shopNo; their deal count and
// the shop's income from them are counted from their paid orders (status 1 to 4) at the shop.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderApi {
    private static final String[] LIST_FIELDS = {"order_id", "order_code", "order_statu", "order_date",
            "bill_price", "order_logiscompany_price", "order_user", "order_phone", "order_address", "order_note",
            "gateway", "pay_end_time", "order_logistics_date", "logiscompany_name", "order_logiscompany_code"};
    private static final String[] LIST_DETAIL_FIELDS = {"invent_comm_specif_desc", "invent_comm_specif_url",
            "detalName", "bill_detal_pri", "bill_detal_num"};
    private static final String[] CUSTOMER_ORDER_FIELDS = {"order_date", "order_statu", "bill_price"};
    private static final String[] CUSTOMER_DETAIL_FIELDS = {"invent_comm_specif_desc", "invent_comm_specif_url",
            "rebateprice"};

    static void register(Backend backend) {
        backend.on("/adminShop/getOrderList", body -> {
            int memberNo = body.optInt("memberNo");
            String type = body.optString("type");
            String owner = "1".equals(type) ? "memberNo" : "2".equals(type) ? "teamLeader" : null;
            List<JSONObject> found = orders(backend, o -> owner != null && o.optInt(owner) == memberNo);
            JSONArray list = new JSONArray();
            for (JSONObject order : Backend.page(found, body.optInt("startNum", 1))) {
                list.put(answer(order, LIST_FIELDS, LIST_DETAIL_FIELDS));
            }
            return Backend.code(2000).put("orderList", new JSONObject().put("orderList", list));
        });
        backend.on("/adminShop/getOrderSelect", body -> {
            int memberNo = body.optInt("memberNo");
            String name = body.optString("name").trim();
            List<JSONObject> found = orders(backend, o -> (o.optInt("memberNo") == memberNo
                    || o.optInt("teamLeader") == memberNo) && matches(o, name));
            JSONArray list = new JSONArray();
            for (JSONObject order : Backend.page(found, body.optInt("startNum", 1))) {
                list.put(answer(order, LIST_FIELDS, LIST_DETAIL_FIELDS)
                        .put("member_statu", order.optInt("memberNo") == memberNo ? "1" : "0"));
            }
            return Backend.code(2000).put("orderList", list);
        });
        backend.on("/adminShop/getCustomer", body -> {
            int memberNo = body.optInt("memberNo");
            String sort = body.optString("sort");
            JSONArray customers = backend.store.getJSONArray("customers");
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < customers.length(); i++) {
                JSONObject customer = customers.getJSONObject(i);
                if (customer.getInt("shopNo") != memberNo) {
                    continue;
                }
                int times = 0;
                double income = 0;
                for (JSONObject order : orders(backend, o -> o.optInt("memberNo") == memberNo
                        && o.optInt("customerNo") == customer.optInt("memberNo") && paid(o))) {
                    times++;
                    JSONArray details = order.getJSONArray("billDetals");
                    for (int j = 0; j < details.length(); j++) {
                        income += details.getJSONObject(j).getDouble("rebateprice");
                    }
                }
                list.add(Backend.copy(customer, new JSONObject(), "memberNo", "nickName", "phone", "photo_url",
                                "customAddrDes", "customAddrPhone")
                        .put("orderTimes", times).put("rebatePrice", String.format("%.2f", income))
                        .put("createDate", customer.getString("createDate")));
            }
            Comparator<JSONObject> order = "1".equals(sort) ? Comparator.comparingInt(c -> -c.optInt("orderTimes"))
                    : "2".equals(sort) ? Comparator.comparingDouble(c -> -c.optDouble("rebatePrice"))
                    : Comparator.comparing((JSONObject c) -> c.optString("createDate")).reversed();
            list.sort(order);
            JSONArray answer = new JSONArray();
            for (JSONObject customer : list) {
                customer.remove("createDate");
                answer.put(customer);
            }
            return Backend.code(2000).put("customerList", answer);
        });
        backend.on("/adminShop/getCustomerOrder", body -> {
            int memberNo = body.optInt("memberNo");
            String customerNo = body.optString("reMemberNo");
            JSONArray list = new JSONArray();
            for (JSONObject order : orders(backend, o -> o.optInt("memberNo") == memberNo
                    && String.valueOf(o.opt("customerNo")).equals(customerNo))) {
                list.put(answer(order, CUSTOMER_ORDER_FIELDS, CUSTOMER_DETAIL_FIELDS));
            }
            return Backend.code(2000).put("orderList", list);
        });
    }

    /** The orders that pass the test, newest first. */
    private static List<JSONObject> orders(Backend backend, Predicate<JSONObject> test) throws JSONException {
        return Backend.newestFirst(backend.select("orders", test), "order_date");
    }

    /** A paid order: status 1 to 4 (to ship, shipped, done, rated). */
    static boolean paid(JSONObject order) {
        int status = order.optInt("order_statu");
        return status >= 1 && status <= 4;
    }

    /** Whether the buyer's name or a goods name holds the searched text. */
    private static boolean matches(JSONObject order, String name) {
        if (order.optString("order_user").contains(name)) {
            return true;
        }
        JSONArray details = order.optJSONArray("billDetals");
        for (int i = 0; details != null && i < details.length(); i++) {
            if (details.optJSONObject(i).optString("invent_comm_specif_desc").contains(name)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject answer(JSONObject order, String[] fields, String[] detailFields) throws JSONException {
        JSONObject answer = Backend.copy(order, new JSONObject(), fields);
        JSONArray details = new JSONArray();
        JSONArray from = order.getJSONArray("billDetals");
        for (int i = 0; i < from.length(); i++) {
            details.put(Backend.copy(from.getJSONObject(i), new JSONObject(), detailFields));
        }
        return answer.put("billDetals", details);
    }
}
