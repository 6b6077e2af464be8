package com.cyvalio.sdk.core.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts read from the device. The SDK reads none, so the list stays empty.
 */
public class ContactInfo {

    public List<String> contacts = new ArrayList<String>();

    @Override
    public String toString() {
        return "ContactInfo [contacts=" + contacts + "]";
    }
}
