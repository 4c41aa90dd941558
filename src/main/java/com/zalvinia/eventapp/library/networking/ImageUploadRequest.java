/*
 * Sends a file's raw bytes as the body of a Volley POST request and parses the server's reply as a
 * JSON object. Volley calls getBody when it builds the request, which reads the whole file into
 * memory. The reply then goes through parseNetworkResponse, and the resulting object is handed to
 * the listener given to the constructor.
 */
package com.zalvinia.eventapp.library.networking;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploadRequest extends Request<JSONObject> {

	private Response.Listener<JSONObject> mListener = null;

	private File mFile;

	public ImageUploadRequest(String url, File file, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);

		mListener = listener;
		mFile = file;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see Request#getBodyContentType()
	 */
	@Override
	public String getBodyContentType() {
		// The body is raw binary, not multipart, so it carries only the file contents, with no
		// field names and no filename.
		return "application/octet-stream";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see Request#getPostBodyContentType()
	 */
	@Override
	public String getPostBodyContentType() {
		// The older POST entry points delegate to the current ones, so both Volley APIs send the
		// same content type and the same bytes.
		return getBodyContentType();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see Request#getPostBody()
	 */
	@Override
	public byte[] getPostBody() {
		return getBody();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see Request#getBody()
	 */
	@Override
	public byte[] getBody() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		// The file is read again on each call, in 1024-byte chunks. If opening or reading fails,
		// the trace is printed and whatever bytes were collected, possibly none, are sent.
		try (FileInputStream fis = new FileInputStream(mFile)) {
			int readNum;
			while ((readNum = fis.read(buf)) != -1) {
				bos.write(buf, 0, readNum);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return bos.toByteArray();
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		Response parsedResponse;
		try {
			// The charset comes from the Content-Type header and falls back to UTF-8. A body that
			// is not a JSON object becomes a ParseError for the error listener.
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(
					response.headers, "utf-8"));
			parsedResponse =
					Response.success(new JSONObject(jsonString),
							HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			parsedResponse = Response.error(new ParseError(e));
		} catch (JSONException je) {
			parsedResponse = Response.error(new ParseError(je));
		}

		return parsedResponse;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see Request#deliverResponse(Object)
	 */
	@Override
	protected void deliverResponse(JSONObject jsonObject) {
		mListener.onResponse(jsonObject);
	}

}
