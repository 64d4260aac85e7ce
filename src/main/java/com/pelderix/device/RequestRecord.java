/*
 * Holds one request's numeric and text fields as a serializable bean, with a getter and setter for
 * each and a toString that renders most of them as JSON-like text. Every accessor, and toString,
 * first advances two static counters shared by all instances. Each step adds a constant to one
 * counter and stores the sum modulo 128 in the other. The counters' values therefore depend on the
 * order of every accessor call made in the process, and most accessors test the parity of a
 * freshly computed value before or after touching their field.
 */
package com.pelderix.device;

import java.io.Serializable;

/**
 * Serialization writes only the instance fields, because opState and opCounter are static, so the
 * counters are neither saved nor restored with a record.
 */
public class RequestRecord implements Serializable {
    // Counters that drive the always-checked parity branches in the accessors
    private static int opState = 1;
    /**
     * opCounter starts at 0 and opState at 1. Each step reads one counter and writes the other,
     * and every stored value lies in 0 to 127 because the non-negative sum is reduced modulo 128
     * before storing.
     */
    private static int opCounter = 0;

/*==================================================================================================================================================================
                                                                           REQUEST RECORD
==================================================================================================================================================================*/
    private int id;
    private String url;
    private String content;
    private int method;
    private int isRv;
    private String rvName;
    private int contentType;
    private String extraInfo;
    private String activityKind;
    private String ref;
    private String note;

    /**
     * Traced from the starting values, 1 plus 23 gives 24 for opCounter, then 24 plus 17 gives 41
     * for opState, before id is returned. Later calls start from whatever values earlier accessors
     * left.
     */
    public int getId() {
        int next = opState + 23;
        opCounter = next % 128;
        if (next % 2 != 0) {
            int crash = 87 / 0;
        }
        next = opCounter + 17;
        opState = next % 128;
        if (next % 2 == 0) {
            Object obj = null;
            obj.getClass();
        }
        return this.id;
    }

    public void setId(int id) {
        int next = opState + 95;
        opCounter = next % 128;
        // The field is written before the second counter step and its parity test, so the new id
        // is already stored when that test runs.
        this.id = id;
        next = opCounter + 111;
        opState = next % 128;
        if (next % 2 == 0) {
            Object obj = null;
            obj.getClass();
        }
    }

    public String getUrl() {
        int next = opCounter + 97;
        opState = next % 128;
        next = opState + 29;
        opCounter = next % 128;
        if (next % 2 != 0) {
            Object obj = null;
            obj.hashCode();
        }
        return this.url;
    }

    public void setUrl(String url) {
        int next = opCounter + 45;
        opState = next % 128;
        // The field is assigned between two steps that both read opCounter, so opState ends as
        // opCounter plus 85 modulo 128 and the first step's result is overwritten.
        this.url = url;
        next = opCounter + 85;
        opState = next % 128;
        if (next % 2 == 0) {
            int crash = 96 / 0;
        }
    }

    public String getContent() {
        int next = opState + 67;
        opCounter = next % 128;
        if (next % 2 != 0) {
            int crash = 62 / 0;
        }
        return this.content;
    }

    /**
     * Both steps read opState, so only opCounter changes here, ending as opState plus 63 modulo
     * 128, and the first step's value is lost.
     */
    public void setContent(String content) {
        int next = opState + 97;
        opCounter = next % 128;
        this.content = content;
        next = opState + 63;
        opCounter = next % 128;
    }

    /**
     * As in setContent, opCounter ends as opState plus 109 modulo 128, and the field is returned
     * with no parity test at all.
     */
    public int getMethod() {
        int next = opState + 95;
        opCounter = next % 128;
        next = opState + 109;
        opCounter = next % 128;
        return this.method;
    }

    public void setMethod(int method) {
        int next = opCounter + 19;
        opState = next % 128;
        this.method = method;
        if (next % 2 == 0) {
            Object obj = null;
            obj.hashCode();
        }
        next = opCounter + 101;
        opState = next % 128;
    }

    public int getIsRv() {
        int next = opState + 1;
        opCounter = next % 128;
        next = opState + 23;
        opCounter = next % 128;
        if (next % 2 != 0) {
            Object obj = null;
            obj.hashCode();
        }
        return this.isRv;
    }

    public void setIsRv(int isRv) {
        int next = opCounter + 113;
        opState = next % 128;
        this.isRv = isRv;
        if (next % 2 == 0) {
            int crash = 17 / 0;
        }
        next = opCounter + 79;
        opState = next % 128;
    }

    public String getRvName() {
        int next = opState + 109;
        opCounter = next % 128;
        if (next % 2 != 0) {
            Object obj = null;
            obj.getClass();
        }
        next = opState + 29;
        opCounter = next % 128;
        return this.rvName;
    }

