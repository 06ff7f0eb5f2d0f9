package com.hcl.products.onetest.datasets.nls;

import java.util.ResourceBundle;

/**
 * The library's messages, from the bundle messages.properties beside this class.
 */
public final class Messages {

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.hcl.products.onetest.datasets.nls.messages");

    private Messages() {
    }

    public static String getString(String key) {
        return BUNDLE.getString(key);
    }
}
