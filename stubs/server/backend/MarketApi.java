// Backend stand-in: the market. Goods (seed "goods") with two-level categories ("marketTypes"),
// brands ("brands"), suppliers ("suppliers"), activities ("activities") and advertisements
// ("advertisements"); lists are paged by startNum (first record, from 1) in pages of 20, and each
// goods row tells the asking member whether it is in his shop ("shops", see AdminShopApi).
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketApi {
    private static final String[] GOODS_FIELDS = {"mallCommId", "commName", "commImage", "depict", "salesPrice",
            "maxSalesPrice", "price", "maxPrice", "profit", "maxProfit", "kucun"};

    static void register(Backend backend) {
        backend.on("/market/commList", body -> goods(backend, body, g -> true));
        backend.on("/market/findByClass", body -> {
            String typeId = body.optString("typeId");
            List<String> types = typeAndChildren(backend, typeId);
            return goods(backend, body, g -> types.contains(g.optString("typeId")));
        });
        backend.on("/market/findByBrand",
                body -> goods(backend, body, g -> g.optString("brandId").equals(body.optString("typeId"))));
        backend.on("/market/findBySup",
                body -> goods(backend, body, g -> g.optString("supId").equals(body.optString("typeId"))));
        backend.on("/market/findByActiv",
                body -> goods(backend, body, g -> g.optString("activId").equals(body.optString("typeId"))));
        backend.on("/market/findByName", body -> {
            String name = body.optString("name").trim().toLowerCase();
            if (name.isEmpty()) {
                return Backend.code(3000);
            }
            if ("1".equals(body.optString("statu"))) {
                // 店铺：名称相符的供应商的商品
                List<String> sups = new ArrayList<>();
                JSONArray suppliers = backend.store.getJSONArray("suppliers");
                for (int i = 0; i < suppliers.length(); i++) {
                    if (suppliers.getJSONObject(i).getString("name").toLowerCase().contains(name)) {
                        sups.add(suppliers.getJSONObject(i).getString("supId"));
                    }
                }
                return goods(backend, body, g -> sups.contains(g.optString("supId")));
            }
            return goods(backend, body, g -> g.optString("commName").toLowerCase().contains(name));
        });
        backend.on("/market/type/list",
                body -> Backend.code(2000).put("typeList", backend.store.getJSONArray("marketTypes")));
        backend.on("/market/brand/list",
                body -> Backend.code(2000).put("typeList", backend.store.getJSONArray("brands")));
        backend.on("/market/advertisement",
                body -> Backend.code(2000).put("icoList", backend.store.getJSONArray("advertisements")));
    }

    /** The asked page of the goods that pass the filter, as rows for the member. */
    private static JSONObject goods(Backend backend, JSONObject body, Predicate<JSONObject> filter)
            throws JSONException {
        List<JSONObject> found = backend.select("goods", filter);
        int memberNo = body.optInt("memberNo");
        JSONArray list = new JSONArray();
        for (JSONObject g : Backend.page(found, body.optInt("startNum", 1))) {
            list.put(row(backend, g, memberNo));
        }
        return Backend.code(2000).put("commList", list);
    }

    /** A goods row: its fields, how many shops sell it, and salestatu "1" when it is in the member's shop. */
    static JSONObject row(Backend backend, JSONObject goods, int memberNo) throws JSONException {
        JSONObject row = Backend.copy(goods, new JSONObject(), GOODS_FIELDS);
        Object id = goods.get("mallCommId");
        int count = 0;
        boolean mine = false;
        JSONArray shops = backend.store.getJSONArray("shops");
        for (int i = 0; i < shops.length(); i++) {
            if (indexOf(shops.getJSONObject(i).getJSONArray("commIds"), id) >= 0) {
                count++;
                mine |= shops.getJSONObject(i).getInt("memberNo") == memberNo;
            }
        }
        return row.put("count", count).put("salestatu", mine ? "1" : "0");
    }

    /** Where the id is in the list of ids, or -1. */
    static int indexOf(JSONArray ids, Object id) throws JSONException {
        for (int i = 0; i < ids.length(); i++) {
            if (String.valueOf(ids.get(i)).equals(String.valueOf(id))) {
                return i;
            }
        }
        return -1;
    }

    /** A category id with the ids of its second-level categories. */
    private static List<String> typeAndChildren(Backend backend, String typeId) throws JSONException {
        List<String> types = new ArrayList<>();
        types.add(typeId);
        JSONArray groups = backend.store.getJSONArray("marketTypes");
        for (int i = 0; i < groups.length(); i++) {
            if (groups.getJSONObject(i).getString("typeId").equals(typeId)) {
                JSONArray children = groups.getJSONObject(i).getJSONArray("typeList");
                for (int j = 0; j < children.length(); j++) {
                    types.add(children.getJSONObject(j).getString("typeId"));
                }
            }
        }
        return types;
    }
}
