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
            List<JSONObject> mine = Backend.newestFirst(backend.findAll("messages", "memberNo", body.opt("memberNo")), "time");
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
