// Stand-in for the Facebook SDK's GraphResponse (facebook-core 4.x).
package com.facebook;

public class GraphResponse {
    GraphResponse() {
    }

    public FacebookRequestError getError() {
        return null;
    }
}
