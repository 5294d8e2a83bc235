// Stand-in for the MobTools HTTP types (no registry serves them), written from the first commit's handlers that implement it.
package com.mob.tools.http;

import org.apache.http.HttpResponse;

public interface ResponseHandler {

    void handleResponse(HttpResponse response) throws Throwable;
}
