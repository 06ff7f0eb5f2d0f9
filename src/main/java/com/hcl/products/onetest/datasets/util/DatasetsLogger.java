/*
 * Gives the whole library one shared SLF4J logger, created once when the class loads.
 */
package com.hcl.products.onetest.datasets.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The logger of the data sets library.
 */
public final class DatasetsLogger {

    /**
     * The logger is named after the package, not after a class, so log settings for that name
     * cover every caller.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("com.hcl.products.onetest.datasets");

    private DatasetsLogger() {
    }

    public static Logger getLogger() {
        return LOGGER;
    }
}
