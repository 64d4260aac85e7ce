/*
 * Round-trips a filled RequestRecord through Java serialisation and checks its fields and its
 * JSON-like toString. It also checks that the toString of an empty record, and of values holding
 * quotes and backslashes, parses back through org.json with the values intact.
 */
package com.pelderix.device;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import org.json.JSONObject;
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

        // Writing to a byte array and reading it back shows that the record and its fields
        // serialise; note is not part of toString, but it still survives the round trip.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(record);
        }
        RequestRecord copy = (RequestRecord) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals(7, copy.getId());
        assertEquals("kept", copy.getNote());
        // Every value is printed as a quoted string, numbers included, with the keys in a fixed
        // order; the content a="b" comes out with its quotes escaped.
        assertEquals("{\"id\":\"7\", \"url\":\"http://localhost/r\", \"content\":\"a=\\\"b\\\"\", \"method\":\"1\","
                + " \"is_rv\":\"1\", \"rv_name\":\"bonus\", \"content_type\":\"3\", \"activitykind\":\"session\"}",
                copy.toString());
    }

    @Test
    public void printsValidJsonForAMissingContentAndForQuotesAndBackslashes() throws Exception {
        RequestRecord record = new RequestRecord();
        // Unset strings print as the quoted text "null" rather than JSON null, and unset ints
        // print as "0".
        assertEquals("{\"id\":\"0\", \"url\":\"null\", \"content\":\"null\", \"method\":\"0\", \"is_rv\":\"0\","
                + " \"rv_name\":\"null\", \"content_type\":\"0\", \"activitykind\":\"null\"}", record.toString());

        record.setUrl("http://localhost/r?q=\"x\"");
        record.setContent("C:\\data");
        record.setRvName("say \"hi\"");
        // Parsing with JSONObject checks the escaping: the backslash in C:\data and the quotes in
        // url and rv_name must come back unchanged.
        JSONObject json = new JSONObject(record.toString());
        assertEquals("http://localhost/r?q=\"x\"", json.getString("url"));
        assertEquals("C:\\data", json.getString("content"));
        assertEquals("say \"hi\"", json.getString("rv_name"));
    }
}

