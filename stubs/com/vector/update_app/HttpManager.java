// Stand-in for update-app (com.vector.update_app): the http layer the app supplies for the version check.
package com.vector.update_app;

import java.util.Map;

public interface HttpManager {

    void asyncPost(String url, Map<String, String> params, HttpManager.Callback callBack);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }
}
