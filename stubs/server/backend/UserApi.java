// Backend stand-in: version check, login and the SMS code of the app's user endpoints.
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
}
