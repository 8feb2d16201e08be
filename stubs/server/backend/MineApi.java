// Backend stand-in: the Mine tab's profile, read (/user/get) and saved (/user/save) on the user's record.
package backend;

import org.json.JSONObject;

public class MineApi {
    private static final String[] SAVED_FIELDS = {"shopName", "shopDes", "sex"};

    static void register(Backend backend) {
        backend.on("/user/get", body -> {
            JSONObject user = backend.find("users", "memberNo", body.opt("memberNo"));
            if (user == null) {
                return Backend.code(4001);
            }
            return Backend.copy(user, Backend.code(2000),
                    "photoUrl", "sex", "shopName", "shopDes", "backImg", "memberAccount");
        });
        // Saves the fields given; an unknown member, a blank value or a sex other than 0/1 is a parameter error.
        backend.on("/user/save", body -> {
            JSONObject user = backend.find("users", "memberNo", body.opt("memberNo"));
            if (user == null) {
                return Backend.code(4001);
            }
            for (String field : SAVED_FIELDS) {
                if (body.has(field) && (body.getString(field).trim().isEmpty()
                        || field.equals("sex") && !body.getString(field).matches("[01]"))) {
                    return Backend.code(4001);
                }
            }
            for (String field : SAVED_FIELDS) {
                if (body.has(field)) {
                    user.put(field, field.equals("sex") ? Integer.valueOf(body.getString(field)) : body.getString(field));
                }
            }
            return Backend.code(2000);
        });
    }
}
