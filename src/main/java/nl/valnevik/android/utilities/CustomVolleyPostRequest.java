package nl.valnevik.android.utilities;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

class CustomVolleyPostRequest extends Request<JSONObject>
{
	private final Response.Listener<JSONObject> mListener;
	private final Map<String, String> params;

	/**
	 * Instantiates a new CustomVolleyPostRequest
	 *
	 * @param url           URL to fetch the JSON from
	 * @param params        Parameters to post with the request
	 * @param listener      Listener to receive the JSON response
	 * @param errorListener Error listener, or null to ignore errors.
	 */
	CustomVolleyPostRequest(String url, Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener)
	{
		super(Method.POST, url, errorListener);
		setRetryPolicy(new DefaultRetryPolicy(
				HTTPFunctions.DEFAULT_TIMEOUT_MS,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		this.params = params;
		mListener = listener;
	}

	@Override
	protected void deliverResponse(JSONObject response)
	{
		mListener.onResponse(response);
	}

	@Override
	protected Map<String, String> getParams()
	{
		return new TreeMap<>(params);
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response)
	{
		try
		{
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			if (jsonString.length() == 0)
				jsonString = "{}";
			return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
		}
		catch (UnsupportedEncodingException | JSONException e)
		{
			return Response.error(new ParseError(e));
		}
	}

}
