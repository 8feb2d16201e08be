// Backend stand-in: the member's information (/user/getInfo: the delivery addresses and the bound
// e-mail address) and saving an address (/address/save: adds one, or changes the one named by
// customAddrId; a default address makes the member's other addresses plain ones) and deleting one
// (posted to the server's root: the member's address with that customAddrId).
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All three handlers work directly on the store's "addresses" array, whose records also carry the
 * owning memberNo. getInfo answers with copies limited to ADDRESS_FIELDS, so memberNo never
 * appears in them. Save and delete change the shared array in place.
 */
public class AddressApi {
    /**
     * getInfo copies all of these fields, but save writes every field except customAddrId and
     * customAddrType from the body.
     */
    private static final String[] ADDRESS_FIELDS = {"customAddrId", "customAddrUser", "customAddrPhone",
            "customAddrSheng", "customAddrShi", "customAddrQu", "customAddrDes", "customAddrZipcode", "customAddrType"};

    static void register(Backend backend) {
        backend.on("/user/getInfo", body -> {
            JSONObject user = backend.find("users", "memberNo", body.optInt("memberNo"));
            if (user == null) {
                return Backend.code(3000);
            }
            JSONArray addrs = new JSONArray();
            // The comparison is made as text, so a memberNo stored as a number or as a string
            // matches either way.
            for (JSONObject address : backend.findAll("addresses", "memberNo", user.get("memberNo"))) {
                addrs.put(Backend.copy(address, new JSONObject(), ADDRESS_FIELDS));
            }
            return Backend.code(2000).put("customAddrs", addrs).put("email", user.optString("email"));
        });
        backend.on("/address/save", body -> {
            JSONObject user = backend.find("users", "memberNo", body.optInt("memberNo"));
            if (user == null) {
                return Backend.code(3000);
            }
            int memberNo = user.getInt("memberNo");
            JSONArray all = backend.store.getJSONArray("addresses");
            String id = body.optString("customAddrId");
            JSONObject address;
            if (id.isEmpty()) {
                // A new id is one more than the largest id over all members, and at least 1: ids
                // "1" and "4" give "5".
                int next = 1;
                for (int i = 0; i < all.length(); i++) {
                    next = Math.max(next, Integer.parseInt(all.getJSONObject(i).getString("customAddrId")) + 1);
                }
                address = new JSONObject().put("memberNo", memberNo).put("customAddrId", String.valueOf(next));
                all.put(address);
            } else {
                address = backend.find("addresses", "customAddrId", id);
                // An id owned by another member is refused with the same 3000 as an unknown id.
                if (address == null || address.getInt("memberNo") != memberNo) {
                    return Backend.code(3000);
                }
            }
            for (String field : ADDRESS_FIELDS) {
                if (!field.equals("customAddrId") && !field.equals("customAddrType")) {
                    // A field missing from the body is stored as "".
                    address.put(field, body.optString(field));
                }
            }
            // A missing or non-numeric customAddrType becomes 0.
            int type = body.optInt("customAddrType");
            address.put("customAddrType", type);
            // Type 1 marks the default address; the member's other addresses drop to 0, while
            // other members' addresses are untouched.
            if (type == 1) {
                for (int i = 0; i < all.length(); i++) {
                    JSONObject other = all.getJSONObject(i);
                    if (other != address && other.getInt("memberNo") == memberNo) {
                        other.put("customAddrType", 0);
                    }
                }
            }
            return Backend.code(2000);
        });
        // Removes the first address matching both memberNo and customAddrId, so at most one
        // address; no match gives 3000.
        backend.on("/", body -> {
            JSONArray all = backend.store.getJSONArray("addresses");
            for (int i = 0; i < all.length(); i++) {
                JSONObject address = all.getJSONObject(i);
                if (address.optInt("memberNo") == body.optInt("memberNo")
                        && address.optString("customAddrId").equals(body.optString("customAddrId"))) {
                    all.remove(i);
                    return Backend.code(2000);
                }
            }
            return Backend.code(3000);
        });
    }
}
