/*
 * Between before and after, the mall.server property points at a local MockWebServer, whose
 * dispatcher answers each form post with the JSON registered for its action, or with status 500
 * when none is registered. The waiting helpers idle the main looper in a loop, because replies are
 * handled on OkHttp's threads and reach the app through that looper.
 */
package com.fenrebex.zhonglianyigou;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test helper: a MockWebServer on 127.0.0.1 that mall.server points at. A test sets the reply of
 * each action; every request is recorded as its form fields (plus "_path").
 */
public class MallServer extends ExternalResource {
    private final MockWebServer server = new MockWebServer();
    /**
     * Both collections are written on the server's thread and read on the test thread, hence the
     * concurrent types.
     */
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();

    @Override
    protected void before() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                Map<String, String> form = parse(request.getBody().readUtf8());
                form.put("_path", request.getPath());
                requests.add(form);
                // String.valueOf keeps a request without an action from passing null to the
                // concurrent map, whose get would throw; the lookup uses the text "null" instead.
                String body = replies.get(String.valueOf(form.get("action")));
                return body == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(body);
            }
        });
        // Port 0 lets the system choose a free port, which is read back on the next line.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("mall.server", "http://127.0.0.1:" + server.getPort());
    }

    @Override
    protected void after() {
        // Cleared so that a later test without this rule falls back to the default server.
        System.clearProperty("mall.server");
        try {
            server.shutdown();
        } catch (IOException ignored) {
        }
    }

    public MallServer reply(String action, String json) {
        // Single quotes become double quotes, so {'errcode':0} is stored as {"errcode":0}; an
        // apostrophe inside a value is converted too.
        replies.put(action, json.replace('\'', '"'));
        return this;
    }

    /** The requests sent with this action, in order. */
    public List<Map<String, String>> requests(String action) {
        List<Map<String, String>> found = new CopyOnWriteArrayList<>();
        for (Map<String, String> form : requests) {
            if (action.equals(form.get("action"))) {
                found.add(form);
            }
        }
        return found;
    }

    /** Waits for the count-th request with this action and returns it. */
    public Map<String, String> awaitRequest(final String action, final int count) {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return requests(action).size() >= count;
            }
        });
        // count starts at 1: awaitRequest(a, 1) returns the first request recorded with action a.
        return requests(action).get(count - 1);
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    public static void idleUntil(Callable<Boolean> condition) {
        // Gives up after about five seconds; the main looper is idled before every check so that
        // posted callbacks run first.
        long end = System.currentTimeMillis() + 5000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("condition not reached in 5 s");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets pending replies reach the main thread. */
    public static void settle() {
        // Idles the looper 30 times, 10 ms apart, about 300 ms in all, without any condition to
        // stop early.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static Map<String, String> parse(String body) {
        Map<String, String> form = new HashMap<>();
        try {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                // Pairs without '=' or with an empty name are dropped; a later pair with the same
                // name overwrites the earlier one.
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return form;
    }
}
