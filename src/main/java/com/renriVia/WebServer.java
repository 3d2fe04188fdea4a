/*
 * Serves files from a root directory, checking each request's remote IP before the file lookup and
 * skipping gzip for not-modified replies.
 */
package com.renriVia;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.SimpleWebServer;

import java.io.File;
import java.io.IOException;

public class WebServer extends SimpleWebServer {
	private final String client;

	// Only the TV at client may read the files; no CORS headers are sent.
	public WebServer(String host, int port, File wwwRoot, String client) throws IOException {
		super(host, port, wwwRoot, true);
		this.client = client;
	}

	@Override
	public NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session) {
		// Exact string match: any other textual form of the client's address is refused.
		if (!session.getRemoteIpAddress().equals(client)) {
			return getForbiddenResponse("Only the TV may read these files.");
		}
		return super.serve(session);
	}

	@Override
	protected boolean useGzipWhenAccepted(NanoHTTPD.Response r) {
		// A 304 reply has no body to compress.
		return super.useGzipWhenAccepted(r)
				&& r.getStatus() != NanoHTTPD.Response.Status.NOT_MODIFIED;
	}
}
