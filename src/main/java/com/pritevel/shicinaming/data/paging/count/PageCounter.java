package com.pritevel.shicinaming.data.paging.count;

/**
 * Process-wide count of plain double-name queries, so each new one starts a page further on.
 */
public class PageCounter {
    private static int count = 0;

    /**
     * @return the count modulo pageCount, before it is advanced
     */
    public static synchronized int nextStartPage(int pageCount) {
        return count++ % pageCount;
    }
}
