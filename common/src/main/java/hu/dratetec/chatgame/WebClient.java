/*
 * Fetches a URL's body as text for the update check. The constructor opens an HTTP connection with
 * five-second connect and read timeouts. getHTMLContent then requests the body and reads it line
 * by line.
 */
package hu.dratetec.chatgame;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class WebClient {
	String uri;
	HttpURLConnection con;

	/**
	 * If opening fails, con stays null. Connecting and each read give up after 5 seconds.
	 */
	public WebClient(String url) {
		this.uri = url;
		try {
			this.con = (HttpURLConnection) (new URL(this.uri)).openConnection();
			this.con.setConnectTimeout(5000);
			this.con.setReadTimeout(5000);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public HttpURLConnection getConnection() {
		return this.con;
	}

	public InputStream getInputStream() throws IOException {
		// Requesting the input stream is what sends the request over the opened connection.
		return getConnection().getInputStream();
	}

	public String getHTMLContent() {
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(getInputStream()));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		StringBuffer input = new StringBuffer();
		String line = null;
		try {
			// Lines are joined without separators, so a body of "a", newline, "b" comes back as
			// "ab".
			while ((line = in.readLine()) != null)
				input.append(line);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return input.toString();
	}
}
