// Backend stand-in: the shop's sales statistics (/adminShop/getShopCount), counted from the seed
// orders the shop sold. A paid order (status 1 to 4: to ship, shipped, done, rated) counts in the week
// of the month its date falls in (days 1-7, 8-14, 15-21, 22-28, 29-31): the number of orders, their
// turnover (bill prices) and the shop's income (the rebates of their goods), in yuan.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatisticsApi {

    static void register(Backend backend) {
        backend.on("/adminShop/getShopCount", body -> {
            int memberNo = body.optInt("memberNo");
            int[] orders = new int[5];
            double[] turnover = new double[5];
            double[] income = new double[5];
            for (JSONObject order : backend.findAll("orders", "memberNo", memberNo)) {
                if (!OrderApi.paid(order)) {
                    continue;
                }
                int week = Math.min((Integer.parseInt(order.getString("order_date").substring(8, 10)) - 1) / 7, 4);
                orders[week]++;
                turnover[week] += order.getDouble("bill_price");
                JSONArray details = order.getJSONArray("billDetals");
                for (int j = 0; j < details.length(); j++) {
                    income[week] += details.getJSONObject(j).getDouble("rebateprice");
                }
            }
            JSONArray countList = new JSONArray();
            for (int week = 0; week < 5; week++) {
                countList.put(new JSONObject().put("ORDERNUMS", orders[week])
                        .put("ORDERPRICE", turnover[week]).put("PRICE", income[week]));
            }
            return Backend.code(2000).put("countList", countList);
        });
    }
}
