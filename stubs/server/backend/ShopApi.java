// Backend stand-in: the my-shop tab (/adminShop/shopInof), computed from the seed data the other screens
// use: the shop's name and pictures from "users", the wallet balance and red coins from "wallets" (wall,
// integral), the team size as the team screen counts it (every member under the shop in "team"), and
// today's earnings and orders. The seed's dates are old, so "today" is the day of the member's newest
// record, as the wallet's seven days end on it: today's earnings are the member's rebates (credited or
// not) of the day of its newest rebate, today's orders are the orders its shop took on the day of its
// newest order. A record made on the real day makes that day today.
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopApi {

    static void register(Backend backend) {
        backend.on("/adminShop/shopInof", body -> {
            int memberNo = body.optInt("memberNo");
            JSONObject user = backend.find("users", "memberNo", memberNo);
            JSONObject wallet = backend.find("wallets", "memberNo", memberNo);
            if (user == null || wallet == null) {
                return Backend.code(3000);
            }
            BigDecimal dayPay = BigDecimal.ZERO;
            for (JSONObject rebate : ofToday(backend.findAll("rebates", "memberNo", memberNo), "orderDate")) {
                dayPay = dayPay.add(new BigDecimal(rebate.getString("rebatePrcie")));
            }
            return Backend.copy(user, Backend.code(2000), "shopName", "photoUrl")
                    .put("background", user.optString("backImg"))
                    .put("price", new BigDecimal(wallet.getString("wall")).setScale(2, RoundingMode.HALF_UP)
                            .toPlainString())
                    .put("dayPay", dayPay.setScale(2, RoundingMode.HALF_UP).toPlainString())
                    .put("dayOrder", ofToday(backend.findAll("orders", "memberNo", memberNo), "order_date").size())
                    .put("teamNum", TeamApi.team(backend, memberNo).size())
                    .put("imtLim", wallet.getInt("integral"));
        });
    }

    /** The records dated on the day of the newest of them. */
    private static List<JSONObject> ofToday(List<JSONObject> records, String field) throws JSONException {
        String day = WalletApi.newestDay(records, field);
        records.removeIf(record -> !record.optString(field).startsWith(day));
        return records;
    }
}
