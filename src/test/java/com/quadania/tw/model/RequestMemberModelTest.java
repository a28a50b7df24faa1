/*
 * Round-trips each request through Gson and toJsonString, the way it is stored, then sorts with
 * the model's own order and expects the newest timeStamp first.
 */
package com.quadania.tw.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * NewFriendSharedHelper stores each request with toJsonString, reads it back with Gson and sorts
 * the list with the model's own order.
 */
public class RequestMemberModelTest {

    /**
     * Parses, writes back with toJsonString, and parses again. Any field that toJsonString drops
     * is lost here too, so acceptFlag surviving proves it is written.
     */
    private static RequestMemberModel stored(String json) {
        return new Gson().fromJson(new Gson().fromJson(json, RequestMemberModel.class).toJsonString(),
                RequestMemberModel.class);
    }

    @Test
    public void storedRequestsComeBackNewestFirst() {
        List<RequestMemberModel> list = new ArrayList<>();
        list.add(stored("{\"id\":\"a\",\"timeStamp\":100,\"acceptFlag\":2}"));
        list.add(stored("{\"id\":\"b\",\"timeStamp\":300}"));
        list.add(stored("{\"id\":\"c\",\"timeStamp\":200}"));
        // The timestamps 300, 200 and 100 sort to b, c, a. The acceptFlag of 2 on a must survive
        // both the round trip and the sort.
        Collections.sort(list);

        assertEquals("b", list.get(0).getId());
        assertEquals("c", list.get(1).getId());
        assertEquals("a", list.get(2).getId());
        assertEquals(2, list.get(2).getAcceptFlag());
    }
}
