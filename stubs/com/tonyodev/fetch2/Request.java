/* Stand-in for Fetch2's request (Fetch2 is not served): a URL to download into a file. */
package com.tonyodev.fetch2;

public class Request {
    private final String url;
    private final String file;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }

    /** The same URL and file give the same id. */
    public int getId() {
        return (url.hashCode() * 31) + file.hashCode();
    }
}
