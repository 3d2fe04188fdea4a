package com.renriVia;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.SimpleWebServer;

import java.io.File;
import java.io.IOException;

public class WebServer extends SimpleWebServer {
	public WebServer(String host, int port, File wwwRoot) throws IOException {
		// CORS allows any origin.
		super(host, port, wwwRoot, true, "*");
	}

	@Override
	protected boolean useGzipWhenAccepted(NanoHTTPD.Response r) {
		// A 304 reply has no body, so skip gzip for it.
		return super.useGzipWhenAccepted(r)
				&& r.getStatus() != NanoHTTPD.Response.Status.NOT_MODIFIED;
	}
}
