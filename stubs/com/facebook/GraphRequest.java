// Stand-in for the Facebook SDK's GraphRequest (stubs/, see README). The Graph scores API is an
// in-memory table of one score per user, in this process:
//   GET me/scores        {"data":[{"user":{"name":...},"score":...}]} with the current user's entry
//   GET /<app id>/scores every user's entry, highest score first
//   POST /me/scores      stores the "score" parameter as the current user's score
// Without a current token, or for any other request, the response has no JSON.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GraphRequest {
    private static final Map<String, Integer> SCORES = new HashMap<String, Integer>();

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters,
                        HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath,
                                                   Callback callback) {
        return new GraphRequest(accessToken, graphPath, null, HttpMethod.GET, callback);
    }

    /** Empties the score table. */
    public static void clearScores() {
        SCORES.clear();
    }

    /** Answers, then calls the callback, before it returns. */
    public GraphResponse executeAndWait() {
        GraphResponse response = new GraphResponse(answer());
        if (callback != null) {
            callback.onCompleted(response);
        }
        return response;
    }

    /** Answers later, on the main thread. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                executeAndWait();
            }
        });
    }

    private JSONObject answer() {
        String[] path = graphPath.replaceFirst("^/", "").split("/");
        if (accessToken == null || path.length != 2 || !path[1].equals("scores")) {
            return null;
        }
        String user = accessToken.getUserId();
        boolean me = path[0].equals("me");
        try {
            if (httpMethod == HttpMethod.POST) {
                if (!me || parameters == null || !parameters.containsKey("score")) {
                    return null;
                }
                SCORES.put(user, parameters.getInt("score"));
                return new JSONObject().put("success", true);
            }
            List<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>();
            for (Map.Entry<String, Integer> entry : SCORES.entrySet()) {
                if (!me || entry.getKey().equals(user)) {
                    entries.add(entry);
                }
            }
            Collections.sort(entries, new Comparator<Map.Entry<String, Integer>>() {
                @Override
                public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                    return b.getValue().compareTo(a.getValue());
                }
            });
            JSONArray data = new JSONArray();
            for (Map.Entry<String, Integer> entry : entries) {
                data.put(new JSONObject()
                        .put("user", new JSONObject().put("name", entry.getKey()))
                        .put("score", entry.getValue()));
            }
            return new JSONObject().put("data", data);
        } catch (JSONException e) {
            return null;
        }
    }
}
