package com.cyvalio.sdk.core.model;

/**
 * A dynamic answer: its JSON text and, when the answer carries one, a binary part.
 */
public class DynaResult {

    public String jsonString;
    public byte[] binaryData;

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public void setBinaryData(byte[] binaryData) {
        this.binaryData = binaryData;
    }

    public String getBody() {
        return jsonString;
    }
}
