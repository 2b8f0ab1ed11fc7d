package com.ixrirel.elvshi.client.pojo.http;

import android.content.Context;

import com.ixrirel.elvshi.client.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One call to the server: the action's URL, under the server_url setting, and its form fields.
 */
public class AppRequest {
    public final String url;
    public final Map<String, String> params;

    private AppRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public static class Build {
        private final String url;
        private final Map<String, String> params = new LinkedHashMap<String, String>();

        public Build(Context context, String action) {
            url = context.getString(R.string.server_url) + action;
        }

        public Build addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public AppRequest create() {
            return new AppRequest(url, params);
        }
    }
}
