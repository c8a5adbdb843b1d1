// Stand-in for the Facebook SDK's FacebookRequestError (facebook-core 4.x). The stand-in Graph request
// never fails, so it only names the type.
package com.facebook;

public final class FacebookRequestError {
    private FacebookRequestError() {
    }
}
