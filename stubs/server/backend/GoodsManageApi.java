// Backend stand-in: goods management of the member's own shop (see AdminShopApi for the "shops" record):
// the shop's goods in the shop's order, paged and searched by name, its brands, and reordering the goods.
// A goods row's purchaseId names the shop and the goods ("memberNo-mallCommId").
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All three handlers read the shop record that AdminShopApi.shop finds. The two lists join each id
 * in commIds or brandIds with its goods or brand record, keeping the shop's order. commOrder
 * rewrites commIds, and the goods list shows that new order.
 */
public class GoodsManageApi {
    private static final String[] GOODS_FIELDS = {"mallCommId", "commName", "commImage", "depict", "salesPrice",
            "maxSalesPrice", "price", "maxPrice", "profit", "maxProfit", "kucun"};

    static void register(Backend backend) {
        backend.on("/adminShop/getAdminCommList", body -> {
            JSONObject shop = AdminShopApi.shop(backend, body.optInt("memberNo"));
            if (shop == null) {
                return Backend.code(3000);
            }
            // Matching is case-insensitive, and an empty name matches every goods, since
            // contains("") is true.
            String name = body.optString("commName").trim().toLowerCase();
            List<JSONObject> rows = new ArrayList<>();
            JSONArray ids = shop.getJSONArray("commIds");
            for (int i = 0; i < ids.length(); i++) {
                // Ids without a goods record are skipped.
                JSONObject goods = backend.find("goods", "mallCommId", ids.get(i));
                if (goods != null && goods.optString("commName").toLowerCase().contains(name)) {
                    rows.add(Backend.copy(goods, new JSONObject(), GOODS_FIELDS)
                            .put("purchaseId", shop.get("memberNo") + "-" + goods.get("mallCommId")));
                }
            }
            // Paging comes after the name filter, so startNum counts matching rows only.
            return Backend.code(2000).put("commList", new JSONArray(Backend.page(rows, body.optInt("startNum", 1))));
        });
        backend.on("/adminShop/getAdminBrandList", body -> {
            JSONObject shop = AdminShopApi.shop(backend, body.optInt("memberNo"));
            if (shop == null) {
                return Backend.code(3000);
            }
            JSONArray list = new JSONArray();
            JSONArray ids = shop.getJSONArray("brandIds");
            for (int i = 0; i < ids.length(); i++) {
                JSONObject brand = backend.find("brands", "typeId", ids.get(i));
                // Brand ids without a brand record are skipped.
                if (brand != null) {
                    list.put(Backend.copy(brand, new JSONObject(), "typeId", "typeName", "photoUrl"));
                }
            }
            return Backend.code(2000).put("typeList", list);
        });
        // The listed goods take the places their orderNum gives, ahead of the shop's other goods
        backend.on("/adminShop/commOrder", body -> {
            JSONArray list = body.optJSONArray("list");
            if (list == null || list.length() == 0) {
                return Backend.code(3000);
            }
            // The shop comes from the first item: purchaseId "7-12" gives shop 7 and goods "12".
            // Later items must name the same shop.
            String[] first = list.getJSONObject(0).optString("purchaseId").split("-", 2);
            JSONObject shop = AdminShopApi.shop(backend, Integer.parseInt(first[0]));
            if (shop == null) {
                return Backend.code(3000);
            }
            JSONArray ids = shop.getJSONArray("commIds");
            Object[] ordered = new Object[list.length()];
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                String[] purchase = item.optString("purchaseId").split("-", 2);
                // orderNum is 1-based, so orderNum 1 fills slot 0.
                int place = item.optInt("orderNum") - 1;
                int at = purchase.length == 2 && purchase[0].equals(first[0])
                        ? MarketApi.indexOf(ids, purchase[1]) : -1;
                // Refuses goods not in the shop, places outside 1 to the list's length, or two
                // items for one place. Nothing is written before every item passes, so a refused
                // request leaves the order as it was.
                if (at < 0 || place < 0 || place >= ordered.length || ordered[place] != null) {
                    return Backend.code(3000);
                }
                ordered[place] = ids.get(at);
            }
            JSONArray reordered = new JSONArray();
            for (Object id : ordered) {
                reordered.put(id);
            }
            // The shop's other goods follow in their old order: commIds [a,b,c,d] with b at 1 and
            // d at 2 give [b,d,a,c].
            for (int i = 0; i < ids.length(); i++) {
                if (MarketApi.indexOf(reordered, ids.get(i)) < 0) {
                    reordered.put(ids.get(i));
                }
            }
            shop.put("commIds", reordered);
            return Backend.code(2000);
        });
    }
}
