/*
 * Five places a signature can be put; the location map tables index by these ordinals, so the
 * declaration order matters.
 */
package signing;

public enum SignatureLocation {
    HTTP_REQUEST_VIA_HEADERS,
    HTTP_REQUEST_VIA_QUERY_PARAMS,
    HTTP_REQUEST_CHUNK,
    HTTP_REQUEST_TRAILING_HEADERS,
    HTTP_REQUEST_EVENT;

}
