/* Stand-in for the Facebook SDK's GraphResponse: the Graph /me stand-in's answer is all in its JSONObject. */
package com.facebook;

public class GraphResponse {
}
