// Stand-in for the Facebook SDK's HttpMethod (stubs/, see README).
package com.facebook;

public enum HttpMethod {
    GET,
    POST
}
