// Stand-in for the Facebook SDK's Graph API response, which cannot be had here: the app reads the
// answer from the JSON object handed beside it, so it carries nothing more.
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}
