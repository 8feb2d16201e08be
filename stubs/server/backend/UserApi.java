// Backend stand-in: version check, login and the SMS code of the app's user endpoints. A login from
// an app version below the store's lowest accepted one (version.lowest) is refused with 4003.
package backend;

import java.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApi {
    private static final String[] USER_FIELDS =
            {"memberNo", "nickname", "realName", "reName", "tipName", "photoUrl", "signature"};


    static void register(Backend backend) {
        backend.on("/system/version/android", body -> {
            JSONObject version = backend.store.getJSONObject("version");
            return Backend.code(2000).put("version", version.getString("version"))
                    .put("url", backend.url() + version.getString("path"));
        });
        backend.on("/user/sendmsmreged", body -> {
            String phone = body.optString("phone");
            if (!phone.matches("1\\d{10}")) {
                return Backend.code(4001);
            }
            backend.sendCode(phone);
            JSONObject user = backend.find("users", "phone", phone);
            if (user == null) {
                return Backend.code(4000);
            }
            return Backend.code(user.getInt("identity"))
                    .put("obj", Backend.copy(user, new JSONObject(), USER_FIELDS));
        });
        backend.on("/user/login", body -> login(backend, body));
    }

    private static JSONObject login(Backend backend, JSONObject body) throws JSONException {
        if (below(body.optString("version"), backend.store.getJSONObject("version").getString("lowest"))) {
            return Backend.code(4003);
        }
        String phone = body.optString("loginName");
        JSONObject user = backend.find("users", "phone", phone);
        if (user == null) {
            return Backend.code(4000);
        }
        if (body.has("authCode")) {
            if (!body.getString("authCode").equals(backend.codes.remove(phone))) {
                return Backend.code(4006);
            }
        } else {
            String pwd;
            try {
                pwd = new String(Base64.getMimeDecoder().decode(body.optString("pwd")), "UTF-8");
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                pwd = null;
            }
            if (!user.getString("password").equals(pwd)) {
                return Backend.code(4001);
            }
        }
        return Backend.copy(user, Backend.code(user.getInt("identity")), USER_FIELDS);
    }

    /** Whether version a is below version b, compared number by number ("1.9" is below "1.10"). */
    private static boolean below(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q;
            }
        }
        return false;
    }
}
