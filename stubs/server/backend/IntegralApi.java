// Backend stand-in: the shop owner's red coins (integral). The coins of the last days, the coin income
// list by status (in the store's order) and the coin records, over the seed's "wallets" (integral),
// "integrals" and "integralRecords" of each member.
package backend;

public class IntegralApi {

    static void register(Backend backend) {
        backend.on("/adminShop/money/dayInt", body -> WalletApi.days(backend, "integrals", body.optInt("memberNo"),
                backend.find("wallets", "memberNo", body.optInt("memberNo")), "integral"));
        backend.on("/adminShop/money/intList", body -> Backend.code(2000).put("rebateList",
                WalletApi.page(WalletApi.rebates(backend, "integrals", body), body.optInt("startNum"),
                        "orderDate", "commName", "rebatePrcie", "commIcon", "rebateType")));
        backend.on("/adminShop/intRemslist", body -> Backend.code(2000).put("remslist",
                WalletApi.page(Backend.newestFirst(backend.findAll("integralRecords", "memberNo", body.optInt("memberNo")),
                        "time"), body.optInt("startNum"), "time", "rmb", "type", "notes")));
    }
}
