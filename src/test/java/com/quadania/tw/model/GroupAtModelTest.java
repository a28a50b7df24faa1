/*
 * Checks how @ reminder models are filled from JSON and typed. It covers three cases: a pushed
 * square reminder parsed by Gson, a group notice built with setters, and a history record whose id
 * lands in a field chosen by its card type. analyzeType and genData are called after the fields
 * are set, because the type is derived from those fields.
 */
package com.quadania.tw.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The @ reminders that the socket pushes as JSON (SocketHelper.getSquareAtData, initAtMessage)
 * and that the history returns (MessageHelper.histAtGenContent).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupAtModelTest {

    @Test
    public void squareAtPushedAsJsonIsParsedAndTypedAsSquare() {
        String json = "{\"groupId\":\"g1\",\"squareId\":\"s9\",\"commentId\":\"c2\","
                + "\"senderId\":\"u5\",\"senderName\":\"Li\",\"content\":\"@me look\"}";
        GroupAtModel model = new Gson().fromJson(json, GroupAtModel.class);
        // The message id is not part of the JSON and is set separately after parsing.
        model.setMessageId("m1");
        model.analyzeType();

        // With a squareId present, analyzeType yields TYPE_SQUARE.
        assertEquals(GroupAtModel.TYPE_SQUARE, model.getType());
        assertEquals("g1", model.getGroupId());
        assertEquals("c2", model.getCommentId());
        assertEquals("Li", model.getSenderName());
        assertEquals("m1", model.getMessageId());
    }

    @Test
    public void groupNoticeIsTypeSixEvenWithAnIdSet() {
        // AtDBHelper keeps type "6" rows apart as the group notices.
        GroupAtModel model = new GroupAtModel();
        model.setTaskId("t1");
        // The sysType decides the type here. The taskId set above must not turn the model into
        // another type, and the result stays 6.
        model.setSysType("GROUP_ANNOUNCEMENT");
        model.analyzeType();
        assertEquals(6, model.getType());
    }

    @Test
    public void historyRecordTakesItsIdByCardType() {
        String json = "{\"cardType\":11,\"id\":\"sign7\",\"atContent\":\"sign in\","
                + "\"userId\":\"u2\",\"userName\":\"Wang\",\"groupId\":\"g3\"}";
        AtHisModel model = new Gson().fromJson(json, AtHisModel.class);
        // genData maps cardType 11 to TYPE_SIGN and copies id into the sign request id, leaving
        // the report request id null. It also takes userId as the sender id and atContent as the
        // content.
        model.genData();

        assertEquals(GroupAtModel.TYPE_SIGN, model.getType());
        assertEquals("sign7", model.getGroupSignRequestId());
        assertNull(model.getGroupReportRequestId());
        assertEquals("u2", model.getSenderId());
        assertEquals("sign in", model.getContent());
    }
}
