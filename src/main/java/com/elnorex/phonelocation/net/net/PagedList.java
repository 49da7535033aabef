package com.elnorex.phonelocation.net.net;

import java.util.List;

/**
 * One page of a server list. An instance with no content and no elements stands for a failed
 * request.
 */
public class PagedList<T> {
    private List<T> content;
    private int totalPages;
    private long totalElements;

    public List<T> getContent() {
        return content;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public long getTotalElements() {
        return totalElements;
    }
}
