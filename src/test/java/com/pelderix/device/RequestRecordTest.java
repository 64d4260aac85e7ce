package com.pelderix.device;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import org.junit.Test;

public class RequestRecordTest {
    @Test
    public void survivesSerialisationAndPrintsItsFields() throws Exception {
        RequestRecord record = new RequestRecord();
        record.setId(7);
        record.setUrl("http://localhost/r");
        record.setContent("a=\"b\"");
        record.setMethod(1);
        record.setIsRv(1);
        record.setRvName("bonus");
        record.setContentType(3);
        record.setActivityKind("session");
        record.setNote("kept");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(record);
        }
        RequestRecord copy = (RequestRecord) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals(7, copy.getId());
        assertEquals("kept", copy.getNote());
        assertEquals("{\"id\":\"7\", \"url\":\"http://localhost/r\", \"content\":\"a=\\\"b\\\"\", \"method\":\"1\","
                + " \"is_rv\":\"1\", \"rv_name\":\"bonus\", \"content_type\":\"3\", \"activitykind\":\"session\"}",
                copy.toString());
    }
}
