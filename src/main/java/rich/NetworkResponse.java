/*
 * Holds one HTTP reply: status code, raw body bytes, headers, a 304 flag and round-trip time. All
 * fields are final and are set only by the constructor. toString dumps every field for logging,
 * for example in init failure messages.
 */
package rich;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Map;

public class NetworkResponse implements Serializable {
	/** Raw data from this response. */
	public final byte[] data;
	/** Response headers. */
	public final Map headers;
	/** True if the server returned a 304 (Not Modified). */
	public final boolean notModified;
	/** Network roundtrip time in milliseconds. */
	public final  long networkTimeMs;

	/** HTTP status code. */
	public final int statusCode;

	public NetworkResponse(int statusCode, byte[] data, Map headers, boolean notModified, long networkTimeMs) {
		this.statusCode = statusCode;
		this.data = data;
		this.headers = headers;
		this.notModified = notModified;
		this.networkTimeMs = networkTimeMs;
	}

	@Override
	public String toString() {
		// Body bytes are printed one by one through Arrays.toString, so a two-byte body prints as
		// two signed numbers in brackets. The text grows with the body, and a null body prints as
		// "null".
		return new StringBuilder("NetworkResponse{")
				.append("statusCode=").append(statusCode)
				.append(", data=").append(Arrays.toString(data))
				.append(", headers=").append(headers)
				.append(", notModified=").append(notModified)
				.append(", networkTimeMs=").append(networkTimeMs)
				.append('}')
				.toString();
	}
}
