/*
 * Sends RequestFactory requests through the application's NetRequestManager to the rule's local
 * API server and records each listener callback in answers. send executes one request and idles
 * the main looper until exactly one more answer arrives (10 s at most). titles reads BmsInfo
 * titles from the response_data list of a success. The tests cover four cases: a repeat answered
 * from the cache, an expired stored entry answered at once and then refreshed, the network type
 * sent with a request, and connection and data errors reaching onRequestError.
 */
package com.zenreno.reader.net;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Looper;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.lib.datadroid.requestmanager.Request;
import com.zenreno.reader.lib.datadroid.requestmanager.RequestListener;
import com.zenreno.reader.model.dao.CacheDao;
import com.zenreno.reader.model.db.DaoManager;
import com.zenreno.reader.model.pojo.BmsInfo;
import com.zenreno.reader.module.bitmapcache.CacheEntry;
import com.zenreno.reader.net.client.NetworkMonitor;
import com.zenreno.reader.net.request.NetRequestManager;
import com.zenreno.reader.net.request.RequestFactory;
import com.zenreno.reader.testing.ApiServerRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Requests through NetRequestManager to the stand-in server: cache, network type, failures. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * A success is stored as {request, resultData} and an error as {request, null, code,
     * statusCode}, so for errors index 2 holds the code and index 3 the status.
     */
    private final List<Object[]> answers = new ArrayList<Object[]>();
    private final RequestListener listener = new RequestListener() {
        @Override
        public void onRequestFinished(Request request, Bundle resultData) {
            answers.add(new Object[] {request, resultData});
        }

        @Override
        public void onRequestError(Request request, Bundle resultData, int code, int statusCode) {
            answers.add(new Object[] {request, null, code, statusCode});
        }
    };

    private Object[] send(Request request) throws InterruptedException {
        // The count before executing marks which index the new answer will take.
        int before = answers.size();
        BMSApplication.getInstance().getNetService().execute(request, listener);
        long deadline = System.currentTimeMillis() + 10000;
        while (answers.size() == before && System.currentTimeMillis() < deadline) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Exactly one new answer must arrive; zero after the deadline fails as "answered".
        assertEquals("answered", before + 1, answers.size());
        return answers.get(before);
    }

    private static List<String> titles(Object[] answer) {
        // This assumes a success entry; on an error entry index 1 is null and reading it fails.
        ArrayList<BmsInfo> items = ((Bundle) answer[1]).getParcelableArrayList("response_data");
        List<String> titles = new ArrayList<String>();
        for (BmsInfo item : items) {
            titles.add(item.title);
        }
        return titles;
    }

    @Test
    public void repeatIsAnsweredFromTheCacheAndAStaleTableEntryAtOnceThenRefreshed() throws Exception {
        List<String> first = titles(send(RequestFactory.fetchOldest(60L, 0)));
        // The server's data gives 8 items for fetchOldest(60, 0).
        assertEquals(8, first.size());
        assertEquals(first, titles(send(RequestFactory.fetchOldest(60L, 0))));
        // Only one /getBMS body for two sends means the repeat was answered from the cache.
        assertEquals(1, api.received("/getBMS").size());

        // Different arguments give a request whose cache keys are separate from the first one's.
        Request request = RequestFactory.fetchOldest(100L, 2);
        // The expiry is in seconds and lies 60 s in the past, so the stored entry is already
        // stale.
        long expired = System.currentTimeMillis() / 1000 - 60;
        CacheDao table = (CacheDao) DaoManager.getDao(CacheDao.class);
        // The cache keys are built from request.hashCode(), with separate body and header entries
        // written straight into the table.
        table.put("cache_body_" + request.hashCode(), "{\"code\":2000000,\"id\":1,\"data\":[{\"id\":1,\"title\":\"stale\","
                + "\"summary\":\"\",\"time\":\"0\",\"iconUrl\":\"\",\"fileUrl\":\"\",\"fileType\":0,\"commentCount\":0,"
                + "\"viewCount\":0,\"htmlUrl\":\"\",\"catalogType\":2,\"likeCount\":0,\"dislikeCount\":0}]}", expired);
        table.put("cache_header_" + request.hashCode(), "{}", expired);
        // The stale entry answers at once with its single title, "stale".
        assertEquals("[stale]", titles(send(request)).toString());

        // A second /getBMS shows the stale answer set off a refresh from the server.
        api.awaitReceived("/getBMS", 2);
        NetRequestManager manager = BMSApplication.getInstance().getNetService();
        long deadline = System.currentTimeMillis() + 10000;
        CacheEntry entry;
        // The loop polls the memory cache until the body entry exists and has status 0 before
        // sending again.
        while (((entry = manager.getDataCache().get("cache_body_" + request.hashCode())) == null || entry.status != 0)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // The third send returns the server's titles while /getBMS stays at two, so it was
        // answered from the refreshed cache.
        assertEquals("[倾听是最好的礼物, 如何与伴侣好好说话]", titles(send(request)).toString());
        assertEquals(2, api.received("/getBMS").size());
    }

    @Test
    public void networkTypeGoesWithTheRequest() throws Exception {
        send(RequestFactory.fetchCatalogs());
        // The network field of the request body must equal the name of NetworkMonitor's current
        // type.
        assertEquals(NetworkMonitor.getNetworkType().getName(),
                api.awaitReceived("/getCatalogType", 1).get(0).getString("network"));
    }

    @Test
    public void failedRequestReachesTheListenersErrorForm() throws Exception {
        // Pointing the base at a path under /missing makes the server answer 404, which reaches
        // the listener as ERROR_CONNECTION with status 404.
        System.setProperty("zenreno.api.base", api.baseUrl() + "/missing");
        Object[] answer = send(RequestFactory.fetchCourseAreas());
        assertEquals(NetRequestManager.ERROR_CONNECTION, answer[2]);
        assertEquals(404, answer[3]);

        // The base is restored before the next request so it reaches the real API paths.
        System.setProperty("zenreno.api.base", api.baseUrl());
        // This request reaches the server yet ends in ERROR_DATA, and exactly one /courseApply
        // body shows it was sent once.
        answer = send(RequestFactory.submitCourse(999L, "", "Li", "123"));
        assertEquals(NetRequestManager.ERROR_DATA, answer[2]);
        assertEquals(1, api.received("/courseApply").size());
    }
}
