// Backend stand-in: the member's own shop. The store keeps one record per shop in "shops":
// {"memberNo", "commIds": [mallCommId, ... in the shop's order], "brandIds": [brand typeId, ...]}.
// setCommStatu and setCommBrandStatu put goods and brands in (type "1") or take them out (type "2").
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminShopApi {

    static void register(Backend backend) {
        backend.on("/adminShop/setCommStatu", body -> {
            JSONObject goods = backend.find("goods", "mallCommId", body.optString("mallCommId"));
            return setStatu(backend, body, "commIds", goods == null ? null : goods.get("mallCommId"));
        });
        backend.on("/adminShop/setCommBrandStatu", body -> {
            JSONObject brand = backend.find("brands", "typeId", body.optString("typeId"));
            return setStatu(backend, body, "brandIds", brand == null ? null : brand.get("typeId"));
        });
    }

    /** The member's shop, or null. */
    static JSONObject shop(Backend backend, int memberNo) throws JSONException {
        return backend.find("shops", "memberNo", memberNo);
    }

    private static JSONObject setStatu(Backend backend, JSONObject body, String field, Object id)
            throws JSONException {
        JSONObject shop = shop(backend, body.optInt("memberNo"));
        if (shop == null || id == null) {
            return Backend.code(3000);
        }
        JSONArray ids = shop.getJSONArray(field);
        int at = MarketApi.indexOf(ids, id);
        switch (body.optString("type")) {
            case "1":
                if (at < 0) {
                    ids.put(id);
                }
                return Backend.code(2000);
            case "2":
                if (at >= 0) {
                    ids.remove(at);
                }
                return Backend.code(2000);
            default:
                return Backend.code(3000);
        }
    }
}
