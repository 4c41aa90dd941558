package com.zalvinia.eventapp.gampel;

import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Updater;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.networking.EventBackend;
import com.zalvinia.eventapp.library.networking.EventWebRequestsEngine;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's EventWebRequestsEngine against the replacement server: update, survey results, coupons. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
    private final AppDriver app = new AppDriver();

    private JSONObject call(Consumer<EventBackend.Callback<JSONObject>> request) {
        AtomicReference<JSONObject> reply = new AtomicReference<>();
        request.accept(new EventBackend.Callback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                reply.set(response);
            }

            @Override
            public void onErrorResponse() {
                reply.set(new JSONObject());
            }
        });
        app.waitFor(() -> reply.get() != null, 20000);
        return reply.get();
    }

    private static JSONObject vote(String device, long answer) throws Exception {
        JSONObject survey = new JSONObject().put("ID", 2).put("Answers",
                new JSONArray().put(new JSONObject().put("question", 9).put("answer", String.valueOf(answer))));
        return new JSONObject().put("DeviceID", device).put("Festival", 1).put("Survey", survey);
    }

    @Test
    public void updateSurveyResultsAndCoupons() throws Exception {
        AppDriver.serve(Paths.get("stubs/server/content/content.json"));
        EventWebRequestsEngine engine = EventWebRequestsEngine.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(1, call(cb -> engine.getUpdate(0L, cb)).getLong("version"));
        assertEquals(0, call(cb -> engine.getUpdate(1L, cb)).length());
        Updater.updateNow();
        app.waitFor(() -> Utils.getContentVersion() == 1, 30000);

        call(cb -> engine.submitSurvey(safe(() -> vote("device-a", 9)), cb));
        call(cb -> engine.submitSurvey(safe(() -> vote("device-b", 10)), cb));
        JSONObject question = call(cb -> engine.surveyResults(2L, cb)).getJSONObject("answers").getJSONArray("questions").getJSONObject(0);
        assertEquals(2, question.getInt("responses"));
        JSONArray answers = question.getJSONArray("answers");
        for (int i = 0; i < answers.length(); i++) {
            JSONObject a = answers.getJSONObject(i);
            long id = a.getLong("id");
            assertEquals(id == 9 || id == 10 ? 1 : 0, a.getInt("count"));
            assertEquals(id == 9 || id == 10 ? 50.0 : 0.0, a.getDouble("percentage"), 0.01);
        }

        JSONObject win = call(cb -> engine.redeemCoupon("recycleandwin", "RW-1001", cb));
        assertTrue(win.getString("result").startsWith("win"));
        assertEquals("GMP-BEER-4821", win.getJSONObject("voucher").getString("code"));
        assertTrue(call(cb -> engine.redeemCoupon("recycleandwin", "RW-1001", cb)).getString("result").startsWith("already"));
        assertEquals("lose", call(cb -> engine.redeemCoupon("recycleandwin", "RW-2001", cb)).getString("result"));
    }

    interface Body {
        JSONObject get() throws Exception;
    }

    private static JSONObject safe(Body body) {
        try {
            return body.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
