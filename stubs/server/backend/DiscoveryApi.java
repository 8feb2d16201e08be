// Backend stand-in: the discovery feed, pages of 20 posts from the 1-based position startNum.
package backend;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscoveryApi {
    static void register(Backend backend) {
        backend.on("/sinfor/infolist", body -> {
            List<JSONObject> posts = backend.select("discovery", post -> true);
            return Backend.code(2000).put("sinforListinfo", new JSONArray(Backend.page(posts, body.optInt("startNum", 1))));
        });
    }
}