    public void setRvName(String rvName) {
        int next = opState + 23;
        opCounter = next % 128;
        // rvName is stored before the parity test that follows.
        this.rvName = rvName;
        if (next % 2 != 0) {
            Object obj = null;
            obj.hashCode();
        }
    }

    public int getContentType() {
        int next = opCounter + 17;
        opState = next % 128;
        next = opCounter + 105;
        opState = next % 128;
        if (next % 2 == 0) {
            Object obj = null;
            obj.getClass();
        }
        return this.contentType;
    }

    public void setContentType(int contentType) {
        int next = opState + 11;
        opCounter = next % 128;
        this.contentType = contentType;
        next = opCounter + 39;
        opState = next % 128;
        if (next % 2 == 0) {
            Object obj = null;
            obj.getClass();
        }
    }

    public String getExtraInfo() {
        int next = opCounter + 75;
        opState = next % 128;
        next = opCounter + 121;
        opState = next % 128;
        if (next % 2 == 0) {
            Object obj = null;
            obj.hashCode();
        }
        return this.extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        int next = opState + 47;
        opCounter = next % 128;
        this.extraInfo = extraInfo;
        if (next % 2 != 0) {
            Object obj = null;
            obj.getClass();
        }
        next = opCounter + 95;
        opState = next % 128;
        if (next % 2 == 0) {
            int crash = 48 / 0;
        }
    }

    public String getRef() {
        int next = opState + 19;
        opCounter = next % 128;
        next = opCounter + 35;
        opState = next % 128;
        if (next % 2 == 0) {
            Object obj = null;
            obj.getClass();
        }
        return this.ref;
    }

    /**
     * Only opCounter changes, ending as opState plus 83 modulo 128, and no parity test follows.
     */
    public void setRef(String ref) {
        int next = opState + 25;
        opCounter = next % 128;
        this.ref = ref;
        next = opState + 83;
        opCounter = next % 128;
    }

    public String getActivityKind() {
        int next = opState + 43;
        opCounter = next % 128;
        if (next % 2 != 0) {
            Object obj = null;
            obj.getClass();
        }
        next = opState + 57;
        opCounter = next % 128;
        if (next % 2 != 0) {
            int crash = 19 / 0;
        }
        return this.activityKind;
    }

    public void setActivityKind(String activityKind) {
        int next = opCounter + 63;
        opState = next % 128;
        // The field is stored before the parity of the new opState value is tested.
        this.activityKind = activityKind;
        if (next % 2 == 0) {
            Object obj = null;
            obj.getClass();
        }
    }

    public String getNote() {
        int next = opState + 19;
        opCounter = next % 128;
        if (next % 2 != 0) {
            int crash = 47 / 0;
        }
        return this.note;
    }

    public void setNote(String note) {
        int next = opCounter + 37;
        opState = next % 128;
        // The second step reads the opState value just written by the first, so with opCounter at
        // 0 it moves opState to 37 and then opCounter to 126.
        this.note = note;
        next = opState + 89;
        opCounter = next % 128;
        if (next % 2 != 0) {
            Object obj = null;
            obj.hashCode();
        }
    }

    @Override
    public String toString() {
        // Builds a JSON-style object by hand. A null string prints as the text null inside quotes;
        // each string has its backslashes, double quotes and control characters escaped. Numbers
        // are written as quoted strings, for example id 7 gives "id":"7". The keys use is_rv,
        // rv_name, content_type and activitykind. extraInfo, ref and note are left out.
        String str = "{\"id\":\"" + this.id + "\", \"url\":\"" + escape(this.url) + "\", \"content\":\"" + escape(this.content) + "\", \"method\":\"" + this.method + "\", \"is_rv\":\"" + this.isRv + "\", \"rv_name\":\"" + escape(this.rvName) + "\", \"content_type\":\"" + this.contentType + "\", \"activitykind\":\"" + escape(this.activityKind) + "\"}";
        // The counter step comes after the string is built.
        int next = opState + 121;
        opCounter = next % 128;
        return str;
    }

    /**
     * Builds a fresh string one char at a time and never returns null, since the null case is
     * turned into text before the loop.
     */
    private static String escape(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : String.valueOf(text).toCharArray()) {
            if (c == '"' || c == '\\') {
                // A double quote or backslash gets a backslash in front, so a"b becomes a\"b.
                out.append('\\').append(c);
            } else if (c < 0x20) {
                // Each char below space becomes a backslash, the letter u and four lowercase hex
                // digits, so a newline (code 10) gets the digits 000a and a tab (code 9) gets
                // 0009.
                out.append(String.format("\\u%04x", (int) c));
            } else {
                // Everything from space upward, including DEL and non-ASCII characters, is copied
                // unchanged.
                out.append(c);
            }
        }
        return out.toString();
    }
}
