/*
 * Sends a HomeRequest built by JSONUtils through the callback form of
 * NetWorkUtils.getDataFromServer and parses the answer back into a HomeRespond. It then checks the
 * blocking form's answer to an unknown command, and that JSONUtils returns null for text that is
 * not JSON.
 */
package com.galtevia.pifashangcheng;

import com.galtevia.pifashangcheng.request.HomeRequest;
import com.galtevia.pifashangcheng.respond.HomeRespond;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;

import org.junit.Test;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** A request made by JSONUtils goes out through NetWorkUtils and its answer is parsed back. */
public class NetWorkTest extends AppTestBase {
    private static final String SERVICE = "http://203.0.113.10/wholesaleshop/api/service";

    @Test
    public void postsTheJsonFieldAndParsesTheAnswer() {
        HomeRequest request = new HomeRequest();
        request.setNowPage("1");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("json", JSONUtils.parseJSON(request));
        String[] body = new String[1];
        NetWorkUtils.getDataFromServer(app, NetWorkUtils.METHOD_POST, SERVICE, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure also fills the slot, so the wait below ends at once instead of running
                // out after 10 s.
                body[0] = "failed: " + e;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                body[0] = response.body().string();
            }
        });
        // await runs the main looper and polls until either callback has filled the slot.
        await("the answer", () -> body[0] != null);
        HomeRespond respond = JSONUtils.parseJSON(body[0], HomeRespond.class);
        assertEquals("0", respond.getResult());
        assertFalse(respond.getDataList().isEmpty());
    }

    @Test
    public void blockingPostAnswersAnUnknownCallAsFailedAndBadJsonParsesToNull() throws IOException {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("json", "{\"cmd\":\"noSuchCall\"}");
        String body = NetWorkUtils.getDataFromServer(NetWorkUtils.METHOD_POST, SERVICE, params);
        // The backend answers a command it doesn't know with a JSON body whose result is 1.
        assertEquals("1", JSONUtils.parseJSON(body, HomeRespond.class).getResult());
        // Non-JSON text parses to null rather than throwing.
        assertNull(JSONUtils.parseJSON("<html>", HomeRespond.class));
    }
}
