// Stand-in for the Facebook SDK's CallbackManager (facebook-core 4.x). The stand-in login answers
// without a login screen, so no activity result is ever its.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
