// Backend stand-in: the shop owner's wallet. The money of the last days, the rebate (income) list by
// status, withdrawals (which lower the balance and are recorded) and the two record lists, over the
// seed's "wallets", "rebates", "walletRecords" and "withdrawals" of each member.
package backend;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletApi {

    static void register(Backend backend) {
        backend.on("/adminShop/money/dayRebate", body -> days(backend, "rebates", body.optInt("memberNo"),
                backend.find("wallets", "memberNo", body.optInt("memberNo")), "wall"));
        backend.on("/adminShop/money/rebateList", body -> Backend.code(2000).put("rebateList",
                page(Backend.newestFirst(rebates(backend, "rebates", body), "orderDate"), body.optInt("startNum"),
                        "orderDate", "commName", "rebatePrcie", "commIcon", "rebateType")));
        backend.on("/adminShop/withdrawal", body -> withdraw(backend, body));
        backend.on("/adminShop/remslist", body -> Backend.code(2000).put("remslist",
                page(Backend.newestFirst(backend.findAll("walletRecords", "memberNo", body.optInt("memberNo")), "time"),
                        body.optInt("startNum"), "time", "rmb", "type", "notes")));
        backend.on("/adminShop/money/withdrawalList", body -> Backend.code(2000).put("remslist",
                page(Backend.newestFirst(backend.findAll("withdrawals", "memberNo", body.optInt("memberNo")), "time"),
                        body.optInt("startNum"), "time", "notes", "status", "rmb", "recordid")));
    }

    /**
     * The totals of a member's income records by status, the balance, and the sums of each of the seven
     * days up to the day of the newest record (newest day first).
     */
    static JSONObject days(Backend backend, String collection, int memberNo, JSONObject wallet, String balance)
            throws JSONException {
        List<JSONObject> records = backend.findAll(collection, "memberNo", memberNo);
        BigDecimal totalRebate = BigDecimal.ZERO, totalUnRebate = BigDecimal.ZERO;
        for (JSONObject record : records) {
            BigDecimal amount = new BigDecimal(record.getString("rebatePrcie"));
            if (record.getString("rebateStatu").equals("1")) {
                totalRebate = totalRebate.add(amount);
            } else {
                totalUnRebate = totalUnRebate.add(amount);
            }
        }
        String newest = newestDay(records, "orderDate");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(newest == null ? new Date() : format.parse(newest));
        } catch (java.text.ParseException e) {
            throw new JSONException(e.getMessage());
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < 7; i++) {
            String day = format.format(calendar.getTime());
            BigDecimal rebate = BigDecimal.ZERO, unRebate = BigDecimal.ZERO;
            for (JSONObject record : records) {
                if (record.getString("orderDate").startsWith(day)) {
                    BigDecimal amount = new BigDecimal(record.getString("rebatePrcie"));
                    if (record.getString("rebateStatu").equals("1")) {
                        rebate = rebate.add(amount);
                    } else {
                        unRebate = unRebate.add(amount);
                    }
                }
            }
            list.put(new JSONObject().put("rebateDay", day).put("rebate", rebate.doubleValue())
                    .put("unRebate", unRebate.doubleValue()));
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        return Backend.code(2000).put("totalRebate", totalRebate.doubleValue())
                .put("totalUnRebate", totalUnRebate.doubleValue())
                .put("wall", wallet == null ? 0 : wallet.getDouble(balance)).put("rebateList", list);
    }

    /** The member's income records of the status asked, in the store's order. */
    static List<JSONObject> rebates(Backend backend, String collection, JSONObject body) throws JSONException {
        List<JSONObject> list = backend.findAll(collection, "memberNo", body.optInt("memberNo"));
        list.removeIf(record -> !record.optString("rebateStatu").equals(body.optString("rebateStatu")));
        return list;
    }

    /** The day ("yyyy-MM-dd") of the newest of the records, or null when there are none. */
    static String newestDay(List<JSONObject> records, String field) throws JSONException {
        String newest = null;
        for (JSONObject record : records) {
            String day = record.getString(field).substring(0, 10);
            if (newest == null || day.compareTo(newest) > 0) {
                newest = day;
            }
        }
        return newest;
    }

    /** The page that starts at the 1-based startNum, with the named fields of each record. */
    static JSONArray page(List<JSONObject> list, int startNum, String... fields) throws JSONException {
        JSONArray page = new JSONArray();
        for (JSONObject record : Backend.page(list, startNum)) {
            page.put(Backend.copy(record, new JSONObject(), fields));
        }
        return page;
    }

    private static JSONObject withdraw(Backend backend, JSONObject body) throws JSONException {
        int memberNo = body.optInt("memberNo");
        JSONObject user = backend.find("users", "memberNo", memberNo);
        JSONObject wallet = backend.find("wallets", "memberNo", memberNo);
        if (user == null || wallet == null) {
            return Backend.code(4002);
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(body.optString("amount"));
        } catch (NumberFormatException e) {
            return Backend.code(3000);
        }
        BigDecimal balance = new BigDecimal(wallet.getString("wall"));
        if (amount.signum() <= 0) {
            return Backend.code(3000);
        }
        if (amount.compareTo(balance) > 0) {
            return Backend.code(4001);
        }
        JSONObject memberAccount = user.optJSONObject("memberAccount");
        String account = memberAccount == null ? "" : memberAccount.optString("accountId");
        if (account.isEmpty()) {
            return Backend.code(4003);
        }
        wallet.put("wall", balance.subtract(amount).doubleValue());
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        backend.store.getJSONArray("withdrawals").put(new JSONObject().put("memberNo", memberNo).put("time", time)
                .put("rmb", amount.doubleValue()).put("status", 0).put("notes", "").put("recordid", account));
        backend.store.getJSONArray("walletRecords").put(new JSONObject().put("memberNo", memberNo).put("time", time)
                .put("rmb", amount.doubleValue()).put("type", 2).put("notes", "提现"));
        return Backend.code(2000);
    }
}
