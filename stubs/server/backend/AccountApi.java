// Backend stand-in: the account settings on the member's record: the receiving account
// (/user/account/save, kept as the record's memberAccount), the e-mail address (/user/email/auth sends
// a code to it, /user/email/save binds it), the phone (/user/changephone) and the password
// (/user/pwdreset). Each checks the code the stand-in sent (Backend.codes) to the phone or address.
package backend;

import java.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each handler finds the member, runs its checks in a fixed order and writes to that member's
 * record only after every check passes, so a refused request leaves the record unchanged. Code
 * checks go through checkCode, which uses a code up on success. Uniqueness checks go through
 * boundToOther, which lets a member keep or re-send his own phone or address. Binding an e-mail
 * needs /user/email/auth first, since only that handler sends the code that /user/email/save
 * expects.
 */
public class AccountApi {
    /**
     * String.matches needs the whole string to match, so "13812345678" passes while "12812345678"
     * or a 12-digit number fails.
     */
    private static final String PHONE = "1[3-9]\\d{9}";
    private static final String EMAIL = "[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+";

    static void register(Backend backend) {
        backend.on("/user/account/save", body -> {
            JSONObject user = backend.find("users", "memberNo", body.optInt("memberNo"));
            if (user == null) {
                return Backend.code(3000);
            }
            // The code is checked against the phone already on the record, not against accountId.
            if (!checkCode(backend, user.getString("phone"), body)) {
                return Backend.code(4001);
            }
            String accountId = body.optString("accountId");
            // The code was used up by the check above, so a request refused here needs a fresh
            // code.
            if (!(accountId.matches(PHONE) || accountId.matches(EMAIL)) || body.optString("accountName").isEmpty()) {
                return Backend.code(3000);
            }
            // Replaces memberAccount whole with the three fields; org.json's put with a null value
            // removes the key, so a missing accountType leaves no such key.
            user.put("memberAccount", Backend.copy(body, new JSONObject(), "accountType", "accountId", "accountName"));
            return Backend.code(2000);
        });
        backend.on("/user/email/auth", body -> {
            String email = body.optString("email");
            if (!email.matches(EMAIL)) {
                return Backend.code(4001);
            }
            JSONObject user = backend.find("users", "memberNo", body.optInt("memberNo"));
            if (user == null) {
                return Backend.code(3000);
            }
            if (boundToOther(backend, "email", email, user)) {
                return Backend.code(4002);
            }
            // A new code overwrites any earlier one for the same address, so only the latest code
            // works.
            backend.sendCode(email);
            return Backend.code(2000);
        });
        backend.on("/user/email/save", body -> {
            String email = body.optString("email");
            JSONObject user = backend.find("users", "memberNo", body.optInt("memberNo"));
            if (user == null) {
                return Backend.code(3000);
            }
            // Here 4001 means bound elsewhere and 4002 a wrong code, unlike /user/email/auth,
            // where 4001 is a bad format.
            if (boundToOther(backend, "email", email, user)) {
                return Backend.code(4001);
            }
            if (!checkCode(backend, email, body)) {
                return Backend.code(4002);
            }
            user.put("email", email);
            return Backend.code(2000);
        });
        backend.on("/user/changephone", body -> {
            String phone = body.optString("phone");
            if (!phone.matches(PHONE)) {
                return Backend.code(4001);
            }
            JSONObject user = backend.find("users", "memberNo", body.optInt("memberNo"));
            if (user == null) {
                // An unknown member gives 4004 here, not the 3000 of the other handlers; the order
                // is format 4001, member 4004, taken 4002, code 4003.
                return Backend.code(4004);
            }
            if (boundToOther(backend, "phone", phone, user)) {
                return Backend.code(4002);
            }
            if (!checkCode(backend, phone, body)) {
                return Backend.code(4003);
            }
            user.put("phone", phone);
            return Backend.code(2000);
        });
        backend.on("/user/pwdreset", body -> {
            String phone = body.optString("phone");
            // The member is found by phone, not by memberNo.
            JSONObject user = backend.find("users", "phone", phone);
            if (user == null) {
                return Backend.code(4001);
            }
            if (!checkCode(backend, phone, body)) {
                return Backend.code(4002);
            }
            String pwd;
            try {
                // The password arrives Base64-encoded and is read as UTF-8; "YWJj" gives "abc".
                // The MIME decoder tolerates line breaks, and bad input gives 3000 after the code
                // is already used up.
                pwd = new String(Base64.getMimeDecoder().decode(body.optString("pwd")), "UTF-8");
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                return Backend.code(3000);
            }
            if (pwd.isEmpty()) {
                return Backend.code(3000);
            }
            user.put("password", pwd);
            return Backend.code(2000);
        });
    }

    /** Whether the body's authCode is the code last sent to the phone or address; a right code is used up. */
    private static boolean checkCode(Backend backend, String to, JSONObject body) {
        String sent = backend.codes.get(to);
        if (sent == null || !sent.equals(body.optString("authCode"))) {
            return false;
        }
        // Only a right code is removed, so a wrong guess leaves the sent code usable.
        backend.codes.remove(to);
        return true;
    }

    private static boolean boundToOther(Backend backend, String field, String value, JSONObject user)
            throws JSONException {
        // find gives the store's own record, so comparing by identity tells whether the holder is
        // this member.
        JSONObject owner = backend.find("users", field, value);
        return owner != null && owner != user;
    }
}
