package com.bridador.tab.utils;

import java.util.UUID;

/**
 * Ids that tie a request to its result event.
 */
public class UUIDGenerator {

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }
}
