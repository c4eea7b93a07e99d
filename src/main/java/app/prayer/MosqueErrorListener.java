/*
 * Handles a failed mosque search request by only logging the Volley error message under the
 * dataerror tag.
 */
package app.prayer;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class MosqueErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.i("dataerror", "onErrorResponse: " + error.getMessage());
    }
}
