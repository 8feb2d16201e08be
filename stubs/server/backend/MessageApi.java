// Backend stand-in: the member's messages (/msg/info), system notices, order and earnings messages.
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageApi {

    static void register(Backend backend) {
        // All the member's messages newest first (infoList), and the latest of each type (oneInfoList).
        backend.on("/msg/info", body -> {
            String memberNo = String.valueOf(body.opt("memberNo"));
            JSONArray messages = backend.store.getJSONArray("messages");
            List<JSONObject> mine = new ArrayList<>();
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                if (String.valueOf(message.opt("memberNo")).equals(memberNo)) {
                    mine.add(message);
                }
            }
            mine.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
            JSONArray infoList = new JSONArray();
            JSONArray oneInfoList = new JSONArray();
            List<Object> types = new ArrayList<>();
            for (JSONObject message : mine) {
                JSONObject item = Backend.copy(message, new JSONObject(), "stype", "info", "time");
                infoList.put(item);
                if (!types.contains(message.opt("stype"))) {
                    types.add(message.opt("stype"));
                    oneInfoList.put(item);
                }
            }
            return Backend.code(2000).put("infoList", infoList).put("oneInfoList", oneInfoList);
        });
    }
}
