// Backend stand-in: the shop owner's team (/adminShop/getTeamInfo, /adminShop/getTeamNum) over the seed
// "team" members, each linked to the member who recommended them by recommendMemberNo; a member's order
// count is that of the seed orders its shop took.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamApi {

    static void register(Backend backend) {
        // The members the asked member recommended, each with the size of its own team
        backend.on("/adminShop/getTeamInfo", body -> {
            JSONArray list = new JSONArray();
            for (JSONObject member : backend.findAll("team", "recommendMemberNo", body.opt("memberNo"))) {
                JSONObject row = Backend.copy(member, new JSONObject(), "memberNo", "nickName", "tipName",
                        "phone", "rebatePrice", "photoUrl");
                row.put("orderTimes", backend.findAll("orders", "memberNo", member.get("memberNo")).size());
                list.put(row.put("count", team(backend, member.get("memberNo")).size()));
            }
            return Backend.code(2000).put("teamNum", list);
        });
        // The asked member's whole team counted by role (only the roles it has)
        backend.on("/adminShop/getTeamNum", body -> {
            Map<Object, JSONObject> byTip = new LinkedHashMap<>();
            for (JSONObject member : team(backend, body.opt("memberNo"))) {
                JSONObject row = byTip.get(member.get("tipId"));
                if (row == null) {
                    row = Backend.copy(member, new JSONObject(), "tipId", "tipName", "tipColor").put("count", 0);
                    byTip.put(member.get("tipId"), row);
                }
                row.put("count", row.getInt("count") + 1);
            }
            return Backend.code(2000).put("teamNum", new JSONArray(byTip.values()));
        });
    }

    /** Every member under the given one, on all levels. */
    static List<JSONObject> team(Backend backend, Object memberNo) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject member : backend.findAll("team", "recommendMemberNo", memberNo)) {
            found.add(member);
            found.addAll(team(backend, member.get("memberNo")));
        }
        return found;
    }
}
