/*
 * Downloads details.php from the host in Splash.host_name over plain HTTP and returns the whole
 * body as a UTF-8 string, or null after an IOException.
 */
package com.t2s.api;

import com.lanvoria.Lanvoria.Splash;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches the restaurant's details JSON; returns null when the server cannot be read.
 */
public class ApiConnection {
	public String getAllDetails() {
		try {
			// host_name must already be set; Splash reads it from the database before calling
			// this.
			InputStream in = new URL("http://" + Splash.host_name + "/details.php").openStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies 4096-byte chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
