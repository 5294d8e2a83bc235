// Stand-in for the MobTools HTTP types (no registry serves them), written from the first commit's handlers, which keep one as a field.
package com.mob.tools.http;

public enum HttpMethod {
    GET,
    POST
}
