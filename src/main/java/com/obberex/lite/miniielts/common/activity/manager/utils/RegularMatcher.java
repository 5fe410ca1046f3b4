package com.obberex.lite.miniielts.common.activity.manager.utils;

/**
 * Patterns that CheckUtils matches whole strings against.
 */
public class RegularMatcher {
    /**
     * name@domain.tld, e.g. "info@publisher.example".
     */
    public static final String EMAIL_EXPRESS = "[\\w.%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}";
    /**
     * An http, https or ftp address with a host, e.g. "https://www.publisher.example/page?x=1".
     */
    public static final String URL_EXPRESS = "(https?|ftp)://[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(:\\d+)?(/[^\\s]*)?";
}
