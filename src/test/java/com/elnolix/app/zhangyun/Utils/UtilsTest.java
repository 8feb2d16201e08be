package com.elnolix.app.zhangyun.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elnolix.app.zhangyun.AppTestCase;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest extends AppTestCase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    //只回答给定文本的服务器，代替后台
    private void answering(String text) throws Exception {
        stopServer();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = text.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("zhangyun.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static MyAsyncTask task() {
        return new MyAsyncTask(RuntimeEnvironment.getApplication(), List.of(), Map.of(),
                "http://203.0.113.10:8206/adminShop/getAdminCommList", "commList");
    }

    //bizCode 2000 给出列表名下的各条（对象为一条），其他代码给 null，不留上一次的列表
    @Test
    public void analysisGivesTheAnswersOwnEntries() throws Exception {
        MyAsyncTask task = task();
        assertEquals(2, task.JSONAnalysis("{\"bizCode\":2000,\"commList\":[{\"a\":1},{\"a\":2}]}").size());
        assertEquals(List.of(Map.of("a", 1, "b", 2)), task.JSONAnalysis("{\"bizCode\":2000,\"commList\":{\"a\":1,\"b\":2}}"));
        assertNull(task.JSONAnalysis("{\"bizCode\":3000}"));
    }

    //请求成功时不调失败的监听；回答不是JSON时列表监听收到 null
    @Test
    public void listenersHearWhatTheAnswerWas() throws Exception {
        answering("{\"bizCode\":2000}");
        MyAsyncTask ok = task();
        boolean[] failed = {false};
        ok.setReturnResFalseListener(code -> failed[0] = true);
        assertEquals("{\"bizCode\":2000}", ok.RequestData());
        assertFalse(failed[0]);

        answering("<html>502</html>");
        MyAsyncTask page = task();
        Object[] heard = {"nothing"};
        page.setReturnListListener(list -> heard[0] = list);
        page.startAsyncTask();
        waitFor(() -> !"nothing".equals(heard[0]));
        assertNull(heard[0]);
    }

    //解不开的图片不留下文件
    @Test
    public void aPictureThatDoesNotDecodeLeavesNoFile() throws Exception {
        String path = folder.getRoot().getPath() + "/";
        assertTrue(Base64Util.getImageUrl("QUJD", path, "a.jpg").startsWith("图片已保存至"));
        assertTrue(Base64Util.getImageUrl("Q", path, "b.jpg").startsWith("IOException: "));
        assertFalse(new File(path + "b.jpg").exists());
    }
}
