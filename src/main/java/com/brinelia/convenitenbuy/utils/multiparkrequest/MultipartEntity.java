/*
 * Builds a multipart/form-data body in memory: each addPart appends a boundary line, headers and
 * content to one byte buffer, and the closing boundary is appended only when the body is read.
 * Because the parts are kept as bytes, getContentLength, getContent and writeTo each rebuild the
 * whole body and can be called any number of times.
 */
package com.brinelia.convenitenbuy.utils.multiparkrequest;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * multipart/form-data 请求体: addPart 依次加入文字项或文件项, 交给 HttpPost.setEntity 发送。
 * 各项写入内存, 所以可以重复发送。
 */
public class MultipartEntity extends AbstractHttpEntity {

	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private static final String CRLF = "\r\n";

	/**
	 * A random UUID with its dashes removed makes a boundary that is unlikely to appear inside any
	 * part's content.
	 */
	private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
	private final ByteArrayOutputStream parts = new ByteArrayOutputStream();

	public MultipartEntity() {
		setContentType("multipart/form-data; boundary=" + boundary);
	}

	/**
	 * 文字项。
	 */
	public void addPart(String key, String value) {
		// Each part ends with CRLF, so the next boundary line starts on a fresh line as the format
		// requires.
		write("--" + boundary + CRLF
				+ "Content-Disposition: form-data; name=\"" + key + "\"" + CRLF
				+ "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF
				+ value + CRLF);
	}

	/**
	 * 文件项: 读完 fin 的全部内容(不关闭它)。
	 */
	public void addPart(String key, String fileName, InputStream fin) {
		write("--" + boundary + CRLF
				+ "Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\"" + CRLF
				+ "Content-Type: application/octet-stream" + CRLF
				+ "Content-Transfer-Encoding: binary" + CRLF + CRLF);
		try {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = fin.read(buffer)) != -1) {
				parts.write(buffer, 0, n);
			}
		} catch (IOException e) {
			// A failed read leaves this part's headers and any bytes read so far in the buffer.
			throw new IllegalStateException("cannot read the part " + key, e);
		}
		write(CRLF);
	}

	private void write(String text) {
		byte[] bytes = text.getBytes(UTF_8);
		parts.write(bytes, 0, bytes.length);
	}

	private byte[] body() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] written = parts.toByteArray();
		out.write(written, 0, written.length);
		// The closing boundary has two trailing dashes and is kept out of parts, so parts added
		// later still land before it.
		byte[] end = ("--" + boundary + "--" + CRLF).getBytes(UTF_8);
		out.write(end, 0, end.length);
		return out.toByteArray();
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}

	@Override
	public long getContentLength() {
		return body().length;
	}

	@Override
	public InputStream getContent() {
		return new ByteArrayInputStream(body());
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		outstream.write(body());
	}

	@Override
	public boolean isStreaming() {
		return false;
	}
}
