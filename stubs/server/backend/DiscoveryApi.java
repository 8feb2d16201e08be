// Backend stand-in: the discovery feed, pages of 20 posts from the 1-based position startNum.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscoveryApi {
    static final int PAGE = 20;

    static void register(Backend backend) {
        backend.on("/sinfor/infolist", body -> {
            JSONArray posts = backend.store.getJSONArray("discovery");
            int from = Math.max(body.optInt("startNum", 1), 1) - 1;
            JSONArray page = new JSONArray();
            for (int i = from; i < posts.length() && i < from + PAGE; i++) {
                page.put(posts.getJSONObject(i));
            }
            return Backend.code(2000).put("sinforListinfo", page);
        });
    }
}
