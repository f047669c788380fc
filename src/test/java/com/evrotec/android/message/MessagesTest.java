/*
 * Checks message ids and running numbers, ServerMessage's handling of error replies, and the Gson
 * adapters for Date and BigDecimal that getData uses.
 */
package com.evrotec.android.message;

import com.google.gson.Gson;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.Date;

import static org.junit.Assert.*;

public class MessagesTest {
    /**
     * Each field exercises one adapter case: when holds epoch milliseconds as a string, at a
     * formatted time, fee a decimal, and empty a blank string.
     */
    static class Payload {
        Date when;
        Date at;
        BigDecimal fee;
        BigDecimal empty;
    }

    @Test
    public void messagesGetClassIdsAndRunningNumbers() {
        SuccessMessage first = new SuccessMessage();
        BaseMessageTemplate<String> second = new BaseMessageTemplate<>("data");
        // Without an explicit id, the message id is the class's simple name in upper case. The
        // two-argument constructor sets the id directly, as "PAY" shows.
        assertEquals("SUCCESSMESSAGE", first.getMessageId());
        assertEquals("BASEMESSAGETEMPLATE", second.getMessageId());
        // Message numbers come from one counter shared across message classes and go up by one per
        // message created.
        assertEquals(first.getMessageNo() + 1, second.getMessageNo());
        assertEquals("data", second.getData());
        assertEquals("PAY", new BaseMessageTemplate<>("PAY", 1).getMessageId());
    }

    @Test
    public void errorMessageReadBackThrowsItsText() {
        String json = new Gson().toJson(new ErrorMessage("订单不存在"));
        // An ErrorMessage sent through Gson and read back makes check throw ResultException with
        // the error text.
        ResultException ex = assertThrows(ResultException.class, () -> new ServerMessage(json).check());
        assertEquals("订单不存在", ex.getMessage());
        // getData also throws when the messageId is "ERROR", even with errorFlag false, and takes
        // the exception text from data.
        ResultException inData = assertThrows(ResultException.class,
                () -> new ServerMessage("{\"errorFlag\":false,\"messageId\":\"ERROR\",\"data\":\"登录超时\"}").getData(String.class));
        assertEquals("登录超时", inData.getMessage());
    }

    @Test
    public void successDataIsMappedWithTheAdapters() throws Exception {
        Payload p = new ServerMessage("{\"errorFlag\":false,\"messageId\":\"SUCCESSMESSAGE\",\"data\":"
                + "{\"when\":\"86400000\",\"at\":\"2024-03-01 08:30:00\",\"fee\":\"12.50\",\"empty\":\"\"}}").getData(Payload.class);
        // "86400000" becomes a Date at 86,400,000 ms after the epoch, which is one day. The blank
        // string becomes BigDecimal.ZERO instead of failing.
        assertEquals(86400000L, p.when.getTime());
        // The time string is compared with one parsed by the same pattern in the default time
        // zone.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-01 08:30:00"), p.at);
        assertEquals(new BigDecimal("12.50"), p.fee);
        assertEquals(BigDecimal.ZERO, p.empty);
    }
}
